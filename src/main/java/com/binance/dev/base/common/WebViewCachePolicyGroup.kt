/*
 * Gson model grouping web view domains and paths under one cache policy type; missing keys leave
 * empty lists and an empty string.
 */
package com.binance.dev.base.common

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WebViewCachePolicyGroup(
    @Expose
    @SerializedName("domains")
    val domains: List<String> = emptyList(),
    @Expose
    @SerializedName("paths")
    val paths: List<String> = emptyList(),
    @Expose
    @SerializedName("type")
    val type: String = ""
)
