/*
 * Fluent builder that changes one HttpClientConfig created when the builder is made. Each setter
 * writes one field and returns the builder, so calls can be chained. build hands back that same
 * instance, not a copy, so setters called after build still change the returned config, and
 * calling build twice gives the same object. headers, dns, netInterceptors and callAdapterFactorys
 * have no setter here and can only be changed on the config itself.
 */
package com.binance.aquarius.http

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.EventListener
import okhttp3.Interceptor

class HttpClientConfigBuilder {
    /**
     * Starts from the data class defaults: an empty baseUrl, US language and TLSv1.2 only.
     */
    private val config = HttpClientConfig()

    
    /**
     * Appends in call order and does not filter duplicates. RetrofitClient adds these after its
     * header interceptor.
     */
    fun addInterceptor(interceptor: Interceptor):HttpClientConfigBuilder{
       config.interceptors.add(interceptor)
       return this
    }

    fun build(): HttpClientConfig = config

    fun setCertVerifyEnable(enable: Boolean): HttpClientConfigBuilder {
        config.certVerifyEnable = enable
        return this
    }
    fun setOpenLog(open: Boolean): HttpClientConfigBuilder {
        config.openLog = open
        return this
    }

    fun setBaseUrl(url: String): HttpClientConfigBuilder {
        config.baseUrl = url
        return this
    }

    fun setCache(cache: Cache): HttpClientConfigBuilder {
        config.cache = cache
        return this
    }



    /**
     * These pairs take effect only when certVerifyEnable is true.
     */
    fun setCertCnAndPublicKeyPairs(pairs: List<Pair<String, String>>): HttpClientConfigBuilder {
        config.certCnAndPublicKeyPairs = pairs
        return this
    }

    /**
     * Stored as a pair. Leaving it unset keeps null, which RetrofitClient turns into 15 seconds.
     */
    fun setConnectTimeout(timeout: Long, timeUnit: TimeUnit): HttpClientConfigBuilder {
        config.connectTimeout = timeout to timeUnit
        return this
    }

    fun setEventListenerFactory(factory: EventListener.Factory): HttpClientConfigBuilder {
        config.eventListenerFactory = factory
        return this
    }

    fun setGson(gson: Gson): HttpClientConfigBuilder {
        config.gson = gson
        return this
    }

    fun setLanguage(lang: String): HttpClientConfigBuilder {
        config.language = lang
        return this
    }

    fun setProphet(prophet: RequestHandler): HttpClientConfigBuilder {
        config.prophet = prophet
        return this
    }



    fun setReadTimeout(timeout: Long, timeUnit: TimeUnit): HttpClientConfigBuilder {
        config.readTimeout = timeout to timeUnit
        return this
    }

    /**
     * The array is stored by reference, so changing it later also changes the config.
     */
    fun setTlsProtocols(protocols: Array<String>): HttpClientConfigBuilder {
        config.tlsProtocols = protocols
        return this
    }

    fun setWriteTimeout(timeout: Long, timeUnit: TimeUnit): HttpClientConfigBuilder {
        config.writeTimeout = timeout to timeUnit
        return this
    }
}
