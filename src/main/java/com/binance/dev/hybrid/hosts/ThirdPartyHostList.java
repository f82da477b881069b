/*
 * Supplies the list of web-view hosts stored under the white-list domains preference. When that
 * stored collection is empty, it falls back to six built-in host names.
 */
package com.binance.dev.hybrid.hosts;

import com.binance.dev.base.storage.SPManagerConfigExtKt;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import storage.prefs.SharedPreferenceManager;

public final class ThirdPartyHostList {
    /**
     * This is the single shared instance, and the private constructor keeps it the only one.
     */
    public static final ThirdPartyHostList INSTANCE = new ThirdPartyHostList();

    private ThirdPartyHostList() {
    }

    public final List<String> hosts() {
        Collection<String> r = SPManagerConfigExtKt.optWebviewWhiteListDomains(SharedPreferenceManager.getInstance());
        // No merging happens here: one stored entry replaces all six defaults, and stored values
        // are converted to a List before return.
        return r.isEmpty() ? CollectionsKt.listOf(new String[]{
                "community.host-seven.example",
                "www.simplex.com",
                "payment-status.simplex.com",
                "checkout.simplexcc.com",
                "sandbox.test-simplexcc.com",
                "support.host-eight.example"
        }) : CollectionsKt.toList(r);
    }
}
