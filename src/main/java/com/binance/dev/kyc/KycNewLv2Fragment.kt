/*
 * Shows four identity document choices for Lv2 verification and starts a scan for the one tapped.
 * Each tap first checks whether the scanning SDK supports this device and whether the device is
 * rooted. If either check fails, a dialog explains why and nothing is started. Otherwise
 * IxrerexUSActivity is opened with the document type passed as a string extra.
 */
package com.binance.dev.kyc

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import com.ixrerex.MobileSDK
import com.ixrerex.nv.NetverifySDK
import com.ixrerex.nv.data.document.NVDocumentType

/**
 * KYC Lv2认证页面
 *
 * 使用 fragment_kyc_setting_new_lv2 布局
 * 包含驾驶证、州ID、护照、签证四种证件选择
 */
class KycNewLv2Fragment : BaseKYCSettingFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_kyc_setting_new_lv2
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        // 驾驶证
        root.findViewById<View>(R.id.containerDriverLicense).setOnClickListener {
            // Each choice passes the SDK's document type enum as a string, which is what the
            // activity extra carries.
            startIxrerexScan(NVDocumentType.DRIVER_LICENSE.toString())
        }

        // 州ID
        root.findViewById<View>(R.id.containerStateId).setOnClickListener {
            startIxrerexScan(NVDocumentType.IDENTITY_CARD.toString())
        }

        // 护照
        root.findViewById<View>(R.id.containerPassport).setOnClickListener {
            startIxrerexScan(NVDocumentType.PASSPORT.toString())
        }

        // 签证
        root.findViewById<View>(R.id.containerVisa).setOnClickListener {
            startIxrerexScan(NVDocumentType.VISA.toString())
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Lv2 不需要额外数据初始化
    }

    /**
     * 启动 Ixrerex 扫描
     */
    private fun startIxrerexScan(documentType: String) {
        // When blocked, a dialog has already been shown, so the scan is just skipped.
        if (isIxrerexBlocked()) {
            return
        }

        // The receiving activity reads the type under the key "ixrerex_document_type".
        val intent = Intent(requireContext(), IxrerexUSActivity::class.java).apply {
            putExtra("ixrerex_document_type", documentType)
        }
        ActivityUtils.startIntent(requireContext(), intent)
    }

    /**
     * 检查 Ixrerex 是否被阻止（设备不支持或已 Root），被阻止时弹出提示
     */
    private fun isIxrerexBlocked(): Boolean {
        // Platform support is checked first, so an unsupported device never reaches the root check
        // and at most one dialog appears per tap.
        if (!NetverifySDK.isSupportedPlatform(requireContext())) {
            val dialog = BncCommonDialog(
                getString(R.string.ixrerex_device_not_support_tip_title),
                getString(R.string.ixrerex_device_not_support_tip_content),
                getString(R.string.OK)
            )
            // The dialog is shown with the child fragment manager, so it belongs to this fragment.
            dialog.show(childFragmentManager, "IxrerexNotSupportedPlatformDialog")
            return true
        }

        // A supported but rooted device is blocked as well.
        if (MobileSDK.isRooted(requireContext())) {
            val dialog = BncCommonDialog(
                getString(R.string.ixrerex_rooted_device_tip_title),
                getString(R.string.ixrerex_rooted_device_tip_content),
                getString(R.string.OK)
            )
            dialog.show(childFragmentManager, "IxrerexRootedDialog")
            return true
        }

        // Only reached when both checks pass, letting the scan start.
        return false
    }

    companion object {
        /**
         * Needs no arguments, since this page loads no data.
         */
        fun newInstance(): KycNewLv2Fragment {
            return KycNewLv2Fragment()
        }
    }
}
