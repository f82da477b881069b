/*
 * Reports download progress for each URL. intercept wraps every non-null response body in a
 * ProgressResponseBody that calls one shared listener, which forwards to the listener registered
 * for that URL. Registration keys must equal Uri.decode of the request URL's string, or no
 * callback is found.
 */
package com.binance.imageloader.glide

import android.net.Uri
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

object ProgressInterceptor : Interceptor {

    private val listenerMap: ConcurrentHashMap<String, ProgressResponseBody.ProgressListener> = ConcurrentHashMap()
    private val lastProgress: ConcurrentHashMap<String, Long> = ConcurrentHashMap()
    private val listener by lazy {
        object : ProgressResponseBody.ProgressListener {

            override fun onProgress(url: HttpUrl, bytesRead: Long, totalBytes: Long) {
                val key = Uri.decode(url.toString())
                listenerMap[key]?.let { l ->
                    // download finished: stop tracking this url
                    if (totalBytes <= bytesRead) unregisterListener(key)
                    // only report when the progress actually changed
                    val last = lastProgress[key]
                    // Repeated calls with the same byte count are dropped; the finishing call
                    // still reaches l, since l was looked up before unregisterListener removed the
                    // entry.
                    if (last == null || last != bytesRead) {
                        lastProgress[key] = bytesRead
                        l.onProgress(url, bytesRead, totalBytes)
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val body = response.body
        return response.newBuilder()
            .body(
                body?.let {
                    ProgressResponseBody(request.url, body, listener)
                }
            )
            .build()
    }

    fun registerListener(url: String, listener: ProgressResponseBody.ProgressListener) {
        // Registering the same URL again replaces the earlier listener.
        listenerMap[url] = listener
    }

    fun unregisterListener(url: String) {
        listenerMap.remove(url)
        lastProgress.remove(url)
    }
}
