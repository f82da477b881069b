package com.binance.market.sdk.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One aggregate trade (REST aggTrades and the aggTrade stream): aggregate id, price, quantity, time and
 * whether the buyer was the maker (shown red). Sorted newest first (highest id first); equal when all
 * fields are equal, so DiffUtil sees unchanged rows.
 */
class MarketTradeHistory : Comparable<MarketTradeHistory> {
    @Expose var a: Int = 0
    @Expose @SerializedName("m") var isM: Boolean = false
    @Expose var p: String? = null
    @Expose var q: String? = null
    @Expose @SerializedName("T") var t: String? = null

    override fun compareTo(other: MarketTradeHistory): Int = other.a.compareTo(a)

    override fun equals(other: Any?): Boolean =
        other is MarketTradeHistory && a == other.a && isM == other.isM && p == other.p && q == other.q && t == other.t

    override fun hashCode(): Int = a
}
