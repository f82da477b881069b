package com.binance.ocbs.module

import android.app.Application
import com.binance.ocbs.api.TradeJumper
import com.binance.ocbs.trade.OcbsTradeNavigator
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider

/**
 * Module for OCBS services.
 * @see ServiceModule
 */
class OcbsModule : ServiceModule() {

    /**
     * Initializes OCBS services.
     * Binds the `TradeJumper` interface to the `OcbsNavigatorFactory`.
     *
     * @param application The application instance.
     */
    override fun registerServices(application: Application) {
        // The binding holds a factory, not an instance. Each create() returns a fresh navigator,
        // which holds no state and reads the repository from the shared instance on each access.
        registerService(
            TradeJumper::class.java,
            OcbsNavigatorFactory()
        )
    }

    /**
     * Factory class for creating `TradeJumper` instances for OCBS.
     */
    class OcbsNavigatorFactory : ServiceProvider<TradeJumper>() {

        /**
         * Creates a new `TradeJumper` instance.
         *
         * @return A new `OcbsTradeNavigator` instance.
         */
        override fun create(): TradeJumper = OcbsTradeNavigator()
    }
}
