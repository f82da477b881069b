package com.binance.market.sdk.pojo

import com.google.gson.annotations.Expose

/**
 * One element of the "!miniTicker@arr" stream (read with the expose-only Gson): symbol, open, close,
 * high, low, base volume, quote volume and price change of the last 24 hours.
 */
class MarketPairInWss {
    @Expose var s: String = ""
    @Expose var o: String? = null
    @Expose var c: String? = null
    @Expose var h: String? = null
    @Expose var l: String? = null
    @Expose var v: String? = null
    @Expose var q: String? = null
    @Expose var p: String? = null
}
