package com.binance.dev.payment.impl

import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.payment.api.data.CardListLiveData

class UsPayMethodDataBlockImpl : CardListLiveData() {
    init {
        addClearKey("needClearWhenLogout")
    }

    override fun refresh() {
        // A failed fetch posts an empty list, so this refresh never posts null.
        UsPaymentRepositoryCentral.fetchPaymentCards { cards, throwable ->
            postValue(cards ?: arrayListOf())
        }
    }
}
