/*
 * Base class for native handlers called from web pages. Subclasses implement handle and reply
 * through success or fail, which pass the callback id and a status word to the host.
 */
package com.binance.bard.bridge;

import android.content.Context;

import com.binance.bard.webview.BardWebView;

public abstract class JSPlugin {

	private JSPluginHost host;

	public abstract void handle(String callbackId, String params);

	public Context getContext() {
		BardWebView webView = getWebView();
		return webView != null ? webView.getContext() : null;
	}

	public BardWebView getWebView() {
		return host != null ? host.getWebView() : null;
	}


	public void fail(String callbackId) {
		failWithMessage(callbackId, null);
	}

	/**
	 * Assumes setHost was called. The host receives the id, the status word fail and the message,
	 * which may be null.
	 */
	public void failWithMessage(String callbackId, String message) {
		host.callbackJS(callbackId, "fail", message);
	}

	public void success(String callbackId) {
		successWithMessage(callbackId, null);
	}

	public void successWithMessage(String callbackId, String message) {
		host.callbackJS(callbackId, "success", message);
	}

	public void setHost(JSPluginHost host) {
		this.host = host;
	}
}
