/*
 * Holds asset items and an optional filter string, both empty by default.
 */
package com.binance.dev.wallet.viewstate

import com.binance.dev.wallet.main.WalletCoinViewItem

data class ChooseFundsViewState(
    val list: List<WalletCoinViewItem.AssetItem> = emptyList(),
    val filter: String? = null
)
