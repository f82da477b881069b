/*
 * Gson model of the boot configuration: timeouts kept as strings, API and web view domain lists,
 * web view cache policy groups, route path whitelist, delisted coins and a disabled-config string.
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and Gson leaves empty
 * strings or empty lists for keys missing from the JSON. Each field is marked @Expose, so a Gson
 * set to read only exposed fields still fills it.
 */
package com.binance.dev.base.common

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BootConfig(
    @Expose
    @SerializedName("connectTimeout")
    val connectTimeout: String = "",
    @Expose
    @SerializedName("reqTimeout")
    val reqTimeout: String = "",
    @Expose
    @SerializedName("resTimeout")
    val resTimeout: String = "",
    @Expose
    @SerializedName("apiVerifiedDomains")
    val apiVerifiedDomains: List<String> = emptyList(),
    @Expose
    @SerializedName("webviewDomainWhitelist")
    val webviewDomainWhitelist: List<String> = emptyList(),
    @Expose
    @SerializedName("webviewVerifiedDomains")
    val webviewVerifiedDomains: List<String> = emptyList(),
    @Expose
    @SerializedName("apiDomainList")
    val apiDomainList: List<DomainInfo> = emptyList(),
    @Expose
    @SerializedName("networkPolicy")
    private val networkPolicy: List<Any> = emptyList(),
    @Expose
    @SerializedName("webviewCachePolicy")
    val webviewCachePolicy: List<WebViewCachePolicyGroup> = emptyList(),
    @Expose
    @SerializedName("routePathWhitelist")
    val routePathWhitelist: List<String> = emptyList(),
    @Expose
    @SerializedName("delistedCoins")
    val delistedCoins: List<String> = emptyList(),
    @Expose
    @SerializedName("disbaledConfig")
    val disbaledConfig: String = ""
)
