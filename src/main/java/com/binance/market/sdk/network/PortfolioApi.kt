/*
 * Builds the portfolio requests that add, remove and list symbols, each sent through
 * requestIfLoggedIn on the shared HTTP client and returned as an RxJava Observable. Every call
 * resolves its path through ApiHostManager. It then turns the pending tag into headers, and the
 * also block clears the tag only after createTagMap has read it. The nested TypeToken classes give
 * the client the generic Response types it needs to parse each reply.
 */
package com.binance.market.sdk.network

import com.binance.base.net.response.ApiResponse as NetResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import net.sydalor.Response

object PortfolioApi {
    /**
     * Pending request tag; each call copies it into the headers and resets it to null, so it
     * applies to at most one request.
     */
    private var tag: String? = null

    private fun clearTag(){
        tag = null
    }

    fun addPortfolio(symbol: String): Observable<NetResponse<ApiResponse>> {
        val url = ApiHostManager.buildUrl("/exchange-api/v1/private/asset-service/portfolio/add")
        return BncHttpClient.getInstance().requestIfLoggedIn(url,
                headers = RequestTags.createTagMap(tag).also { clearTag() },
                params = mapOf("symbol" to symbol),
                type = AddPortfolioType().type)

    }

    fun deletePortfolio(symbols: ArrayList<String>): Observable<NetResponse<ApiResponse?>> {
        val url = ApiHostManager.buildUrl("/exchange-api/v1/private/asset-service/portfolio/del")
        // The symbols travel as one comma-joined parameter, e.g. [BTCUSDT, ETHBTC] becomes
        // "BTCUSDT,ETHBTC", and an empty list sends an empty string.
        return BncHttpClient.getInstance().requestIfLoggedIn(url,
                headers = RequestTags.createTagMap(tag).also { clearTag() },
                params = mapOf("symbols" to symbols.joinToString(",")),
                type = DeletePortfolioType().type)

    }

    fun getPortfolio(): Observable<NetResponse<List<String?>?>> {
        val url = ApiHostManager.buildUrl("/exchange-api/v1/private/asset-service/portfolio/get")
        return BncHttpClient.getInstance().requestIfLoggedIn(url,
                headers = RequestTags.createTagMap(tag).also { clearTag() },
                type = PortfolioType().type)
    }

    class AddPortfolioType: TypeToken<Response<ApiResponse>>()

    class DeletePortfolioType : TypeToken<Response<ApiResponse?>?>()

    class PortfolioType : TypeToken<Response<List<String?>?>?>()
}
