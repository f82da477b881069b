package com.binance.ocbs.activity.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TradeViewModelFactory(
    private val coinCode: String,
    private val coinName: String,
    private val isEnabled: Boolean,
    limit: Int?,
    layerSize: Int
) :
    ViewModelProvider.NewInstanceFactory() {

    private var limit: Int?
    private val layerSize: Int

    init {
        this.limit = limit
        this.layerSize = layerSize
    }

    /**
     * modelClass is ignored, and the result is always OcbsBuyViewModel. Asking for another class
     * fails with ClassCastException where the result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OcbsBuyViewModel(
                this.coinCode,
                this.coinName,
                this.isEnabled,
                this.limit,
                this.layerSize
        ) as T
    }
}
