package com.binance.appeal.internal.impl

import android.app.Application
import app.service.locator.core.ServiceModule
import app.service.locator.core.factory.ServiceFactory
import com.binance.appeal.api.AppealLauncher

class AppealModule:ServiceModule() {
    override fun onCreate(application: Application) {
        // Registers a factory for AppealLauncher when the module is created.
        registerService(AppealLauncher::class.java, UsAppealApiServiceFactory())
    }

    class UsAppealApiServiceFactory : ServiceFactory<AppealLauncher>() {
        override fun create(): AppealLauncher {
            // Each call builds a new instance, so no state is shared between them.
            return UsAppealApiServiceImpl()
        }
    }
}
