/*
 * Gson model with two coin selection lists, read from "buySelector" and "sellSelector", each
 * defaulting to an empty list.
 */
package com.binance.dev.wallet.repository.pojo

import com.binance.launcher.sdk.pojo.CoinToSelectBean
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OcbsSelectorBean constructor(
    @SerializedName("buySelector")
    @Expose
    val buySelector: ArrayList<CoinToSelectBean> = arrayListOf(),
    @SerializedName("sellSelector")
    @Expose
    val sellSelector: ArrayList<CoinToSelectBean> = arrayListOf()
)
