/*
 * Registers a provider so that requests for PaymentNavigator get a UsPaymentApiImpl, which the
 * provider builds anew each time create is called.
 */
package com.binance.dev.payment.bootstrap

import android.app.Application
import com.binance.dev.payment.impl.UsPaymentApiImpl
import com.binance.payment.api.PaymentNavigator
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider

class PaymentModule : ServiceModule() {
    override fun registerServices(application: Application) {
        registerService(PaymentNavigator::class.java, PaymentApiProvider())
    }

    private class PaymentApiProvider : ServiceProvider<PaymentNavigator>() {
        override fun create(): PaymentNavigator? {
            return UsPaymentApiImpl()
        }
    }
}
