/*
 * Maps the full-indicators worker onto lifecycle events: ON_START and ON_STOP report owner state,
 * ON_RESUME connects, ON_PAUSE disconnects, and ON_DESTROY releases the worker.
 */
package com.binance.market.sdk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.websocket.WebSocketWorker

interface MarketFullIndicatorsLifecycle : WebSocketWorker {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerAlive();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun connect()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun disconnect()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun ensureRelease()
}
