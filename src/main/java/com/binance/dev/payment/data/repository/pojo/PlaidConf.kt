/*
 * Holds Plaid client settings read from JSON; each field falls back to an empty string.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlaidConf(
    @Expose
    @SerializedName("clientName")
    val clientName: String = "",
    @Expose
    @SerializedName("env")
    val env: String = "",
    @Expose
    @SerializedName("key")
    val key: String = ""
)
