/*
 * Maps supported currencies to their display symbol characters; only USD exists.
 */
package com.binance.dev.base.util

enum class CurrencySymbol(val symbol: Char) {
    USD('$')
}
