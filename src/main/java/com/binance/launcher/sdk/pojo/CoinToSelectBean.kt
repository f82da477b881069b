/*
 * Describes one selectable coin parsed by Gson from JSON, with limits, display flags and a
 * subSelector list of nested CoinToSelectBean entries that can form a tree. Every constructor
 * parameter has a default, so Kotlin emits a no-arg constructor, and keys missing from the JSON
 * keep their defaults. totalAmount and usdValue lack @Expose, so a Gson configured to exclude
 * unexposed fields neither reads nor writes them.
 */
package com.binance.launcher.sdk.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Any-typed fields and langSorts elements hold whatever Gson's default object adapter yields, for
 * example a Double for a JSON number or a map for a JSON object.
 */
data class CoinToSelectBean(
    @Expose
    @SerializedName("assetCode")
    val assetCode: String = "",
    @Expose
    @SerializedName("assetName")
    val assetName: String = "",
    @Expose
    @SerializedName("dailyMaxLimit")
    val dailyMaxLimit: Any = Any(),
    @Expose
    @SerializedName("exchangeRate")
    val exchangeRate: String = "",
    @Expose
    @SerializedName("expireTime")
    val expireTime: Int = 0,
    @Expose
    @SerializedName("hot")
    val hot: Boolean = false,
    @Expose
    @SerializedName("langSorts")
    val langSorts: List<Any> = listOf(),
    @Expose
    @SerializedName("logoUrl")
    val logoUrl: String = "",
    @Expose
    @SerializedName("order")
    val order: Int = 0,
    @Expose
    @SerializedName("perTimeMaxLimit")
    val perTimeMaxLimit: Any = Any(),
    @Expose
    @SerializedName("perTimeMinLimit")
    val perTimeMinLimit: Any = Any(),
    @Expose
    @SerializedName("showRemark")
    val showRemark: Boolean = false,
    @Expose
    @SerializedName("size")
    val size: String = "",
    @Expose
    @SerializedName("stable")
    val stable: Boolean = false,
    @Expose
    @SerializedName("subSelector")
    val subSelector: ArrayList<CoinToSelectBean> = ArrayList<CoinToSelectBean>(),
    val totalAmount: String = "",
    val usdValue: String = ""
) {
    /**
     * Replaces the generated data-class toString with an OcbsCoinToSelectBean label that lists all
     * 17 properties. subSelector children print through their own toString, recursively.
     */
    override fun toString(): String {
        return "OcbsCoinToSelectBean(assetCode=$assetCode, assetName=$assetName, dailyMaxLimit=$dailyMaxLimit, exchangeRate=$exchangeRate, expireTime=$expireTime, hot=$hot, langSorts=$langSorts, logoUrl=$logoUrl, order=$order, perTimeMaxLimit=$perTimeMaxLimit, perTimeMinLimit=$perTimeMinLimit, showRemark=$showRemark, size=$size, stable=$stable, subSelector=$subSelector, totalAmount=$totalAmount, usdValue=$usdValue)"
    }
}
