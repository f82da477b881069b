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
    @Expose var baseAssetName: String = "",
    @Expose var quoteAssetName: String = "",
    @Expose var parentMarket: String = "",
    @Expose var open: String = "",
    @Expose var close: String = "",
    @Expose var high: String = "",
    @Expose var low: String = "",
    @Expose var volume: String = "",
    @Expose var quoteVolume: String = "",
    @Expose var change: String? = null,
    @Expose var changePercent: String = "",
    @Expose var lastPrice: String = "",
    @Expose var tickSize: String = "",
    @Expose var minTrade: String = "",
    @Expose var trendChart: String = "",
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
