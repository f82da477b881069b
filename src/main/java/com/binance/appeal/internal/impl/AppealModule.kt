/*
 * Registers a provider for the AppealLauncher service type. Lookups of that type through the
 * service system are answered by the UsAppealApiServiceImpl that the provider's create method
 * builds.
 */
package com.binance.appeal.internal.impl

import android.app.Application
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider
import com.binance.appeal.api.AppealLauncher

class AppealModule:ServiceModule() {
    override fun registerServices(application: Application) {
        registerService(AppealLauncher::class.java, UsAppealApiServiceFactory())
    }

    class UsAppealApiServiceFactory : ServiceProvider<AppealLauncher>() {
        override fun create(): AppealLauncher {
            return UsAppealApiServiceImpl()
        }
    }
}
