/*
 * Groups a user's pay methods by kind as read from JSON; each list may be null as well as empty.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PayMethod(
    @Expose
    @SerializedName("achs")
    val achs: List<Ach>?,
    @Expose
    @SerializedName("creditCards")
    val creditCards: List<CreditCard>?,
    @Expose
    @SerializedName("delete")
    val delete: List<Any>?,
    @Expose
    @SerializedName("internationalWires")
    val internationalWires: List<InternationalWire>?,
    @Expose
    @SerializedName("wires")
    val wires: List<Wire>?
)
