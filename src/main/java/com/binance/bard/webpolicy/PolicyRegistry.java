/*
 * Holds the URL policies that WebViewConfigurator consults, storing and returning the given list
 * as is.
 */
package com.binance.bard.webpolicy;

import java.util.List;

public class PolicyRegistry {
    private List<UrlPolicy> policies;

    public List<UrlPolicy> getPolicies() {
        return policies;
    }

    public void setPolicies(List<UrlPolicy> policies) {
        this.policies = policies;
    }
}
