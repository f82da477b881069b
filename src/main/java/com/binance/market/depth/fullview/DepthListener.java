/*
 * Declares one callback, onChanged, taking no arguments and returning nothing.
 */
package com.binance.market.depth.fullview;

public interface DepthListener {
    void onChanged();
}
