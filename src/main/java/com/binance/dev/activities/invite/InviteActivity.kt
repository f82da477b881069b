/*
 * Shows the referral page in a pooled web view and, once that page has fully loaded from the
 * expected origin, calls a page script with the stored user id and token. initView takes a web
 * view from the pool, binds it to this activity, installs the progress-watching chrome client and
 * adds it to the container. initListeners then loads the referral URL, so it depends on initView
 * having run first. Lifecycle, back and destroy calls are forwarded to the web view, and destroy
 * returns it to the pool.
 */
package com.binance.dev.activities.invite

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import com.binance.bard.webview.BardChromeClient
import com.binance.bard.webview.BardWebView
import com.binance.bard.webview.WebViewPool
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.dev.base.widgets.ReferralDetailsUrl
import com.binance.dev.hybrid.HybridActivitySetup
import com.binance.dev.hybrid.config.BardVerifyConfig
import storage.prefs.SharedPreferenceManager

internal class InviteActivity : BaseAppActivity() {

    override fun hasToolbar(): Boolean = true

    override fun getLayoutId() = R.layout.activity_invite

    override fun getPageName(): String = javaClass.simpleName

    private lateinit var mWebView: BardWebView


    private var webViewContainer: FrameLayout? = null

    /**
     * Starts true and is cleared on the first qualifying full load, so later progress callbacks do
     * not call the script again.
     */
    private var commissionTotalPending: Boolean = true



    override fun initView(savedInstanceState: Bundle?) {
        HybridActivitySetup.setUp(this)


        setToolbarTitle(getString(R.string.referral_program))

        webViewContainer = findViewById(R.id.webView_container)




        val config = BardVerifyConfig
        config.setCheckVerifyList(true)

        // The web view is borrowed from a shared pool and must be handed back through release in
        // onDestroy.
        mWebView = WebViewPool.getInstance().obtain()
        mWebView.bindActivity(this)


        mWebView.webChromeClient = object : BardChromeClient(mWebView) {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // A null or blank URL skips the script call and leaves the pending flag set for a
                // later callback.
                val url = view?.url
                // After the first full load of the referral page, hand the page the user id and token once
                if (url != null && !url.isBlank() && view!!.url != "about:blank" && newProgress >= 100 && commissionTotalPending && isReferralOrigin(url)) {
                    commissionTotalPending = false
                    mWebView.loadUrl("javascript:getCommissionTotal('${SharedPreferenceManager.getInstance().userId}','${SharedPreferenceManager.getInstance().token}')")
                }
            }
        }
        webViewContainer?.addView(mWebView)


    }

    private fun isReferralOrigin(url: String): Boolean {
        val page = Uri.parse(url)
        val expected = Uri.parse(ReferralDetailsUrl.getReferralDetailsUrl())
        val scheme = page.scheme
        val host = page.host
        return scheme != null && host != null &&
            scheme.equals(expected.scheme, ignoreCase = true) &&
            host.equals(expected.host, ignoreCase = true) &&
            page.port == expected.port
    }

    override fun onBackPressed() {
        // Back first walks the web view's history and leaves the activity only when there is none.
        if (mWebView.canGoBack()) mWebView.goBack()
        else super.onBackPressed()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached from this container before release, so the pooled instance has no
        // parent when it is reused.
        webViewContainer?.removeAllViews()
        WebViewPool.getInstance().release(mWebView)
    }

    override fun onPause() {
        mWebView.onPause()
        super.onPause()
    }

    override fun onResume() {
        mWebView.onResume()
        // Timers are resumed explicitly on top of onResume.
        mWebView.resumeTimers()
        super.onResume()

    }

    override fun initListeners(savedInstanceState: Bundle?) {

        // Loading starts only here, after initView has installed the chrome client, so the first
        // load's progress reaches the script check.
        mWebView.loadUrl(ReferralDetailsUrl.getReferralDetailsUrl())

    }

}
