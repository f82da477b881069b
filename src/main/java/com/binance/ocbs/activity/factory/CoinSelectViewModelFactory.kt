/*
 * Always creates a CoinSelectViewModel with the given direction, whatever modelClass asks for. The
 * result is cast to T, so the factory fits only that view model.
 */
package com.binance.ocbs.activity.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.binance.ocbs.activity.viewmodel.CoinSelectViewModel

class CoinSelectViewModelFactory(private val direction: Int) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CoinSelectViewModel(direction = direction) as T
    }
}
