/*
 * Builds the account authentication requests: password login, two-factor login, logout,
 * login-token fetch, QR-code scan and confirm, and resending an activation code. Each method takes
 * the shared BncHttpClient and turns a relative gateway path into a full URL with ApiHostManager.
 * It builds header tags from pendingHeaders and then clears that field, so any pending value
 * reaches only one request. Parameters go into a map, a Gson TypeToken fixes the response type,
 * and the method returns the client's Observable as it is.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.ApiResponse as BlankResp
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.pojo.UserLogin
import com.binance.dev.user.api.AuthApi
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable

class AuthCenterApi : AuthApi {
    /**
     * Raw tag string that RequestTags.createTagMap turns into headers. Each request method reads
     * it and then resets it to null, so a value never carries over to a second call.
     */
    private var pendingHeaders: String? = null
    /**
     * Paths under /private/ are sent through requestIfLoggedIn. The /public/ ones use requestPost,
     * requestWithOptionalToken or requestJson.
     */
    private val loginUrl = "/gateway-api/v1/public/authcenter/login"
    private val logoutUrl = "/gateway-api/v1/private/authcenter/logout"
    private val authUrl = "/gateway-api/v1/public/authcenter/auth"
    private val scanUrl = "/gateway-api/v1/private/qrcode/scan"
    private val qrAuthUrl = "/gateway-api/v1/private/qrcode/auth"
    private val resendActiveUrl = "/gateway-api/v1/public/account/app/resend-active-code"

    override fun confirmQrLogin(qrCode: String): Observable<ApiResponse<BlankResp>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(qrAuthUrl)
        // The tags must be read before clearing. Swapping this line with the next would always
        // pass null to createTagMap.
        val tags = RequestTags.createTagMap(pendingHeaders)
        clearPendingHeaders()
        val params = mapOf("qrCode" to qrCode)
        // The anonymous subclass keeps the full generic type Response<BlankResp> at runtime, which
        // erasure would otherwise remove.
        val type = object : TypeToken<Response<BlankResp>>() {}.type
        return http.requestIfLoggedIn(url, params, tags, type)
    }

    // The tag only applies to the next request.
    private fun clearPendingHeaders() {
        pendingHeaders = null
    }

    override fun logout(): Observable<ApiResponse<BlankResp>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(logoutUrl)
        val tags = RequestTags.createTagMap(pendingHeaders)
        clearPendingHeaders()
        val type = object : TypeToken<Response<BlankResp>>() {}.type
        // Logout sends no parameters, so named arguments skip the params slot.
        return http.requestIfLoggedIn(url, headers = tags, type = type)
    }

    override fun login(
        deviceInfo: String,
        email: String,
        password: String,
        geetestChallenge: String,
        geetestSecCode: String,
        geetestValidate: String,
        gtId: String,
        validateCodeType: String
    ): Observable<ApiResponse<UserLogin>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(loginUrl)
        // The tags are copied into a mutable map so the device-info header can be added.
        val tags = RequestTags.createTagMap(pendingHeaders).toMutableMap()
        clearPendingHeaders()
        // This is set after the tag map is built, so it replaces any device-info key that came
        // from pendingHeaders.
        tags["device-info"] = deviceInfo
        val params = mutableMapOf<String, String>()
        params["email"] = email
        params["password"] = password
        params["geetestChallenge"] = geetestChallenge
        params["geetestSecCode"] = geetestSecCode
        params["geetestValidate"] = geetestValidate
        params["gtId"] = gtId
        params["validateCodeType"] = validateCodeType
        val type = object : TypeToken<Response<UserLogin>>() {}.type
        return http.requestPost(url, params, tags, type)
    }

    /**
     * This posts to the same login path as login. It differs in the authType and
     * verifyCode fields and in the x-token header.
     */
    override fun loginWithTwoFa(
        deviceInfo: String,
        authType: String,
        email: String,
        password: String,
        verifyCode: String,
        token: String
    ): Observable<ApiResponse<UserLogin>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(loginUrl)
        val tags = RequestTags.createTagMap(pendingHeaders).toMutableMap()
        clearPendingHeaders()
        // x-token carries the token argument. Like device-info, it overwrites a same-named pending
        // tag.
        tags["x-token"] = token
        tags["device-info"] = deviceInfo
        val params = mutableMapOf<String, String>()
        params["authType"] = authType
        params["email"] = email
        params["password"] = password
        params["verifyCode"] = verifyCode
        val type = object : TypeToken<Response<UserLogin>>() {}.type
        return http.requestPost(url, params, tags, type)
    }

    override fun getLoginToken(): Observable<ApiResponse<String>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(authUrl)
        val tags = RequestTags.createTagMap(pendingHeaders)
        clearPendingHeaders()
        val type = object : TypeToken<Response<String>>() {}.type
        // No parameters are sent, and the payload is typed as a plain String.
        return http.requestWithOptionalToken(url, headers = tags, type = type)
    }

    override fun scanQrLogin(qrCode: String): Observable<ApiResponse<BlankResp>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(scanUrl)
        val tags = RequestTags.createTagMap(pendingHeaders)
        clearPendingHeaders()
        val params = mapOf("qrCode" to qrCode)
        val type = object : TypeToken<Response<BlankResp>>() {}.type
        return http.requestIfLoggedIn(url, params, tags, type)
    }

    override fun resendActiveCode(email: String): Observable<ApiResponse<String>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(resendActiveUrl)
        val tags = RequestTags.createTagMap(pendingHeaders).toMutableMap()
        clearPendingHeaders()
        val params = mutableMapOf<String, Any>()
        params["email"] = email
        // Values are typed Any so this flag stays a Boolean in the body instead of becoming a
        // string.
        params["isNewRegistrationProcess"] = true
        val type = object : TypeToken<Response<String>>() {}.type
        return http.requestJson(url, tags, params, type)
    }
}
