package com.binance.dev.base.activity

/**
 * Implemented by a screen that acts once its content is ready (e.g. to handle a queued deep link).
 */
interface ScreenReadyCallback {
    fun onScreenReady()
}
