/*
 * Builds the HttpClientConfig used to create the shared http client from stored timeouts, a 10 MiB
 * disk cache, common headers, certificate pins and a handler that logs certificate failures.
 * createConfig is the entry point. It calls buildHeaders, parseTimeout and getLanguageCode, and it
 * rebuilds the certPins list each time it runs. CertErrorHandler is passed to the builder as the
 * prophet. It reads and clears a stored track flag, so certificate failures are logged only while
 * that flag is set.
 */
package com.binance.dev.base.net

import android.content.Context
import com.binance.aquarius.http.HttpClientConfig
import com.binance.aquarius.http.OperationResult
import com.binance.aquarius.http.RequestHandler
import com.binance.aquarius.http.ViewState
import com.binance.aquarius.http.exception.CertificateOutDateException
import com.binance.aquarius.http.exception.PeerReplacedCertPublicKeyException
import com.binance.aquarius.http.exception.UnknownCertificateException
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.net.tag.CommonHeaderInterceptor
import com.binance.dev.base.storage.getDomainList
import com.binance.dev.base.storage.optConnectTimeout
import com.binance.dev.base.storage.email
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.storage.optResTimeout
import com.binance.dev.base.storage.getTrackCert
import com.binance.dev.base.storage.getUniqueId
import com.binance.dev.base.storage.optReqTimeout
import com.binance.dev.base.storage.setTrackCert
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.util.os.DeviceInfoUtil
import com.binance.heimerdinger.network.OkHttpEventListener
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.dianping.logan.Logan
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import org.json.JSONException
import org.json.JSONObject
import storage.prefs.SharedPreferenceManager

object HttpConfigProvider {

    /**
     * Logs at most one certificate failure while tracking is on, then turns tracking off; every
     * path returns ViewState.Initial.
     */
    class CertErrorHandler : RequestHandler {
        override fun handle(prophecy: OperationResult): ViewState {
            //1. 判断证书校验是否开启
            //2. 如果是证书问题则进行log
            val certVerifyTrackEnable = SharedPreferenceManager.getInstance().getTrackCert()
            // With tracking off, nothing is logged and the stored flag is left as it is.
            if (!certVerifyTrackEnable) {
                return ViewState.Initial
            }
            if (prophecy is OperationResult.OccurException) {
                val exception = prophecy.e
                // Picks a Chinese label from the exception type; any exception outside the three
                // listed types gets the generic verification-failed label.
                val certErrorMessage = when (exception) {
                    is CertificateOutDateException -> {
                        "证书过期"
                    }
                    is UnknownCertificateException -> {
                        "未知证书"
                    }
                    is PeerReplacedCertPublicKeyException -> {
                        "证书已被替换"
                    }
                    else -> {
                        "证书校验失败"
                    }
                }
                val json = JSONObject()
                try {
                    json.put("cert_error", certErrorMessage)
                    AppLogger.logWarning("ProphetPeek", certErrorMessage)
                } catch (e: JSONException) {

                }
            }
            // This runs for any result once tracking is on, exception or not, so later calls
            // return early until the flag is set again.
            SharedPreferenceManager.getInstance().setTrackCert(false)
            AppLogger.logWarning("ProphetPeek", "track cert verify failed")
            Logan.w("track cert verify failed", 3)
            return ViewState.Initial
        }
    }

    /**
     * The headers are computed once, when createConfig runs, so language, UUID and login state
     * reflect that moment. device-info is added only when the SDK reports a logged-in user.
     */
    private fun buildHeaders(context: Context): HashMap<String, String> {
        //设备信息
        val headers = hashMapOf<String, String>()
        //语言
        headers["lang"] = getLanguageCode()
        headers["clienttype"] = "android"
        //版本号
        headers["versioncode"] = AppInfo.getVersionCode().toString()
        headers["versionname"] = AppInfo.getVersionName()
        headers["BNC-UUID"] = SharedPreferenceManager.getInstance().getUniqueId()
        headers["BNC-Time-Zone"] = TimeZone.getDefault().id
        if (LoginStateHelper.isSdkLoggedIn()) {
            headers["device-info"] = DeviceInfoUtil.toEncodedJson(context,
                    SharedPreferenceManager.getInstance().email, GsonFactory.getExposeGson())
        }
        return headers
    }

