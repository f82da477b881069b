/*
 * Builds an OcbsBuyViewModel from the coin details, recurring-buy settings and asset digit given
 * at construction, whatever model class is requested.
 */
package com.binance.ocbs.activity.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TradeViewModelFactory(
    private val coinCode: String,
    private val coinName: String,
    private val isRecurringBuy: Boolean,
    recurringBuyPeriod: Int?,
    coinAssetDigit: Int
) :
    ViewModelProvider.NewInstanceFactory() {

    private var recurringBuyPeriod: Int?
    private val coinAssetDigit: Int

    init {
        this.recurringBuyPeriod = recurringBuyPeriod
        this.coinAssetDigit = coinAssetDigit
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never consulted, so every call returns a new OcbsBuyViewModel cast
        // unchecked to T.
        return OcbsBuyViewModel(
                this.coinCode,
                this.coinName,
                this.isRecurringBuy,
                this.recurringBuyPeriod,
                this.coinAssetDigit
        ) as T
    }
}
