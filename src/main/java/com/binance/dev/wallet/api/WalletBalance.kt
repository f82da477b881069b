package com.binance.dev.wallet.api

import storage.prefs.SharedPreferenceManager

/**
 * The balance is shown by default while the key has never been written.
 */
fun SharedPreferenceManager.getShowBalance() = helper.getBoolean(showBalanceKey(), true)

fun SharedPreferenceManager.setShowBalance(value: Boolean) {
  helper.putBoolean(showBalanceKey(), value)
}

fun showBalanceKey() = "showBalance"
