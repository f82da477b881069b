/*
 * Binds the trade navigator service interface to a private provider whose create method returns a
 * new TradeNavigator, so the platform's service module can hand out this implementation.
 */
package com.binance.trade.internal.service

import android.app.Application
import com.binance.trade.api.TradeNavigator as TradeService
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider

class TradeInitializer : ServiceModule() {

    override fun registerServices(application: Application) {
        registerService(TradeService::class.java, TradeNavigatorProvider())
    }

    private class TradeNavigatorProvider : ServiceProvider<TradeService>() {
        override fun create(): TradeService {
            return TradeNavigator()
        }
    }
}
