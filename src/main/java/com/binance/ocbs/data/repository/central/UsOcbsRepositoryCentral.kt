/*
 * Holds one OcbsRemoteRepository that is created lazily on first access and then shared by every
 * caller, such as PaymentCardRepository.
 */
package com.binance.ocbs.data.repository.central

import com.binance.ocbs.data.repository.OcbsRepository
import com.binance.ocbs.data.repository.remote.OcbsRemoteRepository

object UsOcbsRepositoryCentral {

    @get:JvmName("getOcbsRepository")
    val ocbsRepository: OcbsRepository by lazy {
        OcbsRemoteRepository()
    }


}
