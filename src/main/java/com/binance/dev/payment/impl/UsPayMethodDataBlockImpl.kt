/*
 * Card-list live data that fetches payment cards whenever onStart runs, and posts an empty list
 * when the fetch yields null.
 */
package com.binance.dev.payment.impl

import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.payment.api.data.CardListLiveData

class UsPayMethodDataBlockImpl : CardListLiveData() {
    init {
        addTag("needClearWhenLogout")
    }

    override fun onStart() {
        UsPaymentRepositoryCentral.fetchPaymentCards { cards, throwable ->
            postValue(cards ?: arrayListOf())
        }
    }
}
