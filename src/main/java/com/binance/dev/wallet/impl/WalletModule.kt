package com.binance.dev.wallet.impl

import android.app.Application
import com.binance.dev.wallet.api.WalletNavigator
import platform.common.service.locator.ServiceModule
import platform.common.service.locator.provider.ServiceProvider

class WalletModule : ServiceModule() {

    override fun onCreate(application: Application) {
        // A provider is registered, not an instance. WalletApiImpl is built only when the
        // provider's create() runs.
        register(WalletNavigator::class.java, WalletApiProvider())
    }

    private class WalletApiProvider : ServiceProvider<WalletNavigator>() {
        override fun create(): WalletNavigator = WalletApiImpl()
    }

}
