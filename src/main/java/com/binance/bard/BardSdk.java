/*
 * Process-wide singleton, created lazily by the holder class, that stores the config and policy
 * registry and sets up WebView support once. init checks the device WebView, applies the data
 * directory suffix, then starts the WebView pool and the API layer. The flag is set only after all
 * of this succeeds, so a failed init can be retried.
 */
package com.binance.bard;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.binance.bard.webpolicy.PolicyRegistry;
import com.binance.bard.webview.WebViewPool;

public class BardSdk {
	private PolicyRegistry policyRegistry;
	private volatile boolean initialized;

	public static BardSdk getInstance() {
		return Holder.instance;
	}

	private static class Holder {
		private static final BardSdk instance = new BardSdk();
	}

	private BardSdk() {
	}

	private BardConfig config;

	public BardConfig getConfig() {
		return config;
	}

	public PolicyRegistry getPolicyRegistry() {
		return policyRegistry;
	}

	public void init(Application context, BardConfig config) {
		if (initialized) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
			if (webViewPackage == null) {
				throw new RuntimeException("The device WebView settings are incorrect or do not support WebView.");
			}
		}
		this.config = config;
		// The suffix must be set before any WebView is created in the process, which is why this
		// comes before the pool is initialized.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (!TextUtils.isEmpty(config.getDataDirectorySuffix())) {
				try {
					WebView.setDataDirectorySuffix(config.getDataDirectorySuffix());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		WebViewPool.getInstance().init(context);
		BardApi.INSTANCE.initialize(context);
		initialized = true;
	}

	public void setPolicyRegistry(PolicyRegistry policyRegistry) {
		this.policyRegistry = policyRegistry;
	}
}
