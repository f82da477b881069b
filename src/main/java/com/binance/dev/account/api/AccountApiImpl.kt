/*
 * Implements the UserApi account calls: agent info, registration and its confirmation, password
 * reset and change, and mobile code sending and binding. Each call is one JSON request through the
 * shared BncHttpClient instance. Every method passes one of the fixed gateway paths below to
 * ApiHostManager.buildUrl, builds a tag map from extraHeaders and then clears that field, and adds
 * a parameter map and a Gson type token for Response<T>. The three private paths and the
 * token-less mobile code call go through requestJsonIfLoggedIn, and the rest use requestJson. Each
 * Observable is returned as is, except in confirmRegistration, which maps a SessionInfo reply into
 * a UserLogin.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.ApiResponse as BlankResp
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.pojo.AgentInfo
import com.binance.dev.pojo.SessionInfo
import com.binance.dev.pojo.UserInfo
import com.binance.dev.pojo.UserLogin
import com.binance.dev.user.api.UserApi
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import net.sydalor.Response

/**
 * Keeps no client of its own: each method calls BncHttpClient.getInstance() again.
 */
class AccountApiImpl : UserApi {

    /**
     * Holds headers for the next request only. Every method hands it to RequestTags.createTagMap
     * and then resets it to null, so a value stored here is used by at most one call.
     */
    private var extraHeaders: String? = null

    /*
    * 获取用户开户信息
    */
    private val agentInfoPath = "/gateway-api/v1/public/account/agent-info/get"

    /*
    * 注册
    */
    private val registerPath = "/gateway-api/v1/public/account/user/register"

    /*
     * 重置密码发送验证码
     */
    private val forgetPasswordPath = "/gateway-api/v1/public/account/app/forget-password"

    /*
     * 发送手机号验证码
     */
    private val sendMobileVerifyCodePath = "/gateway-api/v1/protect/account/mobile/send-mobile-verify-code"

    /*
     * 绑定设备发送验证码
     */
    private val sendBindMobileCodePath = "/gateway-api/v1/private/account/user/send-bind-mobile-verify-code"

    /*
     * 绑定设备
     */
    private val bindMobilePath = "/gateway-api/v1/private/account/user/bind-mobile"

    /*
     * 再次发送验证码
     */
    private val resendPwdCodePath = "/gateway-api/v1/public/account/app/resend-pwd-code"

    /*
     * 激活账号
     */
    private val activePath = "/gateway-api/v1/public/account/app/active"

    /*
     * 确认注册
     */
    private val registerConfirmPath = "/gateway-api/v1/public/account/user/registerConfirmForNewProcess"

    /*
     * 验证验证码
     */
    private val passwordVerifyPath = "/gateway-api/v1/public/account/app/password-verify"

    /*
     * 重置密码
     */
    private val resetPasswordPath = "/gateway-api/v1/public/account/app/reset-password"

    /*
     * 更改密码
     */
    private val updatePasswordPath = "/gateway-api/v1/private/account/user/update-password"

    /**
     * Runs inside also, after createTagMap has already read extraHeaders. The current value still
     * reaches this request, and later requests start from null.
     */
    private fun clearExtraHeaders() {
        extraHeaders = null
    }

    /**
     * 获取用户开户信息
     */
    override fun getAgentInfo(agentId: String): Observable<ApiResponse<AgentInfo>> {
        // The anonymous TypeToken subclass keeps the full generic type Response<AgentInfo> at
        // runtime, which Gson needs because generics are erased. Every method here uses the same
        // pattern for its own reply type.
        return BncHttpClient.getInstance()
                .requestJson(
                        ApiHostManager.buildUrl(agentInfoPath),
                        RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                        mapOf("agentId" to agentId),
                        object : TypeToken<Response<AgentInfo>>() {}.type
                )
    }

    /**
     * 重置密码发送验证码
     */
    override fun forgetPassword(
        email: String,
        geetestChallenge: String,
        geetestSecCode: String,
        geetestValidate: String,
        gtId: String,
        validateCodeType: String
    ): Observable<ApiResponse<String>> {
        // isNewRegistrationProcess is fixed to true here, as in resendPasswordCode and register,
        // so the parameter map mixes String and Boolean values. The geetest fields, gtId and
        // validateCodeType are forwarded unchanged.
        return BncHttpClient.getInstance()
                .requestJson(
                        ApiHostManager.buildUrl(forgetPasswordPath),
                        RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                        mapOf(
                                "email" to email,
                                "geetestChallenge" to geetestChallenge,
                                "geetestSecCode" to geetestSecCode,
                                "geetestValidate" to geetestValidate,
                                "gtId" to gtId,
                                "validateCodeType" to validateCodeType,
                                "isNewRegistrationProcess" to true
                        ),
                        object : TypeToken<Response<String>>() {}.type
                )
    }

