/*
 * Extends the Bard WebView client to serve selected resources through ResourceCache, report load
 * errors and put the page title in the hosting activity's toolbar. Both shouldInterceptRequest
 * overloads pass a URI to ResourceCache.getResponse only when cacheEnabled is set and
 * ResourceCache.isCacheable accepts it; otherwise the superclass decides. Between the two
 * onReceivedError overloads, main-frame errors are reported by the legacy callback and
 * sub-resource errors by the newer one.
 */
package com.binance.dev.hybrid

import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.binance.bard.webview.BardWebView
import com.binance.bard.webview.BardWebViewClient
import com.binance.dev.base.activity.BaseActivity
import com.binance.dev.base.util.ExceptionReporter
import com.binance.dev.hybrid.cache.ResourceCache

class CacheWebViewClient(
        webView: BardWebView,
        private val cacheEnabled: Boolean,
        private val titleEnabled: Boolean
): BardWebViewClient(webView) {

    /**
     * Never reset, so once a usable title has been applied, later pages in this WebView keep it.
     */
    private var titleApplied = false

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // 更新title
        if (titleEnabled && view != null && !titleApplied) {
            // Blank titles and titles starting with http leave the flag false, so a later page can
            // try again. The flag is set even when no BaseActivity is found and the toolbar is not
            // changed.
            view.title?.takeIf { it.isNotBlank() && !it.startsWith("http") }?.let {
                val ctx = ((view.context as? MutableContextWrapper)?.baseContext as? BaseActivity)
                ctx?.setToolbarTitle(it)
                titleApplied = true
            }
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        ExceptionReporter.instance.reportThrowable(WebViewReceiveErrorException("url: $failingUrl, errorCode: $errorCode, description: $description"))
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        val uri = Uri.parse(url)

        if (cacheEnabled && ResourceCache.isCacheable(uri)) {
            try {
                // Exceptions from the lookup or the fetch setup are swallowed, and the superclass
                // then handles the request.
                return ResourceCache.getResponse(uri)
            } catch (e: Exception) {
            }
        }
        return super.shouldInterceptRequest(view, url)
    }

    @RequiresApi(23)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Main-frame errors are forwarded to the deprecated callback, which reports them.
        if (request?.isForMainFrame != true) {
            ExceptionReporter.instance.reportThrowable(WebViewReceiveErrorException("url: ${request?.url}, errorCode: ${error?.errorCode}, description: ${error?.description}"))
        }
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // On API 24 and above, redirected requests bypass the cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request != null && request.isRedirect) {
            return super.shouldInterceptRequest(view, request)
        }
        val uri = request?.url
        if (cacheEnabled && ResourceCache.isCacheable(uri)) {
            // The request headers are passed on, so on a miss the fetch carries them, except
            // Referer.
            return ResourceCache.getResponse(uri, request?.requestHeaders)
        }
        return super.shouldInterceptRequest(view, request)
    }
}
