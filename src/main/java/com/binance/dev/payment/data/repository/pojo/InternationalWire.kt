/*
 * Holds one international wire pay method read from JSON; it has CreditCard's keys except
 * cardType, and every field is nullable.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InternationalWire(
    @Expose
    @SerializedName("bankAccountNumber")
    val bankAccountNumber: String?,
    @Expose
    @SerializedName("bankName")
    val bankName: String?,
    @Expose
    @SerializedName("id")
    val id: String?,
    @Expose
    @SerializedName("modeType")
    val modeType: String?
)
