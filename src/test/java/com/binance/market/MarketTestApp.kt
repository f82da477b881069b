package com.binance.market

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.binance.dev.base.baseext.BaseViewCallback
import com.binance.dev.base.net.CommonHeaders
import com.binance.dev.base.util.AppContext
import com.binance.heimerdinger.MonitorConfig
import com.binance.heimerdinger.MonitorManager
import com.binance.hydrogen.storage.security.SecureStorage
import com.binance.imageloader.ImageLoader2
import com.binance.imageloader.ImageLoaderConfig
import com.binance.imageloader.glide.GlideImageLoader
import com.binance.dev.kyc.api.KycApiService
import com.binance.launcher.api.LauncherApi
import com.binance.market.router.MarketModule
import com.binance.trade.api.TradeNavigator
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider
import io.reactivex.disposables.Disposables
import java.lang.reflect.Proxy
import module.core.service.api.ServiceLocator
import storage.prefs.SharedPreferenceManager
import org.robolectric.shadows.ShadowChoreographer

/**
 * The start-up the real Application does for the market screens: platform singletons, the market module,
 * and recording doubles for the launcher (login state), KYC (always passed) and order-entry services.
 */
class MarketTestApp : Application(), BaseViewCallback {
    override fun onCreate() {
        super.onCreate()
        ShadowChoreographer.setPaused(true) // frames run as the clock is advanced (the frame monitor asks for each next one)
        AppContext.init(this)
        MonitorManager.getInstance().init(MonitorConfig.MonitorConfigBuilder().setEnabled(false).build())
        MonitorManager.getInstance().start()
        ImageLoader2.init(this, ImageLoaderConfig(GlideImageLoader(CommonHeaders.getRefererHeaders())))
        SharedPreferenceManager.initialize(this, "market-test", Context.MODE_PRIVATE)
        SecureStorage.getInstance().initKeyStore(true)
        SecureStorage.getInstance().createKey(this, "binance")
        loggedIn = false
        ServiceLocator.initModules(this, listOf(MarketModule(), object : ServiceModule() {
            override fun registerServices(application: Application) {
                registerService(LauncherApi::class.java, provider(double<LauncherApi> { loggedIn }))
                registerService(KycApiService::class.java, provider(double<KycApiService> { true }))
                registerService(TradeNavigator::class.java, provider(trade))
            }
        }))
    }

    override fun onRetry() = Unit

    /** Order entry: an intent to a placeholder screen, and an empty open-orders fragment. */
    class OrderEntry : Activity()
    class OpenOrders : Fragment()

    companion object {
        var loggedIn = false
        val trade = object : TradeNavigator {
            override fun getTradeIntent(context: Activity) = Intent(context, OrderEntry::class.java)
            override fun getSpotFragmentClass() = OpenOrders::class.java
            override fun getHomeFragmentClass() = OpenOrders::class.java
            override fun openTrade(context: Activity, symbol: String, side: String, needCheck: Boolean, tps: String) = Unit
            override fun subscribeProgress(listener: Function2<in Int, in Throwable, Unit>) = Disposables.empty()
        }

        private fun <T : Any> provider(service: T) = object : ServiceProvider<T>() {
            override fun create(): T = service
        }

        private inline fun <reified T> double(crossinline answer: () -> Boolean): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
                if (m.returnType == Boolean::class.javaPrimitiveType) answer() else null
            } as T
    }
}
