/*
 * Registers the market module's ModuleNavigator with the service framework, through a provider
 * whose create builds a MarketRouter.
 */
package com.binance.market.router

import android.app.Application
import com.binance.market.api.ModuleNavigator
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider

class MarketModule: ServiceModule() {

    override fun registerServices(application: Application) {
        registerService(ModuleNavigator::class.java, NavigatorProvider())
    }

    class NavigatorProvider: ServiceProvider<ModuleNavigator>() {
        override fun create(): ModuleNavigator = MarketRouter()
    }
}
