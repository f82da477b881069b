/*
 * Turns bridge fetch requests into HTTP calls on the shared client's service and maps each
 * Retrofit Result into a FetchResponse stream. fetchGet and fetchPost build the call and hand the
 * raw Result stream to toResponse, which applies ResponseMapper.
 */
package com.binance.dev.hybrid.fetch

import com.binance.dev.base.net.BncHttpClient
import io.reactivex.Observable
import retrofit2.adapter.rxjava2.Result
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 数据转换
 */
internal fun toResponse(resultObservable: Observable<Result<String>>): Observable<FetchResponse> {
    return resultObservable.concatMap(ResponseMapper)
}

/**
 * fetch Get
 */
internal fun fetchGet(url: String, headers: Map<String, String>): Observable<FetchResponse> {
    return toResponse(BncHttpClient.getInstance().getHttpService().get(url, headers, emptyMap()))
}

/**
 * fetch Post
 */
internal fun fetchPost(url: String, headers: Map<String, String>, body: String): Observable<FetchResponse> {
    val contentType = headers["Content-Type"]
    // Content-Type is looked up by its exact key, so a header sent as content-type is not seen; an
    // absent or unparsable value gives a null media type.
    val mediaType: MediaType? =
            if (contentType != null) contentType.toMediaTypeOrNull() else null
    val payload = body.toRequestBody(mediaType)
    return toResponse(BncHttpClient.getInstance().getHttpService().postRequestBody(url, headers, payload))
}
