/*
 * Fetches the account's trade info from a private gateway path through requestIfLoggedIn, with no
 * parameters or header tags.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.pojo.TradeInfo
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable

/**
 * It implements no interface and keeps no pending tag string, so callers create it and call
 * getTradeInfo directly.
 */
class TradeInfoApi {

    companion object {
        private const val tradeInfoUrl =
            "/gateway-api/v1/private/account/trade-info/get"
    }

    fun getTradeInfo(): Observable<ApiResponse<TradeInfo>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(tradeInfoUrl)
        val type = object : TypeToken<Response<TradeInfo>>() {}.type
        return http.requestIfLoggedIn(url, type = type)
    }
}
