/*
 * Posts tracking events to a monitor log path built with UrlBuilder rather than ApiHostManager,
 * and tags each post with the stored unique id.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.UrlBuilder
import com.binance.dev.base.net.ApiResponse as BlankResp
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.storage.getUniqueId
import com.binance.dev.user.api.TrackingApi
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import storage.prefs.SharedPreferenceManager
import io.reactivex.Observable

class LogApi : TrackingApi {

    override fun postEvent(data: Map<String, Any>): Observable<ApiResponse<BlankResp>> {
        val http = BncHttpClient.getInstance()
        val url = UrlBuilder.buildUrl(logUrl)
        // The BNC-UUID value is read from shared preferences on every call, so a changed id
        // applies to the next event.
        val tags = mapOf("BNC-UUID" to SharedPreferenceManager.getInstance().getUniqueId())
        val type = object : TypeToken<Response<BlankResp>>() {}.type
        // data is posted as a JSON body as given; its keys become the field names.
        return http.requestJson(url, tags, data, type)
    }

    private companion object {
        private const val logUrl = "/monitor/v1/log"
    }
}
