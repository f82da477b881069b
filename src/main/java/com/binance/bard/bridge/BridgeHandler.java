/*
 * Contract for deciding whether a bridge intercepts a WebView, answering named requests, and
 * dispatching actions.
 */
package com.binance.bard.bridge;

import com.binance.bard.webview.BardWebView;

public interface BridgeHandler {
	boolean shouldIntercept(BardWebView view);

	String processRequest(BardWebView view, String callbackId, String name);

	void dispatch(BardWebView view, String callbackId, String action, String params);
}
