/*
 * Holds one domestic wire pay method read from JSON, with the same four nullable keys as
 * InternationalWire; modeType stays a raw string.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Wire(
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
