/*
 * Adds the configured auth headers to every image request before it is sent.
 */
package com.binance.imageloader.glide

import com.binance.imageloader.ImageLoader2
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        // Throws ClassCastException unless the configured strategy is a GlideImageLoader,
        // and needs ImageLoader2.init first.
        val headerMap = (ImageLoader2.config.imageLoaderStrategy as GlideImageLoader).authHeaders
        val iterator = headerMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val headerValue = entry.value
            // addHeader appends, so a header the request already has is kept alongside the new
            // value; the map is read on each request, so later changes apply to the next load.
            builder.addHeader(key, headerValue)
        }
        return chain.proceed(builder.build())
    }

}
