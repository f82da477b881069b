/*
 * Holds one trade record read from JSON by Gson, with each field mapped to a key of the same name.
 * All fields are strings except the boolean activeBuy, so numbers such as price, qty and fee stay
 * as text and are never parsed here. Only seven fields are readable from outside; the others are
 * used only by equality, hashing and toString. Equality and hashing both cover all seventeen
 * fields, so two records are equal only when every field matches exactly.
 */
package com.binance.trade.internal.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * so a JSON object that lacks a key leaves that field at its empty or false default.
 */
class TradeDetail(
    @Expose
    @SerializedName("activeBuy")
    private val activeBuy: Boolean = false,

    @Expose
    @SerializedName("baseAsset")
    private val baseAsset: String = "",

    @Expose
    @SerializedName("email")
    private val email: String = "",

    @Expose
    @SerializedName("fee")
    val fee: String = "",

    @Expose
    @SerializedName("feeAsset")
    val feeAsset: String = "",

    @Expose
    @SerializedName("money")
    private val money: String = "",

    @Expose
    @SerializedName("price")
    val price: String = "",

    @Expose
    @SerializedName("productName")
    private val productName: String = "",

    @Expose
    @SerializedName("qty")
    val qty: String = "",

    @Expose
    @SerializedName("quoteAsset")
    val quoteAsset: String = "",

    @Expose
    @SerializedName("realPnl")
    private val realPnl: String = "",

    @Expose
    @SerializedName("side")
    private val side: String = "",

    @Expose
    @SerializedName("symbol")
    private val symbol: String = "",

    @Expose
    @SerializedName("time")
    val time: String = "",

    @Expose
    @SerializedName("totalQuota")
    val totalQuota: String = "",

    @Expose
    @SerializedName("tradeId")
    private val tradeId: String = "",

    @Expose
    @SerializedName("userId")
    private val userId: String = ""
) {

    /* (non-Javadoc)
     * @see Object#equals(Object)
     */
    override fun equals(obj: Any?): Boolean {
        // An object is always equal to itself, so the seventeen field comparisons are skipped in
        // that case.
        if (this === obj) {
            return true
        }
        // This also rejects null; and because the class is final, any object that passes the check
        // is exactly a TradeDetail.
        if (obj !is TradeDetail) {
            return false
        }
        // Strings compare by content, so numeric text that is written differently is unequal, for
        // example "0.10" against "0.1".
        return activeBuy == obj.activeBuy
                && baseAsset == obj.baseAsset
                && email == obj.email
                && fee == obj.fee
                && feeAsset == obj.feeAsset
                && money == obj.money
                && price == obj.price
                && productName == obj.productName
                && qty == obj.qty
                && quoteAsset == obj.quoteAsset
                && realPnl == obj.realPnl
                && side == obj.side
                && symbol == obj.symbol
                && time == obj.time
                && totalQuota == obj.totalQuota
                && tradeId == obj.tradeId
                && userId == obj.userId
    }

    /* (non-Javadoc)
     * @see Object#hashCode()
     */
    override fun hashCode(): Int {
        // The seed is 1 or 0 from activeBuy, and each field then folds in as result * 31 + hash.
        // The fields are the same ones equals compares, so equal records always hash alike; Int
        // overflow simply wraps around.
        var result = if (activeBuy) 1 else 0
        result = 31 * result + baseAsset.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + fee.hashCode()
        result = 31 * result + feeAsset.hashCode()
        result = 31 * result + money.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + productName.hashCode()
        result = 31 * result + qty.hashCode()
        result = 31 * result + quoteAsset.hashCode()
        result = 31 * result + realPnl.hashCode()
        result = 31 * result + side.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + totalQuota.hashCode()
        result = 31 * result + tradeId.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    override fun toString(): String {
        // Prints every field, email and userId included, in constructor order.
        return "TradeDetail(activeBuy=$activeBuy, baseAsset=$baseAsset, email=$email, fee=$fee, feeAsset=$feeAsset, money=$money, price=$price, productName=$productName, qty=$qty, quoteAsset=$quoteAsset, realPnl=$realPnl, side=$side, symbol=$symbol, time=$time, totalQuota=$totalQuota, tradeId=$tradeId, userId=$userId)"
    }
}
