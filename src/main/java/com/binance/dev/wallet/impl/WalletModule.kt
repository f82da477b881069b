/*
 * Registers WalletNavigator with the service module, through a private provider whose create
 * builds a WalletApiImpl.
 */
package com.binance.dev.wallet.impl

import android.app.Application
import com.binance.dev.wallet.api.WalletNavigator
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider

class WalletModule : ServiceModule() {

    override fun registerServices(application: Application) {
        registerService(WalletNavigator::class.java, WalletApiProvider())
    }

    private class WalletApiProvider : ServiceProvider<WalletNavigator>() {
        override fun create(): WalletNavigator = WalletApiImpl()
    }

}