    /**
     * 再次发送验证码
     */
    override fun resendPasswordCode(email: String): Observable<ApiResponse<BlankResp>> {
        // Sends the same fixed isNewRegistrationProcess flag as forgetPassword, alongside the
        // email.
        return BncHttpClient.getInstance()
                .requestJson(
                        ApiHostManager.buildUrl(resendPwdCodePath),
                        RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                        mapOf("email" to email, "isNewRegistrationProcess" to true),
                        object : TypeToken<Response<BlankResp>>() {}.type
                )
    }

    /**
     * 发送手机号验证码
     */
    override fun sendMobileVerifyCodeWithToken(token: String, email: String): Observable<ApiResponse<BlankResp>> {
        // Shares sendMobileVerifyCodePath with sendMobileVerifyCode, but it uses requestJson and
        // carries the caller's token itself as an x-token header, with the email in the body.
        return BncHttpClient.getInstance()
                .requestJson(
                        ApiHostManager.buildUrl(sendMobileVerifyCodePath),
                        RequestTags.createTagMap(extraHeaders)
                                .toMutableMap()
                                .also {
                                    clearExtraHeaders()
                                    // toMutableMap makes a new map, so x-token is added without
                                    // writing into the map that createTagMap returned. An x-token
                                    // key already in the tag map would be replaced by this
                                    // argument.
                                    it["x-token"] = token
                                },
                        mapOf("email" to email),
                        object : TypeToken<Response<BlankResp>>() {}.type
                )
    }

    /**
     * 重置密码验证验证码
     */
    override fun verifyCode(
            email: String,
            verifyCode: String
    ): Observable<ApiResponse<BlankResp>> {
        // Sends only email and verifyCode. resetPassword takes its own verifyCode argument, so the
        // code has to be passed again there.
        return BncHttpClient.getInstance()
                .requestJson(
                        ApiHostManager.buildUrl(passwordVerifyPath),
                        RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                        mapOf("email" to email, "verifyCode" to verifyCode),
                        object : TypeToken<Response<BlankResp>>() {}.type
                )
    }


    /**
     * 注册
     */
    override fun register(
            deviceInfo: String,
            agentId: String,
            email: String,
            password: String,
            geetestChallenge: String,
            geetestSecCode: String,
            geetestValidate: String,
            gtId: String,
            registerChannel: String,
            validateCodeType: String
    ): Observable<ApiResponse<UserInfo>> {
        // deviceInfo goes out as a header, not in the body. The other nine arguments plus
        // isNewRegistrationProcess make up the body's ten entries.
        return BncHttpClient.getInstance()
                .requestJson(
                        ApiHostManager.buildUrl(registerPath),
                        RequestTags.createTagMap(extraHeaders)
                                .toMutableMap()
                                .also {
                                    clearExtraHeaders()
                                    // Written into the copied map after clearExtraHeaders, so any
                                    // device-info key from createTagMap is replaced by this
                                    // argument.
                                    it["device-info"] = deviceInfo
                                },
                        mapOf(
                                "agentId" to agentId,
                                "email" to email,
                                "password" to password,
                                "geetestChallenge" to geetestChallenge,
                                "geetestSecCode" to geetestSecCode,
                                "geetestValidate" to geetestValidate,
                                "gtId" to gtId,
                                "registerChannel" to registerChannel,
                                "validateCodeType" to validateCodeType,
                                "isNewRegistrationProcess" to true
                        ),
                        object : TypeToken<Response<UserInfo>>() {}.type
                )
    }

    /**
     * 激活账号
     */
    override fun activateAccount(email: String, verifyCode: String): Observable<ApiResponse<BlankResp>> =
            BncHttpClient.getInstance()
                    .requestJson(
                            ApiHostManager.buildUrl(activePath),
                            RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                            mapOf(
                                    "email" to email,
                                    "verifyCode" to verifyCode
                            ),
                            object : TypeToken<Response<BlankResp>>() {}.type
                    )

