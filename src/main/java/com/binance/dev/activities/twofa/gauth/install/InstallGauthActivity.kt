/*
 * Shows the first setup step, with a download link that opens the authenticator app's store
 * listing and a Next button that moves on to BackUpKeyActivity. The listing is first opened
 * through the market scheme. Only if starting that activity throws is the same listing opened as a
 * web URL. A failure there is reported rather than shown to the user.
 */
package com.binance.dev.activities.twofa.gauth.install

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.binance.dev.R
import com.binance.dev.activities.twofa.gauth.GoogleAuthReceiverActivity
import com.binance.dev.activities.twofa.gauth.key.BackUpKeyActivity
import com.binance.dev.base.util.ExceptionReporter
import com.binance.us.hydrogen.utils.ActivityUtils

/**
 * Step 1
 * Install Google Authenticator app from Play Store
 *
 */
class InstallGauthActivity : GoogleAuthReceiverActivity() {

    override fun getPageName(): String = javaClass.simpleName
    override fun getLayoutId(): Int = R.layout.activity_install_gauth
    override fun hasToolbar(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        this.setTitle(this.resources.getString(R.string.download_and_install))
        // The safe-call lookup means that if the layout has no such view, the link simply does
        // nothing.
        findViewById<View?>(R.id.tvDownload)?.setOnClickListener {
            openPlayStoreApp()
        }

        findViewById<View?>(R.id.btnNext)?.setOnClickListener {
            ActivityUtils.openActivity(this, BackUpKeyActivity::class.java)
        }
    }

    /**
     * Open Google authenticator app page from Play Store
     */
    private fun openPlayStoreApp() {
        // The market scheme is tried first so that an installed store app handles the listing.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.apps.authenticator2")
                )
            )
        } catch (anfe: Exception) {
            // Any exception, not only a missing handler, falls back to the web listing.
            openPlayStoreWeb()
        }
    }

    /**
     * If PlayStore app is NOT available on the device then open Browser
     */
    private fun openPlayStoreWeb() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2")
                )
            )
        } catch (ex: Exception) {
            // This is the last fallback, so the user stays on this screen with no visible message.
            ExceptionReporter.instance.reportThrowable(ex)
        }
    }
}
