package com.binance.dev.base.extensions

import android.os.Bundle

private const val KEY_TRADE_TYPE_FROM = "bundle_trade_type_from"

/**
 * Which trading area (e.g. "exchange") a market screen was opened for; "exchange" when not set.
 */
fun Bundle.getTradeTypeFrom(): String = getString(KEY_TRADE_TYPE_FROM) ?: "exchange"

fun Bundle.setTradeTypeFrom(value: String) {
    putString(KEY_TRADE_TYPE_FROM, value)
}
