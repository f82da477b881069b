/*
 * Holds the two result lists of a batch cancel request as read by Gson; equality and hashing
 * compare both lists by content.
 */
package com.binance.trade.internal.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 批量撤单
 */
class DelOrderResponse(
        @SerializedName("successList")
        @Expose
        private var successList: List<Any> = emptyList(),

        @SerializedName("failureList")
        @Expose
        private var failureList: List<Any> = emptyList()

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DelOrderResponse) return false

        if (successList != other.successList) return false
        if (failureList != other.failureList) return false
        return true
    }

    /**
     * With both lists at their empty defaults the hash is 31 * 1 + 1 = 32, since an empty list
     * hashes to 1.
     */
    override fun hashCode(): Int {
        var result = successList.hashCode()
        result = 31 * result + failureList.hashCode()
        return result
    }

    override fun toString(): String {
        return "DelOrderResp(successList=$successList, failureList=$failureList)"
    }


}
