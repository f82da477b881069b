/*
 * Forwards each page-load progress update to the owning BardWebView before the default
 * WebChromeClient handling runs.
 */
package com.binance.bard.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BardChromeClient extends WebChromeClient {

    private BardWebView webView;

    public BardChromeClient(BardWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.updateProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
