/*
 * Binds the worker to an owner's lifecycle once added as an observer: ON_START calls onOwnerAlive,
 * ON_RESUME connect, ON_PAUSE disconnect, ON_STOP onOwnerStop and ON_DESTROY ensureRelease.
 */
package com.binance.trade.internal.fragment.openorder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.websocket.WebSocketWorker

interface OpenOrdersWorkerContract : WebSocketWorker {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerAlive()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun ensureRelease()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun connect()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun disconnect()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop()

    fun onSocketError(message: String)

    fun setLastActiveTime(time: Long)
}
