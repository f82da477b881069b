/*
 * Holds one card pay method read from JSON; @SerializedName binds each key to a field, and every
 * field is nullable, so callers must handle a missing key.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditCard(
    @Expose
    @SerializedName("bankAccountNumber")
    val bankAccountNumber: String?,
    @Expose
    @SerializedName("bankName")
    val bankName: String?,
    @Expose
    @SerializedName("cardType")
    val cardType: String?,
    @Expose
    @SerializedName("id")
    val id: String?,
    @Expose
    @SerializedName("modeType")
    val modeType: String?
)
