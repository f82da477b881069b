package com.binance.bard.webview;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.binance.bard.bridge.JSPluginHost;
import com.binance.bard.webpolicy.WebViewConfigurator;

import java.util.Map;

/**
 * The Bard WebView: every URL it loads first goes through WebViewConfigurator, which picks the
 * JavaScript, user agent and bridge mode for it. Built on a MutableContextWrapper by WebViewPool so
 * it can be bound to the Activity that shows it.
 */
public class BardWebView extends WebView {

    private final WebViewConfigurator configurator;
    private final ProgressBar progressBar;
    private boolean enableProgressBar = true;
    private boolean needClearHistory;
    private boolean standaloneMode;

    public BardWebView(Context context) {
        super(context);
        configurator = new WebViewConfigurator(this);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        int height = (int) (2 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(false);
        setWebViewClient(new BardWebViewClient(this));
        setWebChromeClient(new BardChromeClient(this));
    }

    @Override
    public void loadUrl(String url) {
        configurator.applyPolicy(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        configurator.applyPolicy(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Makes the Activity the view's context (dialogs, activity results), in place of the
     * Application it was created on.
     */
    public void bindActivity(Activity activity) {
        ((MutableContextWrapper) getContext()).setBaseContext(activity);
    }

    public void setBridge(JSPluginHost bridge) {
        configurator.setBridge(bridge);
    }

    /**
     * A standalone view shows any page without the URL policy: JavaScript on, plain user agent,
     * no bridge.
     */
    public void setStandaloneMode(boolean standaloneMode) {
        this.standaloneMode = standaloneMode;
    }

    public boolean isUrlPolicyEnabled() {
        return !standaloneMode;
    }

    public void enableFileAccess(boolean enable) {
        getSettings().setAllowFileAccess(enable);
    }

    public void setEnableProgressBar(boolean enable) {
        enableProgressBar = enable;
        if (!enable) {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Shows the loading progress in the bar at the top; the bar hides at 100.
     */
    public void updateProgress(int progress) {
        if (!enableProgressBar) {
            return;
        }
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
    }

    public boolean isNeedClearHistory() {
        return needClearHistory;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    /**
     * Called by WebViewPool when the view goes back to the pool: drops what the last user set
     * (bridge, cached URL modes, modes, clients) so the next user gets a fresh view.
     */
    public void onRecycled() {
        configurator.setBridge(null);
        configurator.clear();
        standaloneMode = false;
        enableProgressBar = true;
        progressBar.setVisibility(GONE);
        getSettings().setAllowFileAccess(false);
        setWebViewClient(new BardWebViewClient(this));
        setWebChromeClient(new BardChromeClient(this));
    }
}
