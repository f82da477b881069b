/*
 * Sets up a WebView for each URL it is about to load: whether JavaScript runs, whether the user
 * agent carries the SDK suffix, and whether the bridge is exposed. applyPolicy resets everything
 * for empty or blank pages and ignores javascript: URLs. For other URLs it takes the highest
 * priority returned by the registered policies, or forces 1001 when the WebView has policies
 * turned off, and applies the matching settings. Each result is cached by exact URL until clear is
 * called, and setBridge must come first for a 2002 URL to get the bridge.
 */
package com.binance.bard.webpolicy;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.binance.bard.BardSdk;
import com.binance.bard.bridge.JSPluginHost;
import com.binance.bard.webview.BardWebView;

/**
 * 用于配置WebView环境的类，如UserAgent、JavaScript开关以及bridge插件。
 *
 * WebView中的url在加载之前可以根据自定义的策略进一步对当前的
 * 配置进行修改，如：修改 UA ，以及根据当前加载的 url 修改注册的 bridge 插件
 * */
public final class WebViewConfigurator {

    private BardWebView webView;
    /**
     * Final mode applied for each URL, keyed by the exact string and reused instead of asking the
     * policies again.
     */
    private ArrayMap<String, Integer> urlModes;
    private JSPluginHost bridge;

    public WebViewConfigurator(@NonNull BardWebView webView) {
        this.webView = webView;
        urlModes = new ArrayMap<>();
    }

    /**
     * Strips any earlier SDK suffix first so repeated calls never stack it. When isNative is true
     * it then appends the SDK version and the app's versionName, giving the base agent plus "
     * BNC/<sdk> (Android <versionName>)".
     */
    private void updateUserAgent(boolean isNative) {
        String agent = webView.getSettings().getUserAgentString();
        int index = agent.indexOf("BNC");
        if (index >= 0) {
            // Cuts from the space before the marker, dropping everything appended after it.
            agent = agent.substring(0, index - 1);
            webView.getSettings().setUserAgentString(agent);
        }

        if (isNative) {
            StringBuilder customAgent = new StringBuilder(webView.getSettings()
                    .getUserAgentString());
            customAgent.append(" BNC/").append(BardSdk.getInstance()
                    .getConfig().getSdkVersion());

            try {
                PackageInfo info = webView.getContext().getPackageManager()
                        .getPackageInfo(webView.getContext().getPackageName(),
                                0);
                customAgent.append(" (Android")
                        .append(" ")
                        .append(info.versionName)
                        .append(")");
            } catch (PackageManager.NameNotFoundException e) {
                // Without package info the suffix keeps the same shape.
                customAgent.append(" (Android UNKNOWN)");
            }

            webView.getSettings().setUserAgentString(customAgent.toString());
        }
    }

    /**
     * Removes the interface when no bridge is set or on is false, so a page rated below 2002 loses
     * an interface added for an earlier page.
     */
    private void toggleBridge(boolean on) {
        if ((bridge == null) || (!on)) {
            webView.removeJavascriptInterface("BardMagicalJourney");
            return;
        }
        webView.addJavascriptInterface(bridge, "BardMagicalJourney");
    }

    /**
     * Forgets all cached modes so every URL is rated again by the policies.
     */
    public void clear() {
        urlModes.clear();
    }

    /**
     * Turns JavaScript off and restores the plain user agent but leaves the bridge alone, which is
     * why applyPolicy's default branch removes it separately.
     */
    public void resetSettings() {
        webView.getSettings().setJavaScriptEnabled(false);
        updateUserAgent(false);
    }

    public void setBridge(JSPluginHost bridge) {
        this.bridge = bridge;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void applyPolicy(String url) {
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            resetSettings();
            return;
        }

        // Running a script keeps the current page's settings.
        if (url.startsWith("javascript:")) {
            return;
        }


        int mode = -1;
        final Integer cached = urlModes.get(url);
        if (cached != null) {
            mode = cached;
        } else {
            // 只有未加载过的网址需要做判定
            if (!url.startsWith("file://")) {
                final PolicyRegistry policyRegistry = BardSdk.getInstance().getPolicyRegistry();
                if (policyRegistry != null) {
                    for (UrlPolicy policy : policyRegistry.getPolicies()) {
                        final int priority = policy.getPriority(url);
                        // Highest priority wins: policies returning 1001 and 2002 give 2002, and
                        // no policies leave -1.
                        if (priority > mode) {
                            mode = priority;
                        }
                    }
                }
            }
        }

        // Turning policies off on the WebView forces the JavaScript-only mode whatever the rating
        // or cached value.
        if (!webView.isUrlPolicyEnabled()) {
            mode = 1001;
        }

        switch (mode) {
            // 开启 JavaScript，不修改 UA，不注册 bridge
            case 1001:
                webView.getSettings().setJavaScriptEnabled(true);
                updateUserAgent(false);
                toggleBridge(false);
                break;
            // 开启 JavaScript，追加 UA，注册 bridge
            case 2002:
                webView.getSettings().setJavaScriptEnabled(true);
                updateUserAgent(true);
                toggleBridge(true);
                break;
            default: // 这里默认处理的情况不仅是 UnTrusted, -1也会走到这里
                resetSettings();
                toggleBridge(false);
                break;
        }

        // The stored mode is the one after the override above, so a URL applied while policies
        // were off is cached as 1001.
        urlModes.put(url, mode);
    }

}
