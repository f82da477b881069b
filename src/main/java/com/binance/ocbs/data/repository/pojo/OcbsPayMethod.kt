/*
 * Gson-mapped model of a user's payment methods, with each kind under its own JSON key. Every
 * field is nullable and defaults to null, so an absent key and an explicit JSON null both read as
 * null.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OcbsPayMethod(
        @SerializedName("achs")
        @Expose
        val achs: List<AchInfo>? = null,
        @SerializedName("binanceWallet")
        @Expose
        val binanceWallet: BinanceWalletInfo? = null,
        @SerializedName("creditCards")
        @Expose
        val creditCards: List<CreditCardInfo>? = null,
        @SerializedName("delete")
        @Expose
        val delete: List<Any>? = null,
        @SerializedName("internationalWires")
        @Expose
        val internationalWires: List<Any>? = null,
        @SerializedName("wires")
        @Expose
        val wires: List<Any>? = null
)
