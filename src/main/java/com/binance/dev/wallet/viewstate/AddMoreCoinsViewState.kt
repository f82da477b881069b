/*
 * Holds asset items mapped to a boolean flag and an optional filter string.
 */
package com.binance.dev.wallet.viewstate

import com.binance.dev.wallet.main.WalletCoinViewItem

data class AddMoreCoinsViewState(
    val assets: Map<WalletCoinViewItem.AssetItem, Boolean> = emptyMap(),
    val filter: String? = null
)
