package com.pelleza.internal

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Builds the SDK's Retrofit clients on one shared OkHttp client. */
class PlaidRetrofitFactory(private val okHttpClient: OkHttpClient) {
    fun <T> create(baseUrl: String, service: Class<T>): T =
        Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient).build().create(service)
}
