package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Selectable coin options for buying and for selling.
 */
data class OcbsSelectorBean(
    @SerializedName("buySelector")
    @Expose
    val buySelector: ArrayList<OcbsCoinToSelectBean> = arrayListOf(),
    @SerializedName("sellSelector")
    @Expose
    val sellSelector: ArrayList<OcbsCoinToSelectBean> = arrayListOf()
)
