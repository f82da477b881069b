/*
 * Wraps the single payMethodId string read by Gson, defaulting to empty when the key is absent.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AchPayMethodId(
    @Expose
    @SerializedName("payMethodId")
    private val payMethodId: String = ""
) {
    fun getPayMethodId(): String {
        return payMethodId
    }
}
