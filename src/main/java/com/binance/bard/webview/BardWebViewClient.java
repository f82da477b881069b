/*
 * Clears back/forward history after the next history update once the owning view is flagged, as
 * the pool does on release; resetting the flag first makes it one-shot.
 */
package com.binance.bard.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BardWebViewClient extends WebViewClient {
    private BardWebView webView;

    public BardWebViewClient(BardWebView webView) {
        this.webView = webView;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (webView.isNeedClearHistory()) {
            webView.setNeedClearHistory(false);
            webView.clearHistory();
        }
    }


}
