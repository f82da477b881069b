/*
 * Holds one shared KycRepositoryImpl, built on the first getKycRepo call and exposed only as
 * KycRepository.
 */
package com.binance.dev.kyc.data.repository.central

import com.binance.dev.kyc.status.api.KycRepository
import com.binance.dev.kyc.remote.impl.KycRepositoryImpl

/**
 * 懒加载创建的唯一KycRepository实例
 */
object UsKycRepositoryCentral {
    /**
     * Kotlin's default lazy mode locks, so concurrent first calls still build only one instance.
     */
    private val kycRepoLazy = lazy {
        KycRepositoryImpl()
    }

    fun getKycRepo(): KycRepository {
        return kycRepoLazy.value
    }
}
