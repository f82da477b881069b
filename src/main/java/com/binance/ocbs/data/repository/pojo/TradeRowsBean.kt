/*
 * Gson model for one trade row returned after a trade request: order and quote ids, a redirect
 * URL, the status, the title, trace data, a recurring-buy id and an encrypted payment id. Every
 * field has a default, so Kotlin generates a no-argument constructor, and fields missing from the
 * JSON keep these defaults.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TradeRowsBean(
    @Expose @SerializedName("orderId")
    val orderId: String = "",
    @Expose @SerializedName("quoteId")
    val quoteId: String = "",
    @Expose @SerializedName("redirectUrl")
    val redirectUrl: String = "",
    @Expose @SerializedName("status")
    val status: String = "",
    @Expose @SerializedName("title")
    val title: String = "",
    @Expose @SerializedName("traceInfo")
    val traceInfo: Any = Any(),
    @Expose @SerializedName("recurringBuyId")
    val recurringBuyId: Int = 0,
    @Expose @SerializedName("encryptPaymentId")
    val encryptPaymentId: String = "",
)
