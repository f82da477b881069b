/*
 * Lets the caller pick a single PDF and returns its Uri. On start it checks read-storage
 * permission. If that is denied, it requests it with code 32; otherwise it opens the system
 * content picker with code 16. The picker's outcome becomes this activity's own result, either
 * RESULT_OK with an Intent carrying the Uri under "bundle_data" or RESULT_CANCELED, and the
 * activity then finishes. A refused permission shows a dialog that cannot be dismissed, and both
 * of its buttons end the activity as cancelled.
 */
package com.binance.dev.kyc

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.SettingsIntents
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog

class FileSelectActivity : BaseAppActivity(){


    private var tag: String = FileSelectActivity::class.java.simpleName


    override fun getPageName(): String {
        return tag
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initListeners(savedInstanceState: Bundle?) {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
                32
            )
        } else {
            launchFilePicker()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes for any result code from the picker. A code other than OK or CANCELED sets no
        // result, which leaves the activity's default of RESULT_CANCELED.
        if (requestCode == 16) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    setResult(Activity.RESULT_CANCELED)
                }
                Activity.RESULT_OK -> {
                    val intent: Intent = Intent()
                    // If the picker returned no Intent, the extra is stored as a null Uri.
                    intent.putExtra(
                        "bundle_data",
                        data?.data
                    )
                    setResult(Activity.RESULT_OK, intent)

                }
            }
            finish()
        }

    }

    private fun launchFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // EXTRA_MIME_TYPES carries the list. The type joined with | is just application/pdf, since
        // there is only one entry.
        val mimeTypes = arrayOf("application/pdf")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.type = mimeTypes.joinToString("|")
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, 16)
    }



    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grantResults, as when the request is interrupted, counts as a refusal. This
        // branch runs for any request code.
        if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            val dialog = BncCommonDialog(
                getString(R.string.file_permission_title),
                getString(R.string.file_permission_content),
                getString(R.string.file_permission_left_bt),
                getString(R.string.file_permission_right_bt),
                { cancelAndFinish() },
                { ActivityUtils.startIntent(this, SettingsIntents.appDetailsIntent(this)); cancelAndFinish() }
            )
            dialog.setRightBtnColor(R.color.grey_0)
            // Together with the next line, this keeps the dialog up until one of its two buttons
            // is pressed.
            dialog.isCancelable = false
            dialog.dialog?.setCanceledOnTouchOutside(false)
            dialog.show(supportFragmentManager, "BncCommonDialog")
        }else{
            when (requestCode) {
                32 -> {
                    launchFilePicker()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

}
