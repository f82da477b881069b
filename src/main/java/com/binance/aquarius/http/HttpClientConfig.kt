/*
 * Holds every setting used to build the HTTP stack: base URL, language, headers, timeouts, TLS and
 * pinning options, interceptors, converters and optional OkHttp hooks. RetrofitClient reads one
 * instance when it builds its Gson, OkHttp client and Retrofit, and HttpClientConfigBuilder fills
 * in a single instance field by field. Equality and hashing are overridden so that they cover only
 * part of the fields.
 */
package com.binance.aquarius.http

import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor
import retrofit2.CallAdapter

/**
 * A null timeout is not an error: RetrofitClient falls back to 15 seconds for each of the three.
 * The list fields are mutable and are read in order when the client is built.
 */
data class HttpClientConfig(
        var baseUrl: String = "",
        var language: String = Locale.US.language,
        var headers: Map<String, String>? = null,
        var connectTimeout: Pair<Long, TimeUnit>? = null,
        var readTimeout: Pair<Long, TimeUnit>? = null,
        var writeTimeout: Pair<Long, TimeUnit>? = null,
        var openLog: Boolean = false,
        var tlsProtocols: Array<String> = arrayOf("TLSv1.2"),
        var certVerifyEnable: Boolean = false,
        var callAdapterFactorys: ArrayList<CallAdapter.Factory> = ArrayList(),
        val interceptors: ArrayList<Interceptor> = ArrayList(),
        val netInterceptors: ArrayList<Interceptor> = ArrayList(),
        var certCnAndPublicKeyPairs: List<Pair<String, String>> = emptyList(),
        var prophet: RequestHandler? = null,
        var gson: Gson? = null,
        var eventListenerFactory: EventListener.Factory? = null,
        var cache: Cache? = null,
        var dns: Dns? = null,
) {

    /**
     * Compares baseUrl, language, headers, openLog, tlsProtocols, certVerifyEnable, the pin pairs
     * and prophet. Timeouts, interceptors, call adapter factories, gson, event listener factory,
     * cache and dns are not compared, so two configs that differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HttpClientConfig

        if (baseUrl != other.baseUrl) return false
        if (language != other.language) return false
        if (headers != other.headers) return false
        if (openLog != other.openLog) return false
        // An array's == compares references, so the protocol lists are compared element by element
        // instead.
        if (!tlsProtocols.contentEquals(other.tlsProtocols)) return false
        if (certVerifyEnable != other.certVerifyEnable) return false
        if (certCnAndPublicKeyPairs != other.certCnAndPublicKeyPairs) return false
        if (prophet != other.prophet) return false

        return true
    }

    /**
     * Mixes the same fields as equals, with a multiplier of 31, so equal configs hash alike. A
     * null headers map or prophet contributes 0.
     */
    override fun hashCode(): Int {
        var result = baseUrl.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + (headers?.hashCode() ?: 0)
        result = 31 * result + openLog.hashCode()
        result = 31 * result + tlsProtocols.contentHashCode()
        result = 31 * result + certVerifyEnable.hashCode()
        result = 31 * result + certCnAndPublicKeyPairs.hashCode()
        result = 31 * result + (prophet?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Each call returns a fresh builder that owns its own config instance.
         */
        fun newBuilder(): HttpClientConfigBuilder = HttpClientConfigBuilder()
    }
}
