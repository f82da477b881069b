/*
 * Fetches open orders for one symbol and account type, reading and then clearing a one-shot tag
 * string before each request.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.pojo.Order
import com.binance.dev.user.api.SecurityRecordApi
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable

/**
 * As the SecurityRecordApi implementation, getOpenOrders returns open orders from the streamer
 * order endpoint.
 */
class OpenOrdersApi : SecurityRecordApi {
    companion object {
        private const val openOrdersUrl =
            "/exchange-api/v1/private/streamer/order/get-open-orders"
    }

    /**
     * Raw tag string consumed by the next getOpenOrders call and then reset to null.
     */
    private var pendingHeaders: String? = null

    // The tag only applies to the next request.
    private fun clearPendingHeaders() {
        pendingHeaders = null
    }

    override fun getOpenOrders(symbol: String, accountType: String): Observable<ApiResponse<List<Order>>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(openOrdersUrl)
        val tags = RequestTags.createTagMap(pendingHeaders)
        // The field is cleared only after createTagMap has read it, so the pending value reaches
        // exactly this request.
        clearPendingHeaders()
        val params = mutableMapOf<String, String>()
        params["symbol"] = symbol
        params["accountType"] = accountType
        // The anonymous TypeToken keeps List<Order> inside Response at runtime, so Gson parses the
        // elements as Order.
        val type = object : TypeToken<Response<List<Order>>>() {}.type
        // Both symbol and accountType go as string parameters through requestIfLoggedIn, matching
        // the private path.
        return http.requestIfLoggedIn(url, params, tags, type)
    }
}
