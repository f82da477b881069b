package com.binance.card.internal.module

import android.app.Application
import com.binance.card.api.CardJoinNavigator
import app.service.registry.module.ServiceModule
import app.service.registry.module.factory.ServiceFactory

class CardModule : ServiceModule() {
    override fun registerServices(application: Application) {
        // Each create() call on CardApiFactory returns a new JoinCardNavigator for
        // CardJoinNavigator.
        addFactory(CardJoinNavigator::class.java, CardApiFactory())
    }

    class CardApiFactory : ServiceFactory<CardJoinNavigator>(){
        override fun create(): CardJoinNavigator {
            return JoinCardNavigator();
        }
    }
}
