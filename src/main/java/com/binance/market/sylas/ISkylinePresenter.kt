package com.binance.market.sylas

/**
 * Candle loader of a chart fragment: loads the candles of a symbol and interval (showing progress
 * on request) and stops a running load.
 */
interface ISkylinePresenter {
    fun stop()

    fun loadCandles(symbol: String, interval: String, showProgress: Boolean)
}
