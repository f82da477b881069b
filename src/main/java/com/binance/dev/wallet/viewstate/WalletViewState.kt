/*
 * Holds wallet screen state: coins, total USD value as text, balance visibility, and nullable
 * daily change figures, null by default.
 */
package com.binance.dev.wallet.viewstate

import com.binance.dev.wallet.main.WalletCoinViewItem

data class WalletViewState(
    val coinsList: List<WalletCoinViewItem> = emptyList(),
    val totalUSDValue: String = "",
    val showBalances: Boolean = true,
    val dailyChangeAmount: Double? = null,
    val dailyChangePercentage: Double? = null
)
