/*
 * Runs the screen that confirms a login by QR code: it takes the scanned code from the intent,
 * passes it to a presenter and redraws itself when the presenter calls its ScanLoginView methods.
 * The first string of the "bundle_params" list is stored in qrCode and sent to scanQrCode when the
 * listeners are set up. The presenter answers through showBusy, showConfirmButton, showExpired or
 * showError. The confirm button sends the same stored code to confirmLogin. Every view field is
 * null until initView assigns it, and all callbacks use ?., so a callback that runs before then
 * changes nothing.
 */
package com.binance.dev.activities.qrscan.scantologin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.binance.dev.R
import com.binance.dev.activities.qrscan.QrScanActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import com.binance.us.hydrogen.utils.ActivityUtils

class ScanToLoginActivity : BaseAppActivity(), ScanLoginView {

    /**
     * Assigned in initView and null before that.
     */
    private var tipView: TextView? = null
    private var warningView: TextView? = null
    private var actionView: TextView? = null
    private var checkView: View? = null
    private var screenName = this::class.java.simpleName
    private var layoutId = R.layout.activity_scan_to_login
    private var backEnabled = true
    /**
     * Stays empty unless initListeners finds a non-empty params list, which is why the confirm
     * click checks it for blank.
     */
    private var qrCode = ""

    /**
     * Set in initListeners and null before that.
     */
    var presenter: ScanLoginPresenter? = null

    override fun hasToolbar(): Boolean {
        return backEnabled
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getPageName(): String {
        return screenName
    }

    /**
     * Error state: hides the check panel, shows the message with the suspicious-activity image,
     * and turns the action into a "got it" button that only closes the screen.
     */
    override fun showError(message: String) {
        checkView?.visibility = View.GONE
        warningView?.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                this,
                R.drawable.img_suspicious_activity
            ), null, null
        )
        warningView?.text = message
        warningView?.visibility = View.VISIBLE
        actionView?.text = getString(R.string._got_it)
        actionView?.setBackgroundColor(AppInfo.instance.getColor(R.color.colorAccent))
        actionView?.isEnabled = true
        actionView?.isClickable = true
        actionView?.setOnClickListener {
            finish()
        }
    }

    /**
     * A null or blank message falls back to the qr_code_expired string; for example, a tip of ""
     * shows the default text. The action becomes a rescan button that reopens the scanner and
     * closes this screen.
     */
    override fun showExpired(message: String?) {
        checkView?.visibility = View.GONE
        warningView?.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                this,
                R.drawable.img_qrcode_expired
            ), null, null
        )
        if (message.isNullOrBlank()) warningView?.text = getString(R.string.qr_code_expired) else
            warningView?.text = message
        warningView?.visibility = View.VISIBLE
        actionView?.text = getString(R.string._rescan)
        actionView?.setBackgroundColor(AppInfo.instance.getColor(R.color.colorAccent))
        actionView?.isEnabled = true
        actionView?.isClickable = true
        actionView?.setOnClickListener {
            QrScanActivity.Launcher.launch(this, 1)
            finish()
        }
    }

    /**
     * Greys out and disables the button while a request runs. It keeps the confirm-login text, and
     * its earlier click listener does not fire while the view is disabled.
     */
    override fun showBusy() {
        checkView?.visibility = View.VISIBLE
        actionView?.setBackgroundColor(AppInfo.instance.getColor(R.color.tab_unselected))
        actionView?.text = resources.getString(R.string._confirm_login)
        actionView?.isEnabled = false
        actionView?.isClickable = false
    }

    /**
     * Sets a new listener, which replaces any "got it" or rescan listener that showError or
     * showExpired set earlier.
     */
    override fun showConfirmButton() {
        checkView?.visibility = View.VISIBLE
        actionView?.setBackgroundColor(AppInfo.instance.getColor(R.color.colorAccent))
        actionView?.isEnabled = true
        actionView?.isClickable = true
        actionView?.text = resources.getString(R.string._confirm_login)
        actionView?.setOnClickListener {
            // Sends the stored code through confirmLogin; a blank code sends nothing.
            if (!qrCode.isBlank()) presenter?.confirmLogin(qrCode)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        hideTitle()
        setNavIconClickListener { finish() }
        resetToolbarBackground()
        setToolbarBackgroundColor(AppInfo.instance.getColor(R.color.primary_background))
        setNavIcon(R.drawable.ic_clear)

        checkView = findViewById(R.id.pleaseCheck)
        tipView = findViewById(R.id.tvCheckTip)
        warningView = findViewById(R.id.tvWarning)
        actionView = findViewById(R.id.tvAction)
        // Initial state: the check panel is visible and the warning stays hidden until an error or
        // expiry shows it.
        checkView?.visibility = View.VISIBLE
        warningView?.visibility = View.GONE
        // Html.fromHtml renders the markup in the tip string as styled text.
        tipView?.text = Html.fromHtml(resources.getString(R.string.qr_code_check_tip))
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Created before the extras are read so that scanQrCode has a presenter to run on.
        presenter = ScanToLoginPresenterImpl(this)

        val params = intent?.getStringArrayListExtra("bundle_params")
        // A missing extra or an empty list leaves qrCode blank and sends no request, so the screen
        // stays in its initial state. Only index 0 is read, and any further entries are ignored.
        if (!params.isNullOrEmpty()) {
            qrCode = params[0]
            presenter?.scanQrCode(qrCode)
        }
    }

    companion object Launcher {
        /**
         * Stores the list under the same key that initListeners reads.
         */
        fun launch(ctx: Context, params: ArrayList<String>) {
            val intent = Intent(ctx, ScanToLoginActivity::class.java)
            intent.putExtra("bundle_params", params)
            ActivityUtils.startIntent(ctx, intent)
        }
    }
}
