/*
 * Wraps the Google authenticator and mobile-unbinding endpoints behind GAuthApi. Each method
 * builds a full URL from a fixed gateway path with ApiHostManager and tags the request from
 * sessionHeader. It then passes the parameters and a Gson TypeToken to the shared BncHttpClient
 * and returns its Observable unchanged. getGeetestCode alone uses requestJson and a public path;
 * the rest use requestJsonIfLoggedIn and private paths.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.user.api.GAuthApi
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.ApiResponse as BlankResp
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.pojo.GAuthSecretKey
import com.binance.dev.pojo.GeetestCode
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable

class GoogleAuthApi : GAuthApi {
    private val gtCodePath = "/gateway-api/v1/public/common/security/gt-code"
    private val generateSecretKeyPath = "/gateway-api/v1/private/account/user/generate-secret-key"
    private val bindGoogleVerifyPath = "/gateway-api/v1/private/account/user/bind-google-verify"
    // Passed to the next request's tags only, then cleared
    private var sessionHeader: String? = null
    private val unbindGoogleVerifyPath = "/gateway-api/v1/private/account/user/unbind-google-verify"
    private val unbindMobilePath = "/gateway-api/v1/private/account/user/unbind-mobile"
    /**
     * The anonymous TypeToken subclass keeps the full generic type Response<BlankResp> at runtime,
     * so Gson can parse the envelope; a plain class literal would lose the type argument to
     * erasure.
     */
    override fun unbindMobile(password: String, smsCode: String): Observable<ApiResponse<BlankResp>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(unbindMobilePath),
            RequestTags.createTagMap(sessionHeader).also {
                // createTagMap has already read sessionHeader before this block runs, so the value
                // reaches this request's tags and is then cleared; clearing first would always tag
                // with null.
                sessionHeader = null
            },
            mapOf(
                "password" to password,
                "smsCode" to smsCode
            ),
            object : TypeToken<Response<BlankResp>>() {}.type)

    /**
     * No params are given, so type is passed by name and the body falls back to requestJson's
     * default.
     */
    override fun getGeetestCode(): Observable<ApiResponse<GeetestCode>> =
        BncHttpClient.getInstance().requestJson(
            ApiHostManager.instance.buildUrl(gtCodePath),
            RequestTags.createTagMap(sessionHeader).also {
                sessionHeader = null
            },
            type = object : TypeToken<Response<GeetestCode>>() {}.type)

    override fun getGAuthSecret(): Observable<ApiResponse<GAuthSecretKey>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(generateSecretKeyPath),
            RequestTags.createTagMap(sessionHeader).also {
                sessionHeader = null
            },
            type = object : TypeToken<Response<GAuthSecretKey>>() {}.type)

    override fun bindGAuth(
        googleCode: String,
        password: String,
        secretKey: String,
        smsCode: String?
    ): Observable<ApiResponse<BlankResp>> {

        // Typed as a mutable Map<String, Any> so the optional smsCode can be added after the three
        // required fields.
        val params = mutableMapOf<String, Any>(
            "googleCode" to googleCode,
            "password" to password,
            "secretKey" to secretKey
        )
        smsCode?.let {
            // Null, empty and whitespace-only codes add no key at all: smsCode = "  " leaves three
            // entries, while "123456" adds a fourth.
            if (it.isNotBlank()) params["smsCode"] = it
        }
        return BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(bindGoogleVerifyPath),
            RequestTags.createTagMap(sessionHeader).also {
                sessionHeader = null
            },
            params,
            object : TypeToken<Response<BlankResp>>() {}.type)
    }

    override fun unbindGAuth(
        googleCode: String,
        password: String
    ): Observable<ApiResponse<BlankResp>> {

        // Only the authenticator code and password are sent, with no secret key or optional SMS
        // code as in bindGAuth.
        val params = mapOf(
            "googleCode" to googleCode,
            "password" to password
        )

        return BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(unbindGoogleVerifyPath),
            RequestTags.createTagMap(sessionHeader).also {
                sessionHeader = null
            },
            params,
            object : TypeToken<Response<BlankResp>>() {}.type)
    }
}
