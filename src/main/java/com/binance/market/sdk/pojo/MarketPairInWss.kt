package com.binance.market.sdk.pojo

import com.google.gson.annotations.Expose

/**
 * One element of the "!miniTicker@arr" stream (read with the expose-only Gson): symbol, open, close,
 * high, low, base volume, quote volume and price change of the last 24 hours.
 */
class MarketPairInWss {
    @Expose var s: String = ""
    @Expose var o: String = ""
    @Expose var c: String = ""
    @Expose var h: String = ""
    @Expose var l: String = ""
    @Expose var v: String = ""
    @Expose var q: String = ""
    @Expose var p: String = ""
}
