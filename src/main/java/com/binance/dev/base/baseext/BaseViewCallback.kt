package com.binance.dev.base.baseext

/**
 * Implemented by the Application: every BaseAppActivity calls onRetry before its own onCreate,
 * so the application can finish (or wait for) its start-up work first.
 */
interface BaseViewCallback {
    fun onRetry()
}
