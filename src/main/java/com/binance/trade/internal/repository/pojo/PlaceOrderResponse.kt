/*
 * Carries the server's reply to placing an order, read by Gson from the JSON keys named in
 * @SerializedName, with each field defaulting to an empty string or empty list. All fields are
 * private, so equals, hashCode and toString are the only members that read them. Those three cover
 * the same thirteen fields, so a field added to the class must be added to all three to keep equal
 * objects hashing alike and printing fully.
 */
package com.binance.trade.internal.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlaceOrderResponse(
        @SerializedName("clientOrderId")
        @Expose
        private var clientOrderId: String = "",

        @SerializedName("cummulativeQuoteQty")
        @Expose
        private var cummulativeQuoteQty: String = "",

        @SerializedName("executedQty")
        @Expose
        private var executedQty: String = "",

        @SerializedName("fills")
        @Expose
        private var fills: List<String> = emptyList(),

        @SerializedName("orderId")
        @Expose
        private var orderId: String = "",

        @SerializedName("origQty")
        @Expose
        private var origQty: String = "",

        @SerializedName("price")
        @Expose
        private var price: String = "",

        @SerializedName("side")
        @Expose
        private var side: String = "",

        @SerializedName("status")
        @Expose
        private var status: String = "",

        @SerializedName("symbol")
        @Expose
        private var symbol: String = "",

        @SerializedName("timeInForce")
        @Expose
        private var timeInForce: String = "",

        @SerializedName("transactTime")
        @Expose
        private var transactTime: String = "",

        @SerializedName("type")
        @Expose
        private var type: String = ""
) {
    /**
     * Compares field by field using string and list content equality; the first difference returns
     * false, and anything that is not a PlaceOrderResponse, null included, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PlaceOrderResponse) return false

        if (clientOrderId != other.clientOrderId) return false
        if (cummulativeQuoteQty != other.cummulativeQuoteQty) return false
        if (executedQty != other.executedQty) return false
        if (fills != other.fills) return false
        if (orderId != other.orderId) return false
        if (origQty != other.origQty) return false
        if (price != other.price) return false
        if (side != other.side) return false
        if (status != other.status) return false
        if (symbol != other.symbol) return false
        if (timeInForce != other.timeInForce) return false
        if (transactTime != other.transactTime) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Folds each field in declaration order as result = 31 * result + hash, letting Int overflow
     * wrap. With all defaults the first three empty strings give 0, fills adds 1, and each later
     * empty string multiplies by 31: 31 after orderId, 961 after origQty.
     */
    override fun hashCode(): Int {
        var result = clientOrderId.hashCode()
        result = 31 * result + cummulativeQuoteQty.hashCode()
        result = 31 * result + executedQty.hashCode()
        result = 31 * result + fills.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + origQty.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + side.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + timeInForce.hashCode()
        result = 31 * result + transactTime.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Lists every field in declaration order under the label PlaceOrder rather than the class
     * name.
     */
    override fun toString(): String {
        return "PlaceOrder(" +
                "clientOrderId=$clientOrderId, " +
                "cummulativeQuoteQty=$cummulativeQuoteQty, " +
                "executedQty=$executedQty, " +
                "fills=$fills, " +
                "orderId=$orderId, " +
                "origQty=$origQty, " +
                "price=$price, " +
                "side=$side, " +
                "status=$status, " +
                "symbol=$symbol, " +
                "timeInForce=$timeInForce, " +
                "transactTime=$transactTime, " +
                "type=$type)"
    }

}
