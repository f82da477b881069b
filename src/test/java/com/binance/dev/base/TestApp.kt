/*
 * Replaces the application class in Robolectric tests that name it in @Config. Before any activity
 * runs, it sets up the base-layer singletons: the context holder, the image loader, the
 * preferences file and the secure key store. It registers one LauncherApi service backed by a
 * dynamic proxy. The proxy records every call into launcherCalls and answers Boolean methods with
 * loggedIn, so tests can both script login state and assert which launcher actions ran. Both live
 * in the companion object and are reset in onCreate, which Robolectric runs for each test's new
 * application.
 */
package com.binance.dev.base

import android.app.Application
import android.content.Context
import com.binance.dev.base.baseext.BaseViewCallback
import com.binance.dev.base.net.CommonHeaders
import com.binance.dev.base.util.AppContext
import com.binance.imageloader.ImageLoader2
import com.binance.imageloader.ImageLoaderConfig
import com.binance.imageloader.glide.GlideImageLoader
import com.binance.hydrogen.storage.security.SecureStorage
import com.binance.launcher.api.LauncherApi
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider
import java.lang.reflect.Proxy
import module.core.service.api.ServiceLocator
import storage.prefs.SharedPreferenceManager
import org.robolectric.shadows.ShadowChoreographer

/** The start-up the real Application does for the base layer, with a recording launcher service. */
class TestApp : Application(), BaseViewCallback {
    /**
     * Counts onRetry callbacks; BaseAppActivityTest expects exactly one after an activity's setup.
     */
    var retries = 0

    override fun onCreate() {
        super.onCreate()
        ShadowChoreographer.setPaused(true) // frames run as the clock is advanced (the frame monitor asks for each next one)
        AppContext.init(this)
        ImageLoader2.init(this, ImageLoaderConfig(GlideImageLoader(CommonHeaders.getRefererHeaders())))
        // Preferences go to the file named test-sp, and SecureStorageTest reads that same file
        // directly.
        SharedPreferenceManager.initialize(this, "test-sp", Context.MODE_PRIVATE)
        SecureStorage.getInstance().initKeyStore(true)
        SecureStorage.getInstance().createKey(this, "binance")
        // The companion state outlives the application instance, so it is cleared here for each
        // new one.
        launcherCalls.clear()
        loggedIn = false
        ServiceLocator.initModules(this, listOf(object : ServiceModule() {
            override fun registerServices(application: Application) {
                registerService(LauncherApi::class.java, object : ServiceProvider<LauncherApi>() {
                    override fun create(): LauncherApi = launcher
                })
            }
        }))
    }

    override fun onRetry() {
        retries++
    }

    companion object {
        val launcherCalls = mutableListOf<String>()
        var loggedIn = false
        /**
         * Each call is logged as the method name plus its arguments after the first, comma
         * separated in parentheses. A call with no arguments (null args) logs just the name, e.g.
         * isLoggedIn. A call with only one argument logs empty parentheses, e.g.
         * openMainFromContext().
         */
        val launcher = Proxy.newProxyInstance(LauncherApi::class.java.classLoader, arrayOf(LauncherApi::class.java)) { _, m, args ->
            launcherCalls += m.name + (args?.drop(1)?.joinToString(",", "(", ")") ?: "")
            // Only methods returning primitive boolean get loggedIn; every other method gets null.
            if (m.returnType == Boolean::class.javaPrimitiveType) loggedIn else null
        } as LauncherApi
    }
}
