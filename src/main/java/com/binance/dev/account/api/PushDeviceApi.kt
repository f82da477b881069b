/*
 * Reports push-device registration and push feedback to the push-center gateway. Each method
 * checks the SDK login state when it is called and serializes the parameter object to a JSON
 * string with the expose Gson. It then sends the body with requestRawIfLoggedIn for logged-in
 * sessions or requestRaw otherwise. Both methods use the same tag source and the Response<Boolean>
 * type, and they differ only in the path.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.pushreport.PushFeedBackParam
import com.binance.dev.pushreport.PushReportParam
import com.binance.dev.user.verify.VerifyApi
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable

class PushDeviceApi : VerifyApi {
    /**
     * Both methods read this into header tags but never reset it, so whatever it holds applies to
     * every report call.
     */
    private var pendingHeaders: String? = null

    // Logged-in and guest sessions post through different client calls.
    override fun reportDevice(param: PushReportParam): Observable<ApiResponse<Boolean>> {
        // The login state is checked once, when the Observable is built. A login change before
        // subscription does not switch the branch.
        return if (LoginStateHelper.isSdkLoggedIn()) {
            val http = BncHttpClient.getInstance()
            val url = ApiHostManager.buildUrl(updateDeviceUrl)
            val tags = RequestTags.createTagMap(pendingHeaders)
            // The parameter becomes a JSON string up front because both raw calls take a prepared
            // body.
            val body = GsonFactory.getExposeGson().toJson(param)
            val type = object : TypeToken<Response<Boolean>>() {}.type
            // requestRawIfLoggedIn is treated as nullable. The !! makes a null result throw
            // NullPointerException here rather than reach the caller.
            http.requestRawIfLoggedIn<Boolean>(url, tags, body, type)!!
        } else {
            val http = BncHttpClient.getInstance()
            val url = ApiHostManager.buildUrl(updateDeviceUrl)
            val tags = RequestTags.createTagMap(pendingHeaders)
            val body = GsonFactory.getExposeGson().toJson(param)
            val type = object : TypeToken<Response<Boolean>>() {}.type
            // The guest branch sends the same URL, tags, body and type through requestRaw.
            http.requestRaw(url, tags, body, type)
        }
    }

    /**
     * This mirrors reportDevice against the feedback path. URL, tags, body and response type
     * are identical in both branches; only the client call depends on login state.
     */
    override fun reportFeedback(param: PushFeedBackParam): Observable<ApiResponse<Boolean>> {
        return if (LoginStateHelper.isSdkLoggedIn()) {
            val http = BncHttpClient.getInstance()
            val url = ApiHostManager.buildUrl(feedbackUrl)
            val tags = RequestTags.createTagMap(pendingHeaders)
            val body = GsonFactory.getExposeGson().toJson(param)
            val type = object : TypeToken<Response<Boolean>>() {}.type
            http.requestRawIfLoggedIn<Boolean>(url, tags, body, type)!!
        } else {
            val http = BncHttpClient.getInstance()
            val url = ApiHostManager.buildUrl(feedbackUrl)
            val tags = RequestTags.createTagMap(pendingHeaders)
            val body = GsonFactory.getExposeGson().toJson(param)
            val type = object : TypeToken<Response<Boolean>>() {}.type
            http.requestRaw(url, tags, body, type)
        }
    }

    companion object {
        private const val updateDeviceUrl =
            "/gateway-api/v1/friendly/push-center/device/update"
        private const val feedbackUrl =
            "/gateway-api/v1/friendly/push-center/device/feedback"
    }
}
