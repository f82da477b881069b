/*
 * Ties the order book socket worker to an owner's lifecycle, so the annotated methods run on the
 * matching lifecycle events once it is registered as an observer.
 */
package com.binance.market.marketdetail.book

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.websocket.WebSocketWorker

interface BookWebSocketListener: WebSocketWorker {
    fun setSymbol(symbol: String)

    /**
     * Connects on every resume and disconnects on every pause.
     */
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
}
