/*
 * Asks for runtime permissions by adding a UI-less RequestPermissionFragment that reports the
 * outcome through callbacks. It also offers a dialog that sends the user to the app's system
 * settings page when the system prompt can no longer appear.
 */
package com.binance.dev.base.util

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.binance.dev.base.R
import com.binance.dev.base.fragment.RequestPermissionFragment
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog

object PermissionHelper {
    /**
     * 申请权限 permissionArray: 申请的权限 requestCode: 申请权限的fragment 标索 resultHook:
     * 无权限时的回调 denyHook: 权限被拒绝时的回调,出不来系统授权窗 提供一个跳转到 settings 授权的弹窗
     */
    fun checkPermission(
        supportFragmentManager: FragmentManager,
        requestCode: Int,
        permissionArray: Array<String>,
        resultHook: ((Int) -> Unit)?,
        denyHook: ((Int) -> Unit)?
    ) {
        // One fragment serves each request and carries the requestCode and the permissions to ask
        // for.
        val fragment =
            RequestPermissionFragment.FACTORY.newInstance(requestCode, permissionArray)
        // The hooks are optional. When one is null, that outcome is dropped.
        fragment.setOnGranted { resultHook?.invoke(it) }
        fragment.setOnDenied { denyHook?.invoke(it) }
        // Added without a container and put on the back stack. commitAllowingStateLoss lets the
        // request go ahead even after state is saved, though the transaction may then be lost if
        // the activity is restored.
        supportFragmentManager
            .beginTransaction()
            .add(fragment, RequestPermissionFragment.FACTORY.javaClass.simpleName)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /** 跳转到settings授权的弹窗 */
    fun showPermissionDeniedDialog(activity: FragmentActivity, cancelHook: (() -> Unit)? = null) {
        // The left button runs cancelHook. The right one opens this app's details page in system
        // settings.
        val dialog =
            BncCommonDialog(
                title = AppInfo.getString2(R.string.file_permission_title),
                content = AppInfo.getString2(R.string.file_permission_content),
                leftButtonText = AppInfo.getString2(R.string.file_permission_left_bt),
                rightButtonText = AppInfo.getString2(R.string.file_permission_right_bt),
                leftClickListener = { cancelHook?.invoke() },
                rightClickListener = { ActivityUtils.startIntent(activity, SettingsIntents.appDetailsIntent(activity))
                }
            )
                .apply {
                    setRightBtnColor(R.color.grey_0)
                    // Not cancelable, so the user must pick one of the two buttons.
                    isCancelable = false
                    dialog?.setCanceledOnTouchOutside(false)
                }
        dialog.show(activity.supportFragmentManager, "RequestPermissionDialog")
    }
}
