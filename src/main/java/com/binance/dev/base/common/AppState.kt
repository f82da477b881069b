/*
 * Process-wide singleton holding app status flags, a deep link waiting to be handled, and lazily
 * built networking objects. Retrofit is created on first access from the cached OkHttp client, the
 * configured base URL and the expose-only Gson. reset drops both cached objects so the next access
 * rebuilds them, and pushes a new config into BncHttpClient.
 */
package com.binance.dev.base.common

import android.net.Uri
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.CommonHeaders
import com.binance.dev.base.net.OkHttpClientFactory
import com.binance.dev.base.net.HttpConfigProvider
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.net.factory.RetrofitFactory
import com.binance.dev.base.util.AppContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object AppState {
    /**
     * Returns the object itself, so callers using instance and those using AppState directly share
     * the same state.
     */
    val instance: AppState get() = this
    /** 应用是否已经就绪 */
    var isAppReady = false

    /** 应用是否处于调试模式 */
    var isDebugMode = false

    /** 应用是否开启模拟模式 */
    var isMockEnabled = false

    /** 是否处于维护模式 */
    var isMaintenanceMode = false

    /** 是否检测到 VPN */
    var isVpnDetected = false

    /** 是否强制更新 */
    var isForceUpdate = false

    /** 是否 root */
    var isRootedDevice = false
    /** deeplink 是否已经 dispatch */
    var isDeepLinkHandled = false
        private set

    /** 暂存 deeplink 参数 */
    var pendingDeepLink: Pair<String, HashMap<String, String>>? = null

    /** 暂存待处理的 Uri */
    var pendingUri: Uri? = null
        set(value) {
            // Setting a non-null Uri also marks the deep link as handled, while assigning null
            // leaves the flag unchanged; only consumePendingUri clears it.
            if (value != null) {
                isDeepLinkHandled = true
            }
            field = value
        }

    /** 是否需要让 SDK 登录检查 */
    var isLoginRequired = false

    private var retrofit: Retrofit? = null
    private var httpClient: OkHttpClient? = null

    private val httpClientInstance: OkHttpClient
        get() = httpClient ?: OkHttpClientFactory
            .createClient(CommonHeaders.buildCommonHeaders(AppContext.context))
            .also { httpClient = it }

    /**
     * Built on httpClientInstance, so reset must clear both caches; otherwise a rebuilt Retrofit
     * would reuse the old client and its headers.
     */
    val retrofitInstance: Retrofit
        get() = retrofit ?: RetrofitFactory
            .createRetrofit(
                baseUrl = ApiHostManager.baseUrl,
                gson = GsonFactory.instance.getExposeGson(),
                okHttpClient = httpClientInstance
            )
            .also { retrofit = it }

    /**
     * Unlike retrofitInstance, this always comes from BncHttpClient, so it follows that client's
     * configuration rather than the cached OkHttpClient here.
     */
    val client: OkHttpClient
        get() = BncHttpClient.getInstance().getOkHttpClient()

    /**
     * 消费并重置待处理的 Uri
     */
    fun consumePendingUri(): Uri? {
        val uri = pendingUri
        pendingUri = null
        // Clearing the flag together with the Uri keeps them in step, so a later non-null
        // pendingUri sets it again.
        isDeepLinkHandled = false
        return uri
    }

    fun reset() {
        retrofit = null
        httpClient = null
        val newConfig = HttpConfigProvider.createConfig(AppContext.context)
        BncHttpClient.getInstance().updateConfig(newConfig)
    }
}
