/*
 * Retrofit interface of four generic calls. Each takes a per-call URL through @Url, extra headers
 * and parameters. Each returns an Observable of Result<String>, so the body arrives as raw text.
 * HTTP and network failures come wrapped inside Result rather than as errors on the stream.
 */
package com.binance.aquarius.http

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface HttpRequestService {
    @GET
    fun get(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): Observable<Result<String>>


    /**
     * Parameters are sent as URL-encoded form fields in the body.
     */
    @FormUrlEncoded
    @POST
    fun postForm(@Url url: String, @HeaderMap headers: Map<String, String>, @FieldMap params: Map<String, String>): Observable<Result<String>>

    /**
     * The Content-Type header is fixed to JSON, and the string body goes out as given, through the
     * scalars converter.
     */
    @Headers("Content-Type:application/json")
    @POST
    fun postJson(@Url url: String, @HeaderMap headers: Map<String, String>, @Body params: String): Observable<Result<String>>


    @POST
    fun postRequestBody(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Observable<Result<String>>



}
