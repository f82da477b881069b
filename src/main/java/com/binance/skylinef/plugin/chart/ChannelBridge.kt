/*
 * Shares one MethodChannel with subclasses; call setChannel first, since reading the lateinit
 * delegate before then throws.
 */
package com.binance.skylinef.plugin.chart

import io.flutter.plugin.common.MethodChannel

abstract class ChannelBridge {

    private lateinit var delegate: MethodChannel

    fun setChannel(methodChannel: MethodChannel) {
        this.delegate = methodChannel
    }

    protected val channel: MethodChannel
        get() = this.delegate
}
