/*
 * Shows a pooled web view in standalone mode, loading a URL and title taken from the URI returned
 * by getIntentData or, failing that, from intent extras. initView takes the view from the pool,
 * turns verify-list checking on and installs a client that reports load errors. initListeners
 * needs the view from initView; it chooses the source and loads the page. Back steps through page
 * history first, and onDestroy detaches the view and returns it to the pool.
 */
package com.binance.dev.hybrid

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.binance.bard.webview.BardWebView
import com.binance.bard.webview.BardWebViewClient
import com.binance.bard.webview.WebViewPool
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.ExceptionReporter
import com.binance.dev.hybrid.config.BardVerifyConfig

class WebViewActivity :
    BaseAppActivity() {

    private var webViewContainer: FrameLayout? = null

    private var pageTitle: String = javaClass.simpleName
    private val layoutId: Int = R.layout.activity_web_view
    private val toolbarEnabled: Boolean = true

    private lateinit var mWebView: BardWebView
    override fun hasToolbar(): Boolean {
        return toolbarEnabled
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getPageName(): String {
        return pageTitle
    }

    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        HybridActivitySetup.setUp(this)
        // Turns checking on for this screen whatever an earlier screen set.
        BardVerifyConfig.setCheckVerifyList(true)
        webViewContainer = findViewById(R.id.webView_container)
        mWebView = WebViewPool.getInstance().obtain()
        mWebView.bindActivity(this)
        mWebView.setStandaloneMode(true)

        mWebView.setWebViewClient(object : BardWebViewClient(mWebView) {

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // The legacy callback reports only below API 23; from 23 on, the request-based
                // overload reports instead, so each failure is sent only once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ExceptionReporter.reportThrowable(WebViewReceiveErrorException("url: $failingUrl, errorCode: $errorCode, description: $description"))
                }
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // From API 23 this overload also fires for subresources, so failing images or
                // scripts are reported along with the main page.
                ExceptionReporter.reportThrowable(WebViewReceiveErrorException("url: ${request?.url}, errorCode: ${error?.errorCode}, description: ${error?.description}"))
            }

        })

        webViewContainer?.addView(mWebView)
    }


    override fun onBackPressed() {
        when {
            mWebView.canGoBack() -> {
                mWebView.goBack()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 先清空容器，再释放 WebView
        webViewContainer?.removeAllViews()

        WebViewPool.getInstance().release(mWebView)
    }

    override fun onPause() {
        mWebView.onPause()
        super.onPause()
    }

    override fun onResume() {
        mWebView.onResume()
        mWebView.resumeTimers()
        super.onResume()
    }

    /**
     * 初始化监听者
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        // 优先使用 Uri 中的 url/title 参数，否则取 Intent 中的 extra
        val uri: Uri? = getIntentData()
        // A non-empty url query parameter takes priority; the title comes from the same URI and
        // may be empty.
        if (uri != null) {
            var url = getQueryParam("url")
            if (url.isNotEmpty()) {
                val title = getQueryParam("title")
                url = getQueryParam("url")
                setTitle(title)
                mWebView.loadUrl(url)
                return
            }
        }
        // In the fallback, a missing title becomes an empty string, and nothing loads when
        // bundle_url is missing or empty.
        val title: String? = intent.getStringExtra("bundle_title")
        val url: String? = intent.getStringExtra("bundle_url")
        setTitle(title ?:"")
        if (!url.isNullOrEmpty()) {
            mWebView.loadUrl(url)
        }
    }
}
