package com.binance.dev.base.net

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Moves the value of the internal request tag header into the request's tag,
 * and removes this header from the request.
 * */
class RequestTagInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // An absent or blank tag header means the request goes on as a rebuilt copy with no String
        // tag set.
        return if (!chain.request().header("internalRequestTag").isNullOrBlank()) {
            val tag = chain.request().header("internalRequestTag") ?: ""
            val builder = chain.request().newBuilder()
            // 自定义lib的tag
            builder.tag(String::class.java, tag)
            // 移除请求头中的tag
            builder.removeHeader("internalRequestTag")
            // The header is removed before proceeding, so the marker never reaches the server
            // while the tag stays on the request.
            return chain.proceed(builder.build())
        } else chain.proceed(chain.request().newBuilder().build())
    }
}
