/*
 * Reads and writes the chosen main and sub chart indicators in shared preferences under two fixed
 * keys. When nothing is stored, the main indicator defaults to "BLANK" and the sub indicator to
 * "VOL".
 */
package com.binance.market.kline.extension

import storage.prefs.SharedPreferenceManager

fun getMainIndicatorKey() = "kLineMainIndicator"

fun getSubIndicatorKey() = "kLineSubIndicator"


/**
 * The elvis repeats the default in case getString yields null.
 */
fun SharedPreferenceManager.getMainIndicator() =
    helper.getString(getMainIndicatorKey(), "BLANK") ?: "BLANK"



fun SharedPreferenceManager.getSubIndicator() =
    helper.getString(getSubIndicatorKey(), "VOL") ?: "VOL"



fun SharedPreferenceManager.setMainIndicator(indi: String) {
    helper.putString(getMainIndicatorKey(), indi)
}

fun SharedPreferenceManager.setSubIndicator(indi: String) {
    helper.putString(getSubIndicatorKey(), indi)
}
