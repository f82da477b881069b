/*
 * Presenter contract that starts up and loads candles by symbol and interval.
 */
package com.binance.market.sylas;

public interface SkylinePresenter {
    void start();
    void loadCandles(String symbol, String interval, boolean isRefresh);
}
