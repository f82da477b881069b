package com.binance.market.depth;

/**
 * Receives a depth error message as a string.
 */
public interface DepthErrorListener {

    void onError(String message);
}
