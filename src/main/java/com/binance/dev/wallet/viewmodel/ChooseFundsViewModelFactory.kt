/*
 * Ignores the requested class and always builds a WalletCoinViewModel from modelArg, cast
 * unchecked to the requested type.
 */
package com.binance.dev.wallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChooseFundsViewModelFactory(private val modelArg: Int) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        WalletCoinViewModel(modelArg) as T
}
