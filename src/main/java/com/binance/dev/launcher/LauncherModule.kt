/*
 * Registers LauncherApiImpl as the LauncherApi service with the platform's service module.
 */
package com.binance.dev.launcher

import android.app.Application
import com.binance.launcher.api.LauncherApi
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider

class LauncherModule : ServiceModule() {

    /**
     * Each call to create builds a new LauncherApiImpl; the provider decides when create is
     * called.
     */
    class LauncherApiProvider : ServiceProvider<LauncherApi>() {
        override fun create(): LauncherApi = LauncherApiImpl()
    }

    /**
     * The application parameter is not used during registration.
     */
    override fun registerServices(application: Application) {
        // 注册相关 Api
        registerService(LauncherApi::class.java, LauncherApiProvider())
    }
}
