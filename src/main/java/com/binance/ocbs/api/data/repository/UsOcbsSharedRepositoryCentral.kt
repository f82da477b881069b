/*
 * Holds one process-wide repository, created lazily on the first getOcbsRepository call.
 */
package com.binance.ocbs.api.data.repository

object UsOcbsSharedRepositoryCentral {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still produce one instance.
     */
    private val ocbsRepository: Lazy<RecurringConfigRepository> = lazy { RecurringConfigRepositoryImpl() }

    fun getOcbsRepository(): RecurringConfigRepository {
        return ocbsRepository.value
    }
}
