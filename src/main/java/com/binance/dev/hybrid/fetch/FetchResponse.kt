/*
 * Holds an HTTP reply as Gson serializes it for the page, under the keys status, headers, body and
 * statusText; headers maps each name to all of its values.
 */
package com.binance.dev.hybrid.fetch

import com.google.gson.annotations.SerializedName

data class FetchResponse(
        @SerializedName("status") private val status: Int = 0,
        @SerializedName("headers") private val headers: Map<String, List<String>> = emptyMap(),
        @SerializedName("body") private val body: String = "",
        @SerializedName("statusText") private val statusText: String = ""
) {
    override fun toString(): String {
        return "BardFetchResponse(status=$status, headers=$headers, body=$body, statusText=$statusText)"
    }
}
