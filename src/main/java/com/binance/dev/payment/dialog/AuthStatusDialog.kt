/*
 * Shows a dialog about an authorization status, with one of two button layouts picked by
 * showAuthMode. initView binds the views from the layout, and initData attaches the click
 * handlers. Every button dismisses the dialog, and only OK and verify also notify the listener.
 * showAuthMode relies on initView having bound the views; while they are still null, its calls
 * change nothing.
 */
package com.binance.dev.payment.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.dialog.BaseDialog
import com.binance.dev.payment.R

class AuthStatusDialog(ctx: Context) : BaseDialog(ctx) {

    private var descriptionView: TextView? = null
    private var okView: TextView? = null
    private var cancelView: TextView? = null
    private var verifyView: TextView? = null
    private var closeView: ImageView? = null

    /**
     * Read when a button is clicked, so it can be set at any time before the user taps. Close and
     * cancel never call it, and a null value means a confirmation is simply dropped.
     */
    var listener: ConfirmListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_fiat_auth_status

    override fun initView(savedInstanceState: Bundle?) {
        descriptionView = findViewById(R.id.tvDes)
        okView = findViewById(R.id.tvOK)
        cancelView = findViewById(R.id.tvCancel)
        verifyView = findViewById(R.id.tvVerify)
        closeView = findViewById(R.id.ivClose)
    }

    override fun initData(savedInstanceState: Bundle?) {
        closeView?.setOnClickListener {
            dismiss()
        }
        okView?.setOnClickListener {
            dismiss()
            // Runs after dismiss, so the listener sees the dialog already closing.
            listener?.onConfirm()
        }
        cancelView?.setOnClickListener {
            dismiss()
        }
        verifyView?.setOnClickListener {
            dismiss()
            // Verify confirms the same way OK does, so one onConfirm serves both layouts.
            listener?.onConfirm()
        }
    }

    // true shows the single OK button, false shows cancel and verify
    fun showAuthMode(showSingle: Boolean) {
        if (showSingle) {
            descriptionView?.text =
                getHostContext().resources.getString(R.string.ach_dialog_click_ok)
            okView?.visibility = View.VISIBLE
            cancelView?.visibility = View.GONE
            verifyView?.visibility = View.GONE
        } else {
            descriptionView?.text =
                getHostContext().resources.getString(R.string.ach_dialog_click_verify_now)
            okView?.visibility = View.GONE
            cancelView?.visibility = View.VISIBLE
            verifyView?.visibility = View.VISIBLE
        }
    }

    /**
     * Implemented by callers that need to act when the user confirms through either OK or verify.
     */
    interface ConfirmListener {
        fun onConfirm()
    }
}
