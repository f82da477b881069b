package com.binance.bard.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.binance.bard.BardSdk;
import com.binance.bard.webview.BardWebView;

import org.json.JSONObject;

import java.util.Map;

/**
 * The object a trusted page sees as window.BardMagicalJourney (see WebViewConfigurator).
 *
 * The page calls BardMagicalJourney.dispatch(callbackId, action, params). The plugin registered
 * under action in the Bard config handles it on the main thread, and its success or fail reply
 * runs window.bardCallback(callbackId, "success"|"fail", message) in the page. App events run
 * window.bardEvent(name, data).
 */
public class JSPluginHost {

	private final BardWebView webView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public JSPluginHost(BardWebView webView) {
		this.webView = webView;
	}

	public BardWebView getWebView() {
		return webView;
	}

	/**
	 * Called by the page on the WebView's JavaBridge thread. An action with no registered plugin
	 * gets a fail reply.
	 */
	@JavascriptInterface
	public void dispatch(final String callbackId, final String action, final String params) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				JSPlugin plugin = findPlugin(action);
				if (plugin == null) {
					callbackJS(callbackId, "fail", "unknown bridge");
					return;
				}
				plugin.setHost(JSPluginHost.this);
				plugin.handle(callbackId, params);
			}
		});
	}

	/**
	 * Called by the page for a SyncJSPlugin; its result is returned to the page directly. Null
	 * when action is not a SyncJSPlugin.
	 */
	@JavascriptInterface
	public String invokeSync(String action, String params) {
		JSPlugin plugin = findPlugin(action);
		if (!(plugin instanceof SyncJSPlugin)) {
			return null;
		}
		plugin.setHost(this);
		return ((SyncJSPlugin) plugin).invokeSync(params);
	}

	private JSPlugin findPlugin(String action) {
		// bridges is null when the config got no bridge at all.
		Map<String, JSPlugin> bridges = BardSdk.getInstance().getConfig().getBridges();
		return bridges == null || action == null ? null : bridges.get(action);
	}

	/**
	 * message is put into the page as a single-quoted JS string as it is (plugins escape it), or
	 * null.
	 */
	public void callbackJS(String callbackId, String status, String message) {
		evaluate("window.bardCallback && window.bardCallback(" + JSONObject.quote(callbackId) + ","
				+ JSONObject.quote(status) + "," + (message == null ? "null" : "'" + message + "'") + ")");
	}

	public void callEventJs(BridgeEvent event) {
		evaluate("window.bardEvent && window.bardEvent(" + JSONObject.quote(event.getName()) + ","
				+ (event.getData() == null ? "null" : JSONObject.quote(event.getData())) + ")");
	}

	private void evaluate(final String script) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			webView.evaluateJavascript(script, null);
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				webView.evaluateJavascript(script, null);
			}
		});
	}
}
