/*
 * Ties a depth socket worker's connection steps to lifecycle events: it connects on resume,
 * disconnects on pause and releases on destroy, with hooks on start and stop, and it adds
 * setSymbol for choosing the market.
 */
package com.binance.market.depth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.websocket.WebSocketWorker

interface KDepthSocketWorker: WebSocketWorker {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun connect()
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerAlive()
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun disconnect()
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop()
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun ensureRelease()

    fun setSymbol(symbol: String)
}
