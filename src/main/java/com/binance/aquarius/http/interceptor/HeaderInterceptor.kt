/*
 * Adds each configured header to every request before it proceeds; addHeader appends, so existing
 * headers with the same name are kept, not replaced.
 */
package com.binance.aquarius.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headers.forEach {
            builder.addHeader(it.key, it.value)
        }

        return chain.proceed(builder.build())
    }
}
