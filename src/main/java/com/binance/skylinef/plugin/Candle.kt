package com.binance.skylinef.plugin

/**
 * One K-line bar as the chart and the candle channel carry it. The property order is the wire order
 * of CandleCodec: six doubles, then the two times in milliseconds.
 */
data class Candle(
    var high: Double = 0.0,
    var open: Double = 0.0,
    var low: Double = 0.0,
    var close: Double = 0.0,
    var volume: Double = 0.0,
    var quoteVolume: Double = 0.0,
    var openTime: Long = 0L,
    var closeTime: Long = 0L
)
