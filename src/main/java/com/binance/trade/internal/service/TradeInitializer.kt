package com.binance.trade.internal.service

import android.app.Application
import com.binance.trade.api.TradeService
import framework.core.module.service.ServiceModule
import framework.core.module.service.provider.ServiceProvider

class TradeInitializer : ServiceModule() {

    override fun registerServices(application: Application) {
        ServiceModule.registerService(this, TradeService::class.java, TradeNavigatorProvider())
    }

    private class TradeNavigatorProvider : ServiceProvider<TradeService>() {
        /**
         * Returns a new TradeNavigator on each call; it holds no state, so instances behave alike.
         */
        override fun createInstance(): TradeService {
            return TradeNavigator()
        }
    }
}
