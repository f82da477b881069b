/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.binance.dev.base.activity;

public interface ActivityCallback {
    void onCallback();
}
