package com.pelleza.internal

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

/** Result of a call to the SDK's servers. */
sealed class ApiResult {
    /** 2xx answer; [body] is already read into memory. */
    class Success(val body: ResponseBody) : ApiResult()

    /** Non-2xx answer. */
    class Failure(val code: Int, val message: String) : ApiResult()

    /** No answer (no connection, timeout, ...). */
    class NetworkError(val exception: IOException) : ApiResult()
}

/** HTTP access to the Link workflow servers (paths relative to [baseUrl]), off the main thread. */
class WorkflowApi(private val okHttpClient: OkHttpClient, private val baseUrl: HttpUrl) {

    suspend fun post(path: String, headers: Map<String, String>, body: RequestBody): ApiResult = withContext(Dispatchers.IO) {
        val url = baseUrl.resolve(path) ?: return@withContext ApiResult.Failure(0, "Bad path $path")
        val request = Request.Builder().url(url).headers(headers.toHeaders()).post(body).build()
        try {
            okHttpClient.newCall(request).execute().use { response ->
                val responseBody = response.body
                if (response.isSuccessful && responseBody != null) {
                    ApiResult.Success(responseBody.bytes().toResponseBody(responseBody.contentType()))
                } else {
                    ApiResult.Failure(response.code, response.message)
                }
            }
        } catch (e: IOException) {
            ApiResult.NetworkError(e)
        }
    }
}
