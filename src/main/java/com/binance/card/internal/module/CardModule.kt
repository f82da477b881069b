/*
 * Registers a factory for CardJoinNavigator when the application's service modules are set up.
 * Each create call returns a new JoinCardNavigator.
 */
package com.binance.card.internal.module

import android.app.Application
import com.binance.card.api.CardJoinNavigator
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider

class CardModule : ServiceModule() {
    override fun registerServices(application: Application) {
        registerService(CardJoinNavigator::class.java, CardApiFactory())
    }

    class CardApiFactory : ServiceProvider<CardJoinNavigator>(){
        override fun create(): CardJoinNavigator {
            return JoinCardNavigator();
        }
    }
}
