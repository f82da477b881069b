package com.binance.trade.internal.repository.pojo

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One spot order as the order endpoints (open orders, order history) and the user-data stream give it.
 * Amounts, prices and times are kept as strings; statusCode "2" is a filled order; hasDetail tells
 * whether the order has fills to show.
 */
@Parcelize
class TradeOrder(
    @Expose @SerializedName("symbol") var symbol: String = "",
    @Expose @SerializedName("orderId") var orderId: String = "",
    @Expose @SerializedName("time") var time: String = "",
    @Expose @SerializedName("side") var side: String = "",
    @Expose @SerializedName("type") var type: String = "",
    @Expose @SerializedName("price") var price: String = "",
    @Expose @SerializedName("stopPrice") var stopPrice: String = "",
    @Expose @SerializedName("origQty") var origQty: String = "",
    @Expose @SerializedName("executedQty") var executedQty: String = "",
    @Expose @SerializedName("executedPrice") var executedPrice: String = "",
    @Expose @SerializedName("baseAsset") var baseAsset: String = "",
    @Expose @SerializedName("quoteAsset") var quoteAsset: String = "",
    @Expose @SerializedName("statusCode") var statusCode: String = "",
    @Expose @SerializedName("hasDetail") var hasDetail: Boolean = false
) : Parcelable
