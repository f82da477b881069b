/*
 * Shows an error screen after a failed QR scan, choosing its picture and message from an integer
 * code carried in the launching intent. Launcher.launch turns the exception's class into one of
 * four codes and starts the activity. initListeners reads that code back and picks either the
 * low-version layout or the generic unreadable-code layout. initView wires the rescan link, which
 * opens the scanner again and closes this screen.
 */
package com.binance.dev.activities.qrscan.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.binance.dev.R
import com.binance.dev.activities.qrscan.QrScanActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.qrcode.QrCodeException
import com.binance.dev.qrcode.QrCodeSyntaxException
import com.binance.dev.qrcode.QrCodeUnKnownException
import com.binance.dev.qrcode.QrCodeUnSupportException
import com.binance.us.hydrogen.utils.ActivityUtils

class QrCodeErrorActivity : BaseAppActivity() {

    private var screenName = this::class.java.simpleName
    private var layoutId = R.layout.activity_qrscan_error
    private var backEnabled = true

    /**
     * The toolbar is shown while backEnabled is true, and nothing in this class changes it.
     */
    override fun hasToolbar(): Boolean {
        return backEnabled
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getPageName(): String {
        return screenName
    }

    override fun initView(savedInstanceState: Bundle?) {
        hideTitle()
        resetToolbarBackground()
        setToolbarBackgroundColor(AppInfo.instance.getColor(R.color.primary_background))
        setNavIcon(R.drawable.ic_clear)
        // The ?. skips the listener when the layout has no tvReScan view. Calling finish after the
        // launch keeps this error screen from sitting under the new scanner when the user goes
        // back.
        findViewById<View>(R.id.tvReScan)?.setOnClickListener {
            QrScanActivity.Launcher.launch(this, 1)
            finish()
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // A missing intent or a missing extra both fall back to 0, which is
        // EXCEPTION_UNKNOWN_QR_ERROR, so the generic message is shown.
        val exceptionType = intent?.getIntExtra("bundle_exception", 0) ?: 0
        val tvWarning = findViewById<TextView>(R.id.tvWarning)
        if (tvWarning != null) {
            // Only code 3 gets the upgrade image and the low-version text, and codes 0, 1 and 2
            // share the unreadable-code image and text. For example, a QrCodeSyntaxException
            // arrives as 1, which is not 3, so the user sees unable_reco_qr_code.
            val display = if (exceptionType != EXCEPTION_UNSUPPORT) {
                tvWarning.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.img_qrcode_error
                    ), null, null
                )
                getString(R.string.unable_reco_qr_code)
            } else {
                tvWarning.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.img_qrcode_upgrade
                    ), null, null
                )
                getString(R.string.qr_code_not_support_due_to_low_version)
            }
            tvWarning.text = display
        }
    }


    /**
     * These values link launch and initListeners through the "bundle_exception" extra, so a change
     * here must keep both ends in step.
     */
    companion object Launcher {
        const val EXCEPTION_UNKNOWN = 2
        const val EXCEPTION_SYNTAX = 1
        const val EXCEPTION_UNSUPPORT = 3
        const val EXCEPTION_UNKNOWN_QR_ERROR = 0

        fun launch(ctx: Context, e: QrCodeException) {
            val intent = Intent(ctx, QrCodeErrorActivity::class.java)
            // The subtype checks run in order, and any other QrCodeException falls through to 0.
            intent.putExtra(
                "bundle_exception",
                when (e) {
                    is QrCodeSyntaxException -> EXCEPTION_SYNTAX
                    is QrCodeUnKnownException -> EXCEPTION_UNKNOWN
                    is QrCodeUnSupportException -> EXCEPTION_UNSUPPORT
                    else -> EXCEPTION_UNKNOWN_QR_ERROR
                }
            )
            ActivityUtils.startIntent(ctx, intent)
        }
    }
}
