/*
 * Gson model of one quote's id, prices, fees and total, all kept as strings. Every parameter has a
 * default, so Kotlin emits a no-arg constructor and Gson leaves any absent key as an empty string.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OcbsQuoteRowsBean(
    @SerializedName("quoteId")
    @Expose
    val quoteId: String = "",
    @SerializedName("quotePrice")
    @Expose
    val quotePrice: String = "",
    @SerializedName("railFee")
    @Expose
    val railFee: String = "",
    @SerializedName("showPrice")
    @Expose
    val showPrice: String = "",
    @SerializedName("totalAmount")
    @Expose
    val totalAmount: String = "",
    @SerializedName("totalFee")
    @Expose
    val totalFee: String = "",
    @SerializedName("tradeFee")
    @Expose
    val tradeFee: String = "",
)
