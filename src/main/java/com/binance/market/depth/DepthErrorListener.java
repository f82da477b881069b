package com.binance.market.depth;

/**
 * Told about a depth error for a symbol, so a fresh depth snapshot can be fetched for it.
 */
public interface DepthErrorListener {

    void onError(String symbol);
}
