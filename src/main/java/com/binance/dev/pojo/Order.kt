package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One open order (streamer/order/get-open-orders). Amounts and prices are decimal strings;
 * [stopPrice] is empty for orders without a stop; [time] is the creation time in ms, as text.
 */
data class Order(
    @SerializedName("symbol") @Expose val symbol: String = "",
    @SerializedName("side") @Expose val side: String = "",
    @SerializedName("type") @Expose val type: String = "",
    @SerializedName("baseAsset") @Expose val baseAsset: String = "",
    @SerializedName("quoteAsset") @Expose val quoteAsset: String = "",
    @SerializedName("time") @Expose val time: String = "",
    @SerializedName("origQty") @Expose val amount: String = "",
    @SerializedName("price") @Expose val limitPrice: String = "",
    @SerializedName("executedQty") @Expose val filledAmount: String = "",
    @SerializedName("stopPrice") @Expose val stopPrice: String = ""
)
