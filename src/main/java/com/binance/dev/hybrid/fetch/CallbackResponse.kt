/*
 * Wraps one fetch outcome for the page; default Gson leaves out null fields, so the JSON carries
 * either error or response.
 */
package com.binance.dev.hybrid.fetch

import com.google.gson.annotations.SerializedName

data class CallbackResponse(
        @SerializedName("error") private val error: String?,
        @SerializedName("response") private val response: FetchResponse?
) {
    override fun toString(): String {
        return "CallbackResponse(error=$error, response=$response)"
    }
}