    /**
     * 重置密码
     */
    override fun resetPassword(email: String, password: String, verifyCode: String): Observable<ApiResponse<BlankResp>> {
        // The body holds email, the new password and verifyCode, and no isNewRegistrationProcess
        // flag is added, unlike forgetPassword.
        return BncHttpClient.getInstance()
                .requestJson(
                        ApiHostManager.buildUrl(resetPasswordPath),
                        RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                        mapOf(
                                "email" to email,
                                "password" to password,
                                "verifyCode" to verifyCode
                        ),
                        object : TypeToken<Response<BlankResp>>() {}.type
                )
    }

    /**
     * 登录（注册确认流程）
     */
    override fun confirmRegistration(email: String, verifyCode: String): Observable<ApiResponse<UserLogin>> {
        // requestJson is typed to SessionInfo explicitly to match the type token, and map then
        // turns each reply into the UserLogin that the interface returns.
        return BncHttpClient.getInstance().requestJson<SessionInfo>(
                ApiHostManager.buildUrl(registerConfirmPath),
                RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                mapOf(
                        "email" to email,
                        "verifyCode" to verifyCode
                ),
                object : TypeToken<Response<SessionInfo>>() {}.type
        ).map {
            val userLogin = UserLogin()
            // A null data object yields an empty token rather than null.
            userLogin.token = it.data?.token ?: ""
            // Set to true for every reply, whatever code the server returned.
            userLogin.emailVerified = true
            // Any?.toString gives the text "null" when data or userId is null, so userId never
            // ends up as Kotlin null. For a userId of 12345, the field becomes "12345".
            userLogin.userId = it.data?.userId.toString()
            // Taken from the argument, because SessionInfo is read only for token and userId.
            userLogin.email = email
            // code and set-cookie pass through unchanged, so callers can still check the server
            // outcome.
            return@map ApiResponse(userLogin, it.code, it.setCookie)
        }
    }

    /**
     * 绑定设备发送验证码
     */
    override fun sendBindMobileCode(mobile: String, mobileCode: String): Observable<ApiResponse<BlankResp>> {
        // Goes through requestJsonIfLoggedIn like the other private paths, and passes mobile and
        // mobileCode as given.
        return BncHttpClient.getInstance()
                .requestJsonIfLoggedIn(
                        ApiHostManager.buildUrl(sendBindMobileCodePath),
                        RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                        mapOf(
                                "mobile" to mobile,
                                "mobileCode" to mobileCode
                        ),
                        object : TypeToken<Response<BlankResp>>() {}.type
                )
    }

    /**
     * 绑定设备
     */
    override fun bindMobile(mobile: String, mobileCode: String, smsCode: String, googleCode: String?): Observable<ApiResponse<BlankResp>> {
        // The body is built as a mutable String map so that googleCode can be left out, while
        // mobile, mobileCode and smsCode are always sent.
        return BncHttpClient.getInstance().requestJsonIfLoggedIn( ApiHostManager.buildUrl(bindMobilePath),
                RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                mutableMapOf<String, String>()
                        .also {
                            it["mobile"] = mobile
                            it["mobileCode"] = mobileCode
                            it["smsCode"] = smsCode
                            // isNullOrBlank also smart-casts googleCode to String for the
                            // assignment. A null, "" or "  " value leaves the key out, while
                            // "123456" is sent.
                            if (!googleCode.isNullOrBlank()) {
                                it["googleCode"] = googleCode
                            }
                        },
                object : TypeToken<Response<BlankResp>>() {}.type
        )
    }

    /**
     * 发送手机号验证码
     */
    override fun sendMobileVerifyCode(): Observable<ApiResponse<BlankResp>> {
        // Posts an empty body; only the URL, the tag map and the session go out.
        return BncHttpClient.getInstance()
                .requestJsonIfLoggedIn(
                        ApiHostManager.buildUrl(sendMobileVerifyCodePath),
                        RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                        mapOf(),
                        object : TypeToken<Response<BlankResp>>() {}.type
                )
    }

    /**
     * 更新密码 更新用户密码。
     */
    override fun updatePassword(authType: String, code: String, newPassword: String, oldPassword: String): Observable<ApiResponse<BlankResp>> {
        // oldPassword and newPassword go in one body with authType and code, and none of the four
        // values is checked here before sending.
        return BncHttpClient.getInstance()
                .requestJsonIfLoggedIn(
                        ApiHostManager.buildUrl(updatePasswordPath),
                        RequestTags.createTagMap(extraHeaders).also { clearExtraHeaders() },
                        mapOf(
                                "authType" to authType,
                                "code" to code,
                                "newPassword" to newPassword,
                                "oldPassword" to oldPassword
                        ),
                        object : TypeToken<Response<BlankResp>>() {}.type
                )
    }
}
