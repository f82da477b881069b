/*
 * Ties this WebSocket worker's calls to the owner's lifecycle events: start and stop report owner
 * state, resume connects, pause disconnects, and destroy releases the worker.
 */
package com.binance.market.sdk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.websocket.WebSocketWorker

/**
 * @className MarketDetailLifecycle
 * @packageName com.binance.market.sdk
 * @description 封装生命周期
 */
interface MarketDetailLifecycle : WebSocketWorker {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerAlive();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop();

    /**
     * The socket is connected between ON_RESUME and ON_PAUSE, so it is open only while the owner
     * is in the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun connect()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun disconnect()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun ensureRelease()
}
