/*
 * Fetches the app's dynamic boot configuration from a public gateway path and returns the client's
 * Observable of BootConfig.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.common.BootConfig
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.user.api.CommonConfigApi
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable

class BootConfigApi : CommonConfigApi {
    companion object {
        private const val configUrl =
            "/gateway-api/v1/public/common/config/fiat-app/dynamic-config"
    }

    override fun getCommonConfig(): Observable<ApiResponse<BootConfig>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(configUrl)
        val type = object : TypeToken<Response<BootConfig>>() {}.type
        // Only the URL and the Response<BootConfig> type are passed; the other arguments take
        // their defaults, so no tags or parameters are sent.
        return http.request(url, type = type)
    }
}
