/*
 * Gson-mapped re-auth link token response, the same shape as the OAuth one, exposing only the
 * token.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ACHReauthLinkTokenBean(
    @Expose
    @SerializedName("expiration")
    private val expiration: String? = "",
    @Expose
    @SerializedName("linkToken")
    private val linkToken: String? = "",
    @Expose
    @SerializedName("requestId")
    private val requestId: String? = ""
) {
    /**
     * Missing key leaves the empty default, and an explicit JSON null yields null.
     */
    fun getLinkToken(): String? {
        return linkToken
    }
}
