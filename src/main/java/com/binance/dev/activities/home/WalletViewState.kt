/*
 * Holds the wallet screen's state: coin rows, USD total, balance visibility and optional daily
 * change figures.
 */
package com.binance.dev.activities.home

data class WalletViewState(
    val coinsList: List<CoinState> = listOf(),
    val totalUSDValue: String = "", // 总计的USD价格
    val showBalances: Boolean = true, // 是否显示余额
    val dailyChangeAmount: Double? = null, // 日间变化
    val dailyChangePercentage: Double? = null // 百分比
)
