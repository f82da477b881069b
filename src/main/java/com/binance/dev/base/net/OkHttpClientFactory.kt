package com.binance.dev.base.net

import com.binance.aquarius.http.interceptor.HttpLoggingInterceptor
import com.binance.dev.base.net.tag.CommonHeaderInterceptor
import com.binance.dev.base.util.AppLogger
import com.binance.heimerdinger.network.MonitorEventListener
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import storage.prefs.SharedPreferenceManager

object OkHttpClientFactory {

    /**
     * Null or non-numeric input leaves 0, which is in range and is returned as is. Only parsed
     * values outside 0..300 use the default, for example 400 gives 30.
     */
    private fun parseTimeout(second: String?, defaultTimeout: Long): Long {
        var timeout = 0L
        try {
            timeout = second?.toLong()!!
        } catch (e: Exception) {
        }
        return if (timeout in 0..300) timeout else defaultTimeout
    }


    /**
     * Timeouts come from stored settings with a 30 second default, where HttpConfigProvider uses
     * 15.
     */
    fun createClient(headerMaps: HashMap<String, String>): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // At level NONE the logging interceptor records nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
        val aquariusContext = OkHttpClientFactory
        val connectTimeout = aquariusContext.parseTimeout(com.binance.dev.base.storage.getConnectTimeout(SharedPreferenceManager.getInstance()), 30)
        val readTimeout = aquariusContext.parseTimeout(com.binance.dev.base.storage.getReadTimeout(SharedPreferenceManager.getInstance()), 30)
        val writeTimeout = aquariusContext.parseTimeout(com.binance.dev.base.storage.getWriteTimeout(SharedPreferenceManager.getInstance()), 30)
        AppLogger.logDebug("okhttp+config ", "timeout = $connectTimeout $readTimeout $writeTimeout ")
        builder.e(connectTimeout, TimeUnit.SECONDS)
        builder.M(writeTimeout, TimeUnit.SECONDS)
        builder.P(readTimeout, TimeUnit.SECONDS)
        builder.eventListenerFactory(MonitorEventListener.FACTORY)
        builder.a(CommonHeaderInterceptor(headerMaps))
        builder.a(loggingInterceptor)
        return builder.build()
    }


}
