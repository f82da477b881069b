/*
 * Implements the card state data source with two requests to URLs built by ApiHostManager:
 * fetchCardState calls the intent-status path with no parameters, and queryCardState posts the
 * chosen stateCode to the intent path. Both parse the body as Response<CardStateBean> and return
 * an Observable of ApiResponse.
 */
package com.binance.card.internal.data.remote

import com.binance.base.net.response.ApiResponse
import com.binance.card.api.CardStateBean
import com.binance.card.internal.data.CardStateRepository as CardStateDataSource
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import net.sydalor.Response

class CardStateRepository : CardStateDataSource {

    private val statusPath = "/gateway-api/v1/private/cards/intent-status"
    private val intentPath = "/gateway-api/v1/private/cards/intent"

    /**
     * The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can parse
     * CardStateBean inside Response.
     */
    override fun fetchCardState(): Observable<ApiResponse<CardStateBean>> =
        BncHttpClient.getInstance().requestIfLoggedIn(
            ApiHostManager.buildUrl(statusPath),
            type = object : TypeToken<Response<CardStateBean>>() {}.type
        )

    override fun queryCardState(stateCode: String): Observable<ApiResponse<CardStateBean>> =
        BncHttpClient.getInstance().requestPostIfLoggedIn(
            ApiHostManager.buildUrl(intentPath),
            params = hashMapOf("stateCode" to stateCode),
            type = object : TypeToken<Response<CardStateBean>>() {}.type
        )
}
