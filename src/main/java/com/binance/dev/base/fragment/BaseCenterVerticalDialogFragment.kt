/*
 * Base for centred dialog fragments. It builds its own vertically centred Dialog with a
 * transparent background that closes on an outside touch. In onStart it sizes the window to 80% of
 * the screen width with a wrapped height.
 */
package com.binance.dev.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.binance.dev.base.R
import com.binance.dev.base.util.DensityUtil

/**
 * 居中垂直
 */
abstract class BaseCenterVerticalDialogFragment : BaseAppDialogFragment() {

    override val isNoTitle: Boolean
        get() = cancelableOnTouchOutside

    override val backgroundRes: Int
        get() = android.R.color.transparent

    private var cancelableOnTouchOutside = true

    override fun dismiss() {
        // Going through dismissAllowingStateLoss means a dismiss after state has been saved does
        // not throw.
        super.dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(appContext!!, R.style.BinanceDialog)
        dialog.setCanceledOnTouchOutside(true)
        val params = dialog.window?.attributes
        params?.gravity = Gravity.CENTER_VERTICAL
        dialog.window?.attributes = params
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The width is applied in onStart, once the window exists. For example, a 1080px-wide
        // screen gives (1080 * 0.8).toInt() = 864px.
        dialog?.window?.setLayout((DensityUtil.getScreenWidth(appContext!!) * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
