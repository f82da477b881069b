package com.binance.dev.kyc.module

import android.app.Application
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.impl.UsKycApiServiceImpl
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider

/**
 * Binds KycApiService to the US implementation; each create call builds a new instance.
 */
class KycModule : ServiceModule() {
    override fun registerServices(application: Application) {
        registerService(KycApiService::class.java, object : ServiceProvider<KycApiService>() {
            override fun create(): KycApiService {
                return UsKycApiServiceImpl()
            }
        })
    }
}
