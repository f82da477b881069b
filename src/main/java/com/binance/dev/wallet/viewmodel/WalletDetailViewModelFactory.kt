/*
 * Builds a WalletDetailViewModel tied to one asset code. The default NewInstanceFactory can only
 * call a no-argument constructor, so this factory supplies the code.
 */
package com.binance.dev.wallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.wallet.balance.WalletDetailViewModel

class WalletDetailViewModelFactory(private val assetCode: String) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return WalletDetailViewModel(assetCode) as T
    }
}
