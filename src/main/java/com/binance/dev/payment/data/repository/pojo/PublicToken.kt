/*
 * Holds a public token string and an optional date; the date is read from the JSON key mode, not
 * expirationDate.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PublicToken(
    @Expose
    @SerializedName("publicToken")
    val publicToken: String = "",
    @Expose
    @SerializedName("mode")
    val expirationDate: Date? = null
)
