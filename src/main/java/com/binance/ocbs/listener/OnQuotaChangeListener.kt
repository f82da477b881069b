package com.binance.ocbs.listener

/**
 * Implemented by the screen hosting a trade fragment, told each new quote price.
 */
interface OnQuotaChangeListener {
    fun onQuotaChange(quotePrice: String)
}
