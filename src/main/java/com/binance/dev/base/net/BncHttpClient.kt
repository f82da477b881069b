package com.binance.dev.base.net

import com.binance.aquarius.http.BncHttpClient2
import com.binance.aquarius.http.ClientHolder
import com.binance.aquarius.http.HttpClientConfig
import com.binance.base.net.NetworkErrorListener
import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.google.gson.JsonIOException
import io.reactivex.Observable
import java.lang.reflect.Type
import okhttp3.OkHttpClient

/**
 * Wrapper around the aquarius http client.
 * Call [init] to initialize the http client before you use it,
 * otherwise [getOrCreate] initializes it with the default config.
 */
class BncHttpClient private constructor() {


    /**
     * @param requestPath request path without the host
     * @param params The request parameters
     * @param headers The request headers
     * @param type The [Type] of the response model,
     * for JAVA users, you may need a gson TypeToken to get the [java.lang.reflect.Type]
     * @param jsonFlag passed on to the underlying client
     * @return [io.reactivex.Observable] that emits an [ApiResponse]
     *
     * basic request, the access token is added when logged in
     */
    fun <R> requestWithOptionalToken(requestPath: String, params: Map<String, String>? = null,
                                     headers: Map<String, String>? = null,
                                     type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>> {
        // The token is sent as the request parameter x-token, not as a header. Any x-token the
        // caller supplied is overwritten.
        val loginState = LoginStateHelper.getLoginState()
        return if (loginState.isLogin) {
            // Params are copied, so the caller's map is never modified. Null params become an
            // empty map.
            val tempParams = params?.toMutableMap() ?: mutableMapOf()
            tempParams["x-token"] = loginState.token
            request(requestPath, tempParams, headers, type, jsonFlag)
        } else {
            // When logged out the request is still sent, without a token, with an empty map in
            // place of null.
            request(requestPath, params?.toMutableMap() ?: mutableMapOf(), headers, type, jsonFlag)
        }
    }

    fun <R> request(requestPath: String, params: Map<String, String>? = null,
                    headers: Map<String, String>? = null,
                    type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>> {
        return aquariusHttpClient.get(requestPath, headers, params, type, jsonFlag)
    }

    /**
     * get service object from the aquarius
     * @return HttpRequestService, retrofit interface definition
     */
    fun getHttpService() = aquariusHttpClient.httpRequestService

    /**
     * get OkHttpClient object from the aquarius
     * @return OkHttpClient
     */
    fun getOkHttpClient(): OkHttpClient = aquariusHttpClient.okHttpClient


    /**
     * @param requestPath request path without the host
     * @param params The request parameters
     * @param headers The request headers
     * @param type The [Type] of the response model,
     * for JAVA users, you may need a gson TypeToken to get the [java.lang.reflect.Type]
     * @param jsonFlag passed on to the underlying client
     * @return [io.reactivex.Observable] that emits an [ApiResponse]
     *
     * basic request without access token use post request
     */
    fun <R> requestPost(requestPath: String, params: Map<String, String>? = null,
                        headers: Map<String, String>? = null,
                        type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>> {
        return aquariusHttpClient.post(requestPath, headers, params, type, jsonFlag)

    }

    /**
     * @param requestPath request path without the host
     * @param headers The request headers
     * @param params The parameters, sent as a json body
     * @param type The [Type] of the response model,
     * for JAVA users, you may need a gson TypeToken to get the [java.lang.reflect.Type]
     * @param jsonFlag passed on to the underlying client
     * @return [io.reactivex.Observable] that emits an [ApiResponse]
     */
    fun <R> requestJson(requestPath: String, headers: Map<String, String>? = null,
                        params: Map<String, Any>? = null,
                        type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>> {
        // Null params and a serialization failure both send an empty string as the body. A failure
        // is only logged and never reaches the subscriber.
        val json = try {
            params?.let { aquariusHttpClient.gson.toJson(it) } ?: ""
        } catch (e: JsonIOException) {
            AppLogger.logError(mTag, "toJson error because JsonIOException $e, url is $requestPath, ")
            ""
        } catch (e: Exception) {
            AppLogger.logError(mTag, "toJson error because $e, url is $requestPath, ")
            ""
        }
        // Null headers become an empty map before the JSON body is posted.
        val requestBody = aquariusHttpClient.httpRequestService
                .postJson(requestPath, headers
                        ?: mapOf(), json)
        return aquariusHttpClient.handleResult(requestBody, type, jsonFlag)
    }

    /**
     * @param requestPath request path without the host
     * @param headers The request headers
     * @param params The raw body
     * @param type The [Type] of the response model,
     * for JAVA users, you may need a gson TypeToken to get the [java.lang.reflect.Type]
     * @param jsonFlag passed on to the underlying client
     * @return [io.reactivex.Observable] that emits an [ApiResponse]
     */
    fun <R> requestRaw(requestPath: String, headers: Map<String, String>? = null,
                       params: String? = null, type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>> {
        return aquariusHttpClient.postBody(requestPath, headers,
                params, type, jsonFlag)
    }

    /** Update the config of the http clients */
    fun updateConfig(newConfig: HttpClientConfig) {
        aquariusHttpClient.updateConfig(newConfig)
    }

    /**指定错误回调的处理类，用于集中处理HTTP错误*/
    fun setResponseHandler(handler: NetworkErrorListener) {
        aquariusHttpClient.registerErrorHandler(handler)
    }

    /**
     *
     *  登录成功调用
     *
     */
    fun <R> requestIfLoggedIn(requestPath: String, params: Map<String, String>? = null,
                              headers: Map<String, String>? = null,
                              type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>> {
        // When logged out no request is made. The empty Observable completes without emitting, so
        // subscribers only get onComplete.
        val loginState = LoginStateHelper.getLoginState()
        return if (loginState.isLogin) {
            val tempParams = params?.toMutableMap() ?: mutableMapOf()
            tempParams["x-token"] = loginState.token
            request(requestPath, tempParams, headers, type, jsonFlag)
        } else Observable.empty()
    }

    fun <R> requestPostIfLoggedIn(requestPath: String, params: Map<String, String>? = null,
                                  headers: Map<String, String>? = null,
                                  type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>> {
        val loginState = LoginStateHelper.getLoginState()
        return if (loginState.isLogin) {
            val tempParams = params?.toMutableMap() ?: mutableMapOf()
            tempParams["x-token"] = loginState.token
            requestPost(requestPath, tempParams, headers, type, jsonFlag)
        } else Observable.empty()
    }


    fun <R> requestJsonIfLoggedIn(requestPath: String, params: Map<String, String>? = null,
                                  headers: Map<String, Any>? = null,
                                  type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>> {
        val loginState = LoginStateHelper.getLoginState()
        return if (loginState.isLogin) {
            val tempParams = params?.toMutableMap() ?: mutableMapOf()
            tempParams["x-token"] = loginState.token
            return requestJson(requestPath, tempParams, headers, type, jsonFlag)
        } else Observable.empty()
    }

    /**
     * Unlike the other IfLoggedIn variants, this returns null rather than an empty Observable when
     * logged out, so callers must check for null.
     */
    fun <R> requestRawIfLoggedIn(requestPath: String, params: Map<String, String>? = null,
                                 headers: String? = null, type: Type, jsonFlag: Boolean = false)
            : Observable<ApiResponse<R>>? {
        val loginState = LoginStateHelper.getLoginState()
        return if (loginState.isLogin) {
            val tempParams = params?.toMutableMap() ?: mutableMapOf()
            tempParams["x-token"] = loginState.token
            requestRaw(requestPath, tempParams, headers, type, jsonFlag)
        } else {
            null
        }
    }

    private val mTag = BncHttpClient::class.java.simpleName

    /**
     * Resolved on first use. An instance exists only after init has called
     * ClientHolder.initialize, so the holder is ready by then.
     */
    private val aquariusHttpClient: BncHttpClient2 by lazy { ClientHolder.client }

    /**
     * return a Singleton of BncHttpClient
     */
    companion object {

        /**
         * Volatile so the unsynchronized read in getOrCreate sees an instance published by init on
         * another thread.
         */
        @Volatile
        private var instance: BncHttpClient? = null

        @Synchronized
        fun isInitialized() = instance != null

        /**
         * initiate the client
         */
        @Synchronized
        fun init(config: HttpClientConfig) {
            // Only the first config takes effect. Later calls return silently, so use updateConfig
            // to change settings.
            if (isInitialized()) return
            // These checks run before ClientHolder is initialized, so a rejected config leaves
            // everything uninitialized and init can be retried.
            require(config.baseUrl.isNotBlank()) { "Config base url should not be empty" }
            // Certificate checking requires at least one CN and public key pair.
            require(!config.certVerifyEnable || config.certCnAndPublicKeyPairs.isNotEmpty()) {
                "If certVerifyEnable is true, certCnAndPublicKeyPairs should not be both empty"
            }
            ClientHolder.initialize(config)
            instance = BncHttpClient()
        }

        /**
         * init returns Unit, so let only hands back the stored instance. If another thread
         * initialized first, init returns early and that instance is used. A default config that
         * fails the checks throws from require here.
         */
        fun getOrCreate() = instance ?: init(HttpConfigProvider.createConfig(AppContext.application)).let {
            instance!!
        }

        fun getInstance() = getOrCreate()
    }

}
