/*
 * Holds one private enabled flag, readable only through its getter.
 */
package com.binance.dev.kyc.model;

public final class KycOptions {
    private boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }
}