    private fun parseTimeout(second: String, defaultTimeout: Long): Long {
        val second = FormatUtils.toLongOrZero(second)
        // Stored values outside 1..150 seconds fall back to the default. For example 200 gives 15,
        // and 60 stays 60.
        return if (second in 1..150) second else defaultTimeout
    }

    fun createConfig(context: Context): HttpClientConfig {
        // Each of the three timeouts falls back to 15 seconds, for example when the stored value
        // is 0 or negative.
        val connectTimeout = parseTimeout(SharedPreferenceManager.getInstance().optConnectTimeout(), 15)
        val readTimeout = parseTimeout(SharedPreferenceManager.getInstance().optResTimeout(), 15)
        val writeTimeout = parseTimeout(SharedPreferenceManager.getInstance().optReqTimeout(), 15)
        // The log prints the timeouts in connect, write, read order, not in the order they were
        // read.
        AppLogger.logDebug("okhttpBncHttpConfig", "timeout = $connectTimeout $writeTimeout $readTimeout ")
        //add http cache
        val cache = Cache(context.cacheDir, (10 * 1024 * 1024).toLong())
        // The list is reset to the two fixed pins before the stored domains are appended, so
        // calling createConfig again does not pile up repeated entries. Each stored domain adds
        // one name-to-key pair.
        certPins = mutableListOf(primaryCertPin, secondaryCertPin)
        certPins.addAll(getDomainList().map { it.name to it.key })
        // Interceptors are added in this order: common headers, request tag, then Chucker.
        // Certificate verification is on and only TLSv1.2 is allowed, so the pin list must not be
        // empty or BncHttpClient.init rejects the config.
        return HttpClientConfig.newBuilder()
                .setBaseUrl(ApiHostManager.baseUrl)
                .setLanguage(getLanguageCode())
                .setConnectTimeout(connectTimeout, TimeUnit.SECONDS)
                .setReadTimeout(readTimeout, TimeUnit.SECONDS)
                .setWriteTimeout(writeTimeout, TimeUnit.SECONDS)
                .setOpenLog(false)
                .setTlsProtocols(arrayOf("TLSv1.2"))
                .addInterceptor(CommonHeaderInterceptor(buildHeaders(context)))
                .addInterceptor(RequestTagInterceptor())
                .setCertVerifyEnable(true)
                .addInterceptor(ChuckerInterceptor(context))
                .setEventListenerFactory(OkHttpEventListener.FACTORY)
                .setCertCnAndPublicKeyPairs(certPins)
                .setGson(GsonFactory.getExposeGson())
                .setCache(cache)
                .setProphet(CertErrorHandler())
                .build()
    }

    /**
     * Returns cn only when the stored language equals the simplified Chinese language code, zh.
     * Any other value, including an unknown one, gives en.
     */
    fun getLanguageCode(): String {
        val language = SharedPreferenceManager.getInstance().getLanguage()
        return when (language) {
            Locale.SIMPLIFIED_CHINESE.language -> {
                "cn"
            }
            else -> {
                Locale.US.language
            }
        }
    }

    private var primaryCertPin = "primary.example" to "sha256/xymSFntBBCvHvhzN0k4OL2MByFHikwBtnK5pzKIlOdc="


    private var secondaryCertPin = "secondary.example" to "sha256/W++qu6wB4JL7Iix+VShDxf94vRoAbyr4gWGuYqbTty0="

    /**
     * Holds the pins that are passed to the config; createConfig replaces it with a fresh list on
     * each call.
     */
    private var certPins = mutableListOf<Pair<String, String>>(primaryCertPin, secondaryCertPin)

    init {
        // the list is built but not kept
        listOf("65uLk7Nkp0pRea2ps4Aj", "Z73vs0d3eu67rDqMCbSH",
                "tfph2mpTPAuwxbiMHoQc", "pch5D9lsORjgObhyjdSK", "tvXLzOPgJFiMa8Omltoo")
    }

}
