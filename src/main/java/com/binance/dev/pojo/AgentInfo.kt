/*
 * Holds two flags that Gson reads from the keys exist and verified. A key missing from the JSON
 * leaves its flag false.
 */
package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AgentInfo(

    @SerializedName("exist")
    @Expose
    val exist: Boolean = false,

    @SerializedName("verified")
    @Expose
    val verified: Boolean = false
)
