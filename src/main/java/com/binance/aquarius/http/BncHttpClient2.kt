/*
 * Turns raw Retrofit results into Observables of ApiResponse, or into typed exceptions. get, post
 * and postBody differ only in the service call they make, and each hands off to handleResult. A
 * successful body is parsed in one of two modes. ResponseWrapper mode treats code 0 as success and
 * skips the signature step. The default mode checks the response signature, reads a success flag,
 * and carries the HTTP code and the set-cookie header. Failed or empty responses go to
 * buildErrorObservable, which also notifies the registered listener on HTTP 401.
 */
package com.binance.aquarius.http

import android.util.Log
import com.binance.base.net.BncNetworkException
import com.binance.base.net.HandleResponseException
import com.binance.base.net.NetworkErrorListener
import com.binance.base.net.RequestFailedException
import com.binance.base.net.ResponseSyntaxException
import com.binance.base.net.SignErrorException
import com.binance.base.net.UnauthorizedException
import com.binance.base.net.response.ApiResponse
import com.binance.base.net.response.ResponseWrapper
import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import net.sydalor.Response
import retrofit2.adapter.rxjava2.Result
import java.lang.reflect.Type

class BncHttpClient2(config: HttpClientConfig) : RetrofitClient(config) {

    /**
     * Set by registerErrorHandler; until then a 401 produces only the error Observable, with no
     * listener callback.
     */
    private var errorHandler: NetworkErrorListener? = null

    /**
     * Example: a 503 whose body is not JSON fails parsing in the try, leaving message and code
     * empty, so code falls back to "503".
     */
    private fun <R> buildErrorObservable(result: Result<String>): Observable<ApiResponse<R>> {
        val response = result.response()
        var message: String? = ""
        var code: String? = ""

        try {
            val errorBody = response?.errorBody()?.string() ?: ""
            val json = org.json.JSONObject(errorBody)
            // getString throws when a key is absent, which lands in the empty catch; message may
            // already be set when only code is missing.
            message = json.getString("message") ?: ""
            code = json.getString("code") ?: ""
        } catch (e: Exception) {
        }

        if (code.isNullOrBlank()) {
            code = response?.code()?.toString() ?: ""
        }

        // A 401 is reported to the listener as a separate UnauthorizedException, in addition to
        // the error returned below.
        if (response != null && response.code() == 401) {
            errorHandler?.onNetworkError(
                UnauthorizedException("Unauthorized").apply {
                    setTip(message.orEmpty())
                    setErrorCode(code.orEmpty())
                }
            )
        }

        // For Retrofit's Result, error() is null whenever an HTTP response exists, so the tip and
        // code carry the details in that case.
        return Observable.error(BncNetworkException(result.error()).apply {
            setTip(message.orEmpty())
            setErrorCode(code.orEmpty())
        })
    }

