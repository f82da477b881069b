/*
 * Keeps a singleton pool of BardWebViews so pages can reuse preloaded instances. init reads the
 * pool size from the SDK config and should run before warmUp, which fills the idle list. obtain
 * hands out an idle view or a new one and tracks it as active. release resets the view and either
 * returns it to the idle list or destroys it when that list is full. Each view is built on a
 * MutableContextWrapper over the application so release can swap its base context back.
 */
package com.binance.bard.webview;

import android.app.Application;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.binance.bard.BardSdk;
import com.binance.bard.util.AppContextProvider;

public final class WebViewPool {

    private int poolSize = 0;
    private Application application;
    private List<BardWebView> idleViews;
    private List<BardWebView> activeViews;

    private WebViewPool() {
        idleViews = Collections.synchronizedList(new ArrayList<BardWebView>());
        activeViews = Collections.synchronizedList(new ArrayList<BardWebView>());
    }

    /**
     * The holder class creates the single instance on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final WebViewPool instance = new WebViewPool();
    }

    private void resetView(BardWebView view) {
        if (view != null) {
            view.stopLoading();
            // 将当前的url重置为空
            view.loadUrl("about:blank");
            // 将还未清除完的历史标记为需要清除
            view.setNeedClearHistory(true);
            view.onRecycled();
        }
    }

    /**
     * Detaches the view from its parent before destroying it; any exception is ignored so release
     * still completes.
     */
    private void destroyView(BardWebView view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
                view.removeAllViews();
                view.destroy();
            } catch (Exception e) {
            }
        }
    }

    public static WebViewPool getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Application application) {
        this.application = application;
        this.poolSize = BardSdk.getInstance().getConfig().getPoolSize();
    }

    /**
     * Tops the idle list up to poolSize: with size 3 and one idle view, it adds two.
     */
    public void warmUp() {
        if (poolSize == 0) {
            return;
        }

        for (int i = 0; i < poolSize; i++) {
            if (idleViews.size() >= poolSize) {
                break;
            } else {
                BardWebView wv = new BardWebView(new MutableContextWrapper(getApplication()));
                idleViews.add(wv);
            }
        }
    }

    /**
     * Falls back to AppContextProvider when init was not called.
     */
    public Application getApplication() {
        if (application == null) {
            application = AppContextProvider.getApplication();
        }
        return application;
    }

    public BardWebView obtain() {
        BardWebView webView;
        if (idleViews.size() > 0) {
            webView = idleViews.get(0);
            idleViews.remove(0);
        } else {
            webView = new BardWebView(new MutableContextWrapper(getApplication()));
        }
        activeViews.add(webView);
        return webView;
    }


    public void release(BardWebView view) {
        ((MutableContextWrapper) view.getContext()).setBaseContext(getApplication());
        resetView(view);
        activeViews.remove(view);
        // Views beyond poolSize are destroyed rather than kept.
        if (idleViews.size() < poolSize) {
            idleViews.add(view);
        } else {
            destroyView(view);
        }
    }
}
