/*
 * Gson model of one API domain entry; missing keys default to empty strings, and the domain field
 * is private.
 */
package com.binance.dev.base.common

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DomainInfo(
    @Expose
    @SerializedName("domain")
    private val domain: String = "",
    @Expose
    @SerializedName("key")
    val key: String = "",
    @Expose
    @SerializedName("name")
    val name: String = ""
)
