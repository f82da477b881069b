/*
 * Rates a URL; WebViewConfigurator keeps the highest rating across all policies.
 */
package com.binance.bard.webpolicy;

import androidx.annotation.NonNull;

public abstract class UrlPolicy {
    public abstract int getPriority(@NonNull String url);
}
