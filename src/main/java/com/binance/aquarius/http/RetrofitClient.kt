/*
 * Builds and holds the Gson, OkHttpClient, Retrofit and HttpRequestService for one
 * HttpClientConfig. Construction and updateConfig both run init, which must go in the order Gson,
 * OkHttp, Retrofit, service, because each step reads the lateinit field set by the step before it.
 * updateConfig replaces every object, so references taken earlier from the getters still point at
 * the old ones. The client gets TLS limited to the configured protocols, 15-second default
 * timeouts, header and user interceptors, and optional body logging and certificate pinning.
 */
package com.binance.aquarius.http

import com.binance.aquarius.http.interceptor.CertificatePinInterceptor
import com.binance.aquarius.http.interceptor.HeaderInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

open class RetrofitClient(private var config: HttpClientConfig) {

    /**
     * Set only inside init. Because init runs in the constructor, these are always assigned once
     * construction returns.
     */
    private lateinit var mRetrofit: Retrofit
    private lateinit var mGson: Gson
    val gson: Gson
        get() = mGson


    private lateinit var mOkHttpClient: OkHttpClient
    val okHttpClient: OkHttpClient
        get() = mOkHttpClient

    /**
     * Rebuilds all four objects from the new config. The getters return the new instances only
     * after this returns.
     */
    fun updateConfig(newConfig: HttpClientConfig) {
        config = newConfig
        this.init()
    }


    private lateinit var mHttpRequestService: HttpRequestService
    val httpRequestService: HttpRequestService
        get() = mHttpRequestService

    init {
        init()
    }

    private fun init() {
        initGson()
        initOkHttp()
        initRetrofit()
        initRequestService()

    }

    private fun initGson() {
        // A Gson from the config wins. Otherwise a default one is made. The same instance is later
        // given to GsonConverterFactory.
        mGson = config.gson ?: GsonBuilder().create()
    }

    private fun initRequestService() {
        mHttpRequestService = mRetrofit.create(HttpRequestService::class.java)
    }

    private fun initOkHttp() {

        val clientBuilder = OkHttpClient.Builder()


        // TLS is set up first. Its IllegalStateException aborts the whole build.
        configureTls(clientBuilder)

        // let returns the non-null builder, so run executes only when the value is null. For
        // example, 30 to SECONDS gives 30 s, and null gives 15 s.
        config.connectTimeout?.let {
            clientBuilder.connectTimeout(it.first, it.second)
        } ?: run {
            clientBuilder.connectTimeout(15L, TimeUnit.SECONDS)

        }
        config.readTimeout?.let {
            clientBuilder.readTimeout(it.first, it.second)
        } ?: run {
            clientBuilder.readTimeout(15L, TimeUnit.SECONDS)

        }

        config.writeTimeout?.let {
            clientBuilder.writeTimeout(it.first, it.second)
        } ?: run {
            clientBuilder.writeTimeout(15L, TimeUnit.SECONDS)

        }


        // Added before the user interceptors, so it runs first in the application chain.
        config.headers?.let {

            clientBuilder.addInterceptor(HeaderInterceptor(it))

        }
        if (config.interceptors.isNotEmpty()) {

            for (interceptor in config.interceptors) {
                clientBuilder.addInterceptor(interceptor)
            }
        }
        // Network interceptors run in the order they are added. These come before logging and
        // pinning, so they run ahead of both.
        if (config.netInterceptors.isNotEmpty()) {
            for (interceptor in config.netInterceptors
            ) {
                clientBuilder.addNetworkInterceptor(interceptor)
            }
        }

        // BODY level logs headers and full bodies of each request and response.
        if (config.openLog) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            clientBuilder.addNetworkInterceptor(loggingInterceptor)
        }

        // Added last among the network interceptors, with the configured pairs and prophet.
        if (config.certVerifyEnable) {
            clientBuilder.addNetworkInterceptor(CertificatePinInterceptor(config.certCnAndPublicKeyPairs, config.prophet))
        }


        config.cache?.let {
            clientBuilder.cache(it)
        }

        config.dns?.let {
            clientBuilder.dns(it)
        }

        config.eventListenerFactory?.let {

            clientBuilder.eventListenerFactory(it)
        }




        // initRetrofit reads this field, so the client must be built before Retrofit.
        mOkHttpClient = clientBuilder.build()
    }

    private fun initRetrofit() {
        val retrofitBuilder = Retrofit.Builder()
        // Retrofit throws on an empty or malformed base URL, so the default "" fails here unless a
        // URL is set.
        retrofitBuilder.baseUrl(config.baseUrl)
        // Retrofit uses the first factory able to handle a return type. Custom factories are added
        // before the RxJava2 one, so they take precedence.
        if (config.callAdapterFactorys.isNotEmpty()) {
            for (factory in config.callAdapterFactorys) {
                retrofitBuilder.addCallAdapterFactory(factory)
            }
        }
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // Scalars comes before Gson, so String bodies and responses stay raw text. Gson handles
        // the other types.
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(mGson))
        retrofitBuilder.client(mOkHttpClient)
        mRetrofit = retrofitBuilder.build()
    }


    // Uses the platform's default trust manager and restricts sockets to the configured TLS protocols.
    private fun configureTls(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Initialising with a null KeyStore loads the platform's default trust store.
        val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
        ).apply { init(null as KeyStore?) }
        val trustManagers = trustManagerFactory.getTrustManagers()
        // Throws IllegalStateException unless there is exactly one trust manager and it is an
        // X509TrustManager.
        check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) { "Unexpected default trust managers: $trustManagers" }
        val trustManager = trustManagers[0] as X509TrustManager

        // No key managers are given, so no client certificate is used. A null SecureRandom selects
        // the default source.
        val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(trustManager), null) }

        val sslSocketFactory = sslContext.socketFactory
        // The same trust manager is handed to OkHttp together with the wrapped factory, so
        // certificates are checked against it.
        return builder.sslSocketFactory(TlsProtocolSocketFactory(sslSocketFactory, config.tlsProtocols), trustManager)

    }


}
