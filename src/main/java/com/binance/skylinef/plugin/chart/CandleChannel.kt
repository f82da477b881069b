/*
 * Forwards candle data and view commands to the chart, each call naming a method string the
 * receiving side must handle; flushCandles asks it to draw what setCandles delivered.
 */
package com.binance.skylinef.plugin.chart

import com.binance.skylinef.plugin.Candle

class CandleChannel : ChannelBridge() {

    private val setCandlesMethod = "setCandles"

    private val updateCandleAutoMethod = "updateCandleAuto"

    fun updateCandleAuto(candle: Candle) {
        channel.invokeMethod(updateCandleAutoMethod, candle)
    }

    private val clearCandlesMethod = "clearCandles"

    fun clearCandles() {
        channel.invokeMethod(clearCandlesMethod, ArrayList<Any>())
    }

    private val moveToEndMethod = "moveToEnd"

    fun moveToEnd() {
        channel.invokeMethod(moveToEndMethod, null)
    }

    /**
     * Candle objects are passed as given, so the channel's codec must be able to encode them.
     */
    fun setCandles(candles: List<Candle>) {
        channel.invokeMethod(setCandlesMethod, candles)
    }

    private val flushCandlesMethod = "flushCandles"

    /**
     * Asks the chart to draw the candles given by setCandles.
     */
    fun flushCandles() {
        channel.invokeMethod(flushCandlesMethod, null)
    }

}
