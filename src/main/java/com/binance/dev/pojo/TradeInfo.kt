package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's trade settings (trade-info/get). [commission] holds the fee discount rate that
 * paying fees in BNB gives, as a fraction ("0.25" = 25%).
 */
data class TradeInfo(
    @SerializedName("commission")
    @Expose
    val commission: Commission? = null
) {
    data class Commission(
        @SerializedName("rate")
        @Expose
        val rate: String? = null
    )
}