    fun <R> handleResult(
        resultObservable: Observable<Result<String>>,
        type: Type,
        isWrapperResponse: Boolean
    ): Observable<ApiResponse<R>> {
        // concatMap keeps results in upstream order; each result maps to one inner Observable that
        // emits one item, nothing, or an error.
        return resultObservable.concatMap { result ->
            val resultOb: Observable<ApiResponse<R>>
            val response = result.response()
            resultOb = if (response != null
                && response.isSuccessful
                && response.body() != null
            ) {
                try {
                    // isWrapperResponse 为 true 时按 ResponseWrapper 解析（code 为 0 表示成功），不校验签名
                    if (!isWrapperResponse) {
                        val gsonResponse: Response<*>
                        val `set-cookie`: String?
                        val networkResponse = response.raw().networkResponse
                        // OkHttp can report the cached copy's status from response.code() while
                        // the network response holds 304, so the network code is checked first.
                        val code =
                            if (networkResponse != null) networkResponse.code
                            else response.code()
                        // A 304 is parsed without the signature check or the success flag, and
                        // data is passed through even when null.
                        if (code == 304) {
                            gsonResponse = gson.fromJson(response.body(), type)
                            `set-cookie` =
                                if (response.headers().names().contains("set-cookie")) {
                                    response.headers().get("set-cookie").toString()
                                } else ""
                            Observable.just(ApiResponse<R>(gsonResponse.data as R, code, `set-cookie`))
                        } else {
                            // Only results 1 and 101 are acted on below; any other value goes
                            // straight to parsing.
                            val sigResult = SignatureUtils.checkSignature(response)
                            // With result 1, only URLs matching the dynamic-config whitelist are
                            // rejected; all other URLs continue to parsing.
                            if (sigResult == 1) {
                                val resp = result.response()!!
                                val url = resp.raw().request.url.toString()
                                // 检查是否在动态配置接口白名单中
                                if (UrlWhitelist.isDynamicConfigUrl(url)) {
                                    // return@concatMap leaves the lambda with this error directly,
                                    // bypassing the assignment to resultOb.
                                    return@concatMap Observable.error(
                                        SignErrorException("No Sign Header")
                                    )
                                }
                            }
                            if (sigResult == 101) {
                                Observable.error(SignErrorException("Sign Error"))
                            } else {
                                gsonResponse = gson.fromJson(response.body(), type)
                                `set-cookie` =
                                    if (response.headers().names().contains("set-cookie")) {
                                        response.headers().get("set-cookie").toString()
                                    } else ""
                                // A successful response with null data completes without emitting,
                                // so subscribers receive no onNext.
                                if (gsonResponse.success) {
                                    if (gsonResponse.data != null)
                                        Observable.just(ApiResponse(gsonResponse.data as R, code, `set-cookie`))
                                    else Observable.empty()
                                } else {
                                    // The server's code, message and data travel on the exception
                                    // so callers can inspect them.
                                    Observable.error(RequestFailedException(gsonResponse.message ?: "").apply {
                                        setErrorCode(gsonResponse.code)
                                        setTip(gsonResponse.message ?: "")
                                        setData(gsonResponse.data)
                                    })
                                }
                            }
                        }
                    } else {
                        val responseData =
                            gson.fromJson<ResponseWrapper<*>>(response.body(), type)
                        // Only code 0 counts as success; the ApiResponse here carries the plain
                        // HTTP code and no set-cookie value.
                        if (responseData.code == 0) {
                            if (responseData.data != null) Observable.just(
                                ApiResponse<R>(responseData.data as R, response.code())
                            ) else Observable.empty()
                        } else {
                            Observable.error(RequestFailedException(responseData.message ?: "").apply {
                                setErrorCode(responseData.code.toString())
                                setTip(responseData.message ?: "")
                            })
                        }
                    }
                } catch (e: JsonSyntaxException) {
                    Log.d("AccountActivityFragment", "JsonSyntaxException")
                    Observable.error(ResponseSyntaxException(e))
                } catch (e: Exception) {
                    Observable.error(HandleResponseException(e))
                }
            } else buildErrorObservable<R>(result)
            resultOb
        }
    }

    /**
     * A null header or params map is replaced by an empty map before the request is made.
     */
    fun <R> get(
        url: String,
        header: Map<String, String>?,
        params: Map<String, String>?,
        type: Type,
        isWrapperResponse: Boolean
    ): Observable<ApiResponse<R>> {
        return handleResult(
            httpRequestService.get(url, header ?: emptyMap(), params ?: emptyMap()),
            type,
            isWrapperResponse
        )
    }

    fun <R> postBody(
        url: String,
        header: Map<String, String>?,
        jsonText: String?,
        type: Type,
        isWrapperResponse: Boolean
    ): Observable<ApiResponse<R>> {
        // A null body is sent as an empty string.
        val text = jsonText ?: ""
        return handleResult(httpRequestService.postJson(url, header ?: emptyMap(), text), type, isWrapperResponse)
    }

    fun <R> post(
        url: String,
        header: Map<String, String>?,
        params: Map<String, String>?,
        type: Type,
        isWrapperResponse: Boolean
    ): Observable<ApiResponse<R>> {
        return handleResult(
            httpRequestService.postForm(url, header ?: emptyMap(), params ?: emptyMap()),
            type,
            isWrapperResponse
        )
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun registerErrorHandler(handler: NetworkErrorListener) {
        errorHandler = handler
    }
}
