/*
 * Builds requests for the price-alert endpoints (add, delete, load) and a currency-info lookup.
 * The alert calls return RxJava Observables, while getCurrencyInfo suspends and returns the parsed
 * list. Each method resolves its path with ApiHostManager.buildUrl, builds header tags from the
 * shared authToken, then clears that token, and passes a Gson TypeToken describing the response
 * body. The alert calls use the IfLoggedIn client variants; getCurrencyInfo uses plain request,
 * awaited on the IO dispatcher.
 */
package com.binance.market.repository

import com.binance.base.net.response.ApiResponse
import com.binance.base.net.response.ResponseWrapper
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BlankResp
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.market.repository.pojo.Alert
import com.binance.market.sdk.pojo.InfoCurrency
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirstOrNull
import kotlinx.coroutines.withContext
import net.sydalor.Response

/**
 * A singleton, so authToken is one value shared by every caller of these methods.
 */
object MarketRepository {

    // Used for the tags of the next request only, then cleared.
    private var authToken: String? = null


    /**
     * Called from each request builder's also block, after createTagMap has already read the
     * token.
     */
    private fun clearAuthToken() {
        authToken = null
    }

    /**
     * All four values are sent as strings exactly as given, with no number parsing or checks here.
     */
    fun addPriceAlert(baseAsset: String, lastPrice: String, price: String, quoteAsset: String): Observable<ApiResponse<Alert>> {
        val requestUrl = ApiHostManager.buildUrl("/gateway-api/v1/private/notification/alertprice/add")
        val parameters = mapOf(
            "baseAsset" to baseAsset,
            "lastPrice" to lastPrice,
            "price" to price,
            "quoteAsset" to quoteAsset
        )
        // The also block runs after createTagMap(authToken) is evaluated, so this request still
        // gets the token and the next request starts with none.
        return BncHttpClient.getInstance().requestPostIfLoggedIn(requestUrl, headers = RequestTags.createTagMap(authToken).also { clearAuthToken() }, params = parameters, type = object : TypeToken<Response<Alert>>() {}.type)
    }

    /**
     * The body is parsed as BlankResp, so callers only learn success or failure, not data.
     */
    fun deleteAlerts(idList: List<String>): Observable<ApiResponse<Any>> {
        val requestUrl = ApiHostManager.buildUrl("/gateway-api/v1/private/notification/alertprice/delete")
        // The ids become one comma-joined field, e.g. listOf("12", "34") gives "12,34" and an
        // empty list gives "".
        val parameters = mapOf("idList" to idList.joinToString(","))
        return BncHttpClient.getInstance().requestPostIfLoggedIn(requestUrl, headers = RequestTags.createTagMap(authToken).also { clearAuthToken() }, params = parameters, type = object : TypeToken<Response<BlankResp>>() {}.type)
    }

    /**
     * Sends no parameters and parses the body as a list of Alert.
     */
    fun loadAlerts(): Observable<ApiResponse<List<Alert>>> {
        val requestUrl = ApiHostManager.buildUrl("/gateway-api/v1/private/notification/alertprice/load")
        return BncHttpClient.getInstance().requestIfLoggedIn(requestUrl, headers = RequestTags.createTagMap(authToken).also { clearAuthToken() }, type = object : TypeToken<Response<List<Alert>>>() {}.type)
    }

    /**
     * Unlike the alert calls, this parses through ResponseWrapper and sets jsonFlag = true.
     */
    suspend fun getCurrencyInfo(symbol: String, language: String): List<InfoCurrency>? = withContext(Dispatchers.IO) {
        val request: Observable<ApiResponse<List<InfoCurrency>>> = BncHttpClient.getInstance().request(
            ApiHostManager.buildUrl("/info-api/v1/public/symbol/currencies"),
            headers = RequestTags.createTagMap(authToken).also { clearAuthToken() },
            params = hashMapOf("symbol" to symbol, "language" to language), type = object : TypeToken<ResponseWrapper<List<InfoCurrency>>>() {}.type, jsonFlag = true)
        // awaitFirstOrNull resumes with the first emission or null if the stream completes empty,
        // so the result is null then or when data is null; a stream error is thrown to the caller.
        request.awaitFirstOrNull()?.data
    }


}
