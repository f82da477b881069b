package com.binance.dev.wallet.api

import storage.prefs.SharedPreferenceManager

/**
 * The balance is shown by default while the key has never been written.
 */
fun SharedPreferenceManager.getShowBalance() = getPreferences().getBoolean(showBalanceKey(), true)

fun SharedPreferenceManager.setShowBalance(value: Boolean) {
  getPreferences().putBoolean(showBalanceKey(), value)
}

fun showBalanceKey() = "showBalance"
