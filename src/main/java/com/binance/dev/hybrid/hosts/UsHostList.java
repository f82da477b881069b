/*
 * Supplies the list of web-view hosts stored under the verified domains preference. When nothing
 * is stored, it falls back to six built-in host names.
 */
package com.binance.dev.hybrid.hosts;

import com.binance.dev.base.storage.SPManagerConfigExtKt;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import storage.prefs.SharedPreferenceManager;

public final class UsHostList {
    /**
     * This is the only instance, reached through INSTANCE.
     */
    public static final UsHostList INSTANCE = new UsHostList();

    private UsHostList() {
        // Private constructor to prevent instantiation
    }

    public final List<String> hosts() {
        Collection<String> r = SPManagerConfigExtKt.optWebviewVerifiedDomains(SharedPreferenceManager.getInstance());
        // An empty stored collection picks the fixed list. Otherwise the stored values alone are
        // returned as a List, so a single stored host replaces all six defaults.
        return r.isEmpty() ? CollectionsKt.listOf(new String[]{
                "dev.host-one.example",
                "www.host-two.example",
                "qa.host-three.example",
                "www.host-four.example",
                "www.host-five.example",
                "www.host-six.example"}) : CollectionsKt.toList(r);
    }
}
