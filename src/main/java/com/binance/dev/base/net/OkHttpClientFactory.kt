/*
 * Builds a standalone OkHttpClient with timeouts read from stored preferences, the shared event
 * listener and a header map supplied by the caller. Unlike HttpConfigProvider, it defaults to 30
 * seconds, accepts values up to 300 seconds, and sets no cache or certificate pins.
 */
package com.binance.dev.base.net

import com.binance.dev.base.storage.optConnectTimeout
import com.binance.dev.base.storage.optReqTimeout
import com.binance.dev.base.storage.optResTimeout
import com.binance.dev.base.net.tag.CommonHeaderInterceptor
import com.binance.dev.base.util.AppLogger
import com.binance.heimerdinger.network.OkHttpEventListener
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import storage.prefs.SharedPreferenceManager

object OkHttpClientFactory {

    /**
     * Null or non-numeric input uses the default. Parsed values outside 1..300 also use the
     * default, for example 400 gives 30.
     */
    private fun parseTimeout(second: String?, defaultTimeout: Long): Long {
        var timeout = defaultTimeout
        try {
            timeout = second?.toLong()!!
        } catch (e: Exception) {
        }
        // A parsed 0 or a negative number also gives the default, for example -5 gives 30.
        return if (timeout in 1..300) timeout else defaultTimeout
    }


    fun createClient(headerMaps: HashMap<String, String>): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // At level NONE, the logging interceptor passes requests through without writing anything.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
        val connectTimeout = parseTimeout(SharedPreferenceManager.getInstance().optConnectTimeout(), 30)
        val readTimeout = parseTimeout(SharedPreferenceManager.getInstance().optResTimeout(), 30)
        val writeTimeout = parseTimeout(SharedPreferenceManager.getInstance().optReqTimeout(), 30)
        AppLogger.logDebug("okhttp+config ", "timeout = $connectTimeout $readTimeout $writeTimeout ")
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS)
        builder.readTimeout(readTimeout, TimeUnit.SECONDS)
        builder.eventListenerFactory(OkHttpEventListener.FACTORY)
        // The header interceptor is added before the logging one, so it runs first on each
        // request.
        builder.addInterceptor(CommonHeaderInterceptor(headerMaps))
        builder.addInterceptor(loggingInterceptor)
        return builder.build()
    }


}
