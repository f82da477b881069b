/*
 * Fetches the recurring-buy configuration over the shared HTTP client. It builds the full URL from
 * a fixed relative path and turns the optional query into request tags. It hands the client a Gson
 * type token so the body can be parsed as the generic response.
 */
package com.binance.ocbs.api.data.repository

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.ocbs.api.data.repository.pojo.RecurringConfigResponse
import io.reactivex.Observable

class RecurringConfigRepositoryImpl : RecurringConfigRepository {

    /**
     * Read once per request and then reset to null.
     */
    private var query: String? = null
    private val endpoint: String = "/gateway-api/v1/public/ocbs/get-recurring-buy-config"

    private fun clearQuery() {
        query = null
    }

    override fun getRecurringConfig(): Observable<ApiResponse<RecurringConfigResponse>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(endpoint)
        // Tags are built before clearQuery runs, so they still carry this request's query value.
        val tags = RequestTags.createTagMap(query)
        // the query only applies to a single request
        clearQuery()
        // A TypeToken subclass keeps the generic argument at runtime, which the client needs to
        // parse the body.
        return client.request(url, tags, type = RecurringConfigTypeToken().type)
    }
}
