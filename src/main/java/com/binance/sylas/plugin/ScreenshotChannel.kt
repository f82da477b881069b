/*
 * Builds the screenshot MethodChannel on a messenger during register.
 */
package com.binance.sylas.plugin

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

class ScreenshotChannel {
    fun register(binaryMessenger: BinaryMessenger) {
        val channel = MethodChannel(binaryMessenger, channelName)
    }

    public fun dispose() {}
    /**
     * Property initializers run at construction, so channelName is set before register can use it
     * despite being declared later.
     */
    private val channelName = "sylas/screenshot"
}
