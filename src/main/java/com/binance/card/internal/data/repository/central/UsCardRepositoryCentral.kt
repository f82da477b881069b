/*
 * Holds one card state repository, created lazily on first access and then shared by every caller.
 */
package com.binance.card.internal.data.repository.central

import com.binance.card.internal.data.CardStateRepository
import com.binance.card.internal.data.remote.CardStateRepository as CardStateRepositoryImpl

object UsCardRepositoryCentral {
    val cardRepo: CardStateRepository by lazy {
        CardStateRepositoryImpl()
    }
}
