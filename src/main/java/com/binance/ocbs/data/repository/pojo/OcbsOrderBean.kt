/*
 * Holds one order record parsed from JSON by Gson, with every field kept as a string, and names
 * known values of its mode and status fields as string constants.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * Gson leaves any field absent from the JSON as an empty string; amounts and fees stay as the
 * exact text received.
 */
data class OcbsOrderBean(
    @SerializedName("id")
    @Expose
    var id: String = "",
    @SerializedName("type")
    @Expose
    var type: String = "",
    @SerializedName("sourceAmount")
    @Expose
    var sourceAmount: String = "",
    @SerializedName("totalFee")
    @Expose
    var totalFee: String = "",
    @SerializedName("tradeFee")
    @Expose
    var tradeFee: String = "",
    @SerializedName("railFee")
    @Expose
    var railFee: String = "",
    @SerializedName("price")
    @Expose
    var price: String = "",
    @SerializedName("obtainAmount")
    @Expose
    var obtainAmount: String = "",
    @SerializedName("status")
    @Expose
    var status: String = "",
    @SerializedName("payType")
    @Expose
    var payType: String = "",
    @SerializedName("rail")
    @Expose
    var rail: String = "",
    @SerializedName("createTime")
    @Expose
    var createTime: String = "",
    @SerializedName("orderId")
    @Expose
    var orderId: String = "",
    @SerializedName("quoteId")
    @Expose
    var quoteId: String = "",
    @SerializedName("userId")
    @Expose
    var userId: String = "",
    @SerializedName("email")
    @Expose
    var email: String = "",
    @SerializedName("cryptoCurrency")
    @Expose
    var cryptoCurrency: String = "",
    @SerializedName("fiatCurrency")
    @Expose
    var fiatCurrency: String = "",
    @SerializedName("mode")
    @Expose
    var mode: String = "",
    @SerializedName("recurringBuyId")
    @Expose
    var recurringBuyId: String = "",
    @SerializedName("purchaseTypeName")
    @Expose
    var purchaseTypeName: String = "",
    @SerializedName("desc")
    @Expose
    var desc: String = ""
) : Serializable {

    // These are plain strings, so matching them against mode or status is exact and
    // case-sensitive.
    companion object {
        const val MODE_CREDIT_CARD = "CREDIT_CARD"
        /**
         * This value and MODE_CREDIT_CARD use different letter case, so each must be written
         * exactly as shown.
         */
        const val MODE_ACH = "Ach"

        /**
         * Status codes are numeric strings; an empty status matches none of them, including this
         * one.
         */
        const val STATUS_NULL = "0"
        const val STATUS_WAITING_PAY = "1"
        const val STATUS_WAITING_EXECUTE = "2"
        const val STATUS_WAITING_SETTLEMENT = "3"
        const val STATUS_COMPLETE = "4"
        const val STATUS_REJECTED = "5"
        const val STATUS_IN_PROCESS = "6"
    }
}
