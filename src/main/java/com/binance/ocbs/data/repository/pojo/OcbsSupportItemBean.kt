/*
 * Gson model of one channel entry: its code and name, its fiat, crypto and settle assets, and its
 * per-time and daily limits, all as strings.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Kotlin's generated no-arg constructor lets Gson keep these empty-string defaults for missing
 * keys, so callers must parse the limit strings themselves.
 */
data class OcbsSupportItemBean(
    @SerializedName("channelCode")
    @Expose
    val channelCode: String = "",

    @SerializedName("channelName")
    @Expose
    val channelName: String = "",

    @SerializedName("cryptoAsset")
    @Expose
    val cryptoAsset: String = "",

    @SerializedName("dailyMaxLimit")
    @Expose
    val dailyMaxLimit: String = "",

    @SerializedName("fiatAsset")
    @Expose
    val fiatAsset: String = "",

    @SerializedName("perTimeMaxLimit")
    @Expose
    val perTimeMaxLimit: String = "",

    @SerializedName("perTimeMinLimit")
    @Expose
    val perTimeMinLimit: String = "",

    @SerializedName("settleAsset")
    @Expose
    val settleAsset: String = "",
)
