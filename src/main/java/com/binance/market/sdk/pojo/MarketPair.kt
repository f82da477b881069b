package com.binance.market.sdk.pojo

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.parcelize.Parcelize

/**
 * One product (trading pair) of the products list, read by Gson from the products API and updated
 * in place by the miniTicker stream. Prices and volumes are kept as the strings the server sends.
 * Parcelable (Java callers read [CREATOR]) so it can travel in intents and inside [MarketData].
 */
@Parcelize
class MarketPair(
    @Expose var symbol: String = "",
    @Expose var baseAsset: String = "",
    @Expose var quoteAsset: String = "",
    @Expose var baseAssetName: String? = null,
    @Expose var quoteAssetName: String? = null,
    @Expose var parentMarket: String? = null,
    @Expose var open: String? = null,
    @Expose var close: String? = null,
    @Expose var high: String? = null,
    @Expose var low: String? = null,
    @Expose var volume: String? = null,
    @Expose var quoteVolume: String? = null,
    @Expose var change: String? = null,
    @Expose var changePercent: String = "",
    @Expose var lastPrice: String? = null,
    @Expose var tickSize: String? = null,
    @Expose var minTrade: String? = null,
    @Expose var trendChart: String? = null,
    @Expose var margin: Boolean = false
) : Parcelable {

    /** Whether the pair can be traded on margin (shows the margin label). */
    fun supportMargin(): Boolean = margin

    /** Copies every field of [other] into this pair. */
    fun copyProperties(other: MarketPair) {
        symbol = other.symbol
        baseAsset = other.baseAsset
        quoteAsset = other.quoteAsset
        baseAssetName = other.baseAssetName
        quoteAssetName = other.quoteAssetName
        parentMarket = other.parentMarket
        open = other.open
        close = other.close
        high = other.high
        low = other.low
        volume = other.volume
        quoteVolume = other.quoteVolume
        change = other.change
        changePercent = other.changePercent
        lastPrice = other.lastPrice
        tickSize = other.tickSize
        minTrade = other.minTrade
        trendChart = other.trendChart
        margin = other.margin
    }
}
