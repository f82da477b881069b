/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.binance.dev.base.baseext;

public interface BaseCallback {
    void onCallback();
}
