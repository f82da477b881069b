package com.binance.ocbs.module

import android.app.Application
import com.binance.ocbs.api.TradeJumper
import com.binance.ocbs.trade.OcbsTradeNavigator
import core.base.module.service.ServiceModule
import core.base.module.service.factory.ServiceFactory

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
    override fun initModule(application: Application) {
        // The binding holds a factory, not an instance. Each create() returns a fresh navigator,
        // which holds no state and reads the repository from the shared instance on each access.
        bindService(
            TradeJumper::class.java,
            OcbsNavigatorFactory()
        )
    }

    /**
     * Factory class for creating `TradeJumper` instances for OCBS.
     */
    class OcbsNavigatorFactory : ServiceFactory<TradeJumper>() {

        /**
         * Creates a new `TradeJumper` instance.
         *
         * @return A new `OcbsTradeNavigator` instance.
         */
        override fun create(): TradeJumper = OcbsTradeNavigator()
    }
}
