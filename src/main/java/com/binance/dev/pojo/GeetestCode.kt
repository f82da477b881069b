/*
 * Carries three strings that Gson reads from the keys challenge, gt and gtId. Each one stays empty
 * when its key is missing.
 */
package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GeetestCode(

    @SerializedName("challenge")
    @Expose
    val challenge: String = "",

    @SerializedName("gt")
    @Expose
    val gt: String = "",

    @SerializedName("gtId")
    @Expose
    val gtId: String = ""
)
