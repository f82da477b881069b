/*
 * A NewInstanceFactory that passes the coin code, name and asset digit count to the view model it
 * constructs and casts to the requested type.
 */
package com.binance.ocbs.activity.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class OcbsBuyViewModelFactory(private val coinCode: String, private val coinName: String, private val coinDigitAsset: Int) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OcbsSellViewModel(coinCode, coinName, coinDigitAsset) as T
    }
}
