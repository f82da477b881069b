package com.binance.dev.kyc.module

import android.app.Application
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.impl.UsKycApiServiceImpl
import dev.base.di.service.ServiceModule
import dev.base.di.service.factory.ServiceFactory

/**
 * Binds KycApiService to the US implementation; each createService call builds a new instance.
 */
class KycModule : ServiceModule() {
    override fun registerServices(application: Application) {
        register(KycApiService::class.java, object : ServiceFactory<KycApiService>() {
            override fun createService(): KycApiService {
                return UsKycApiServiceImpl()
            }
        })
    }
}
