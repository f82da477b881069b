/*
 * Defines the contract for a lifecycle-observing WebSocket worker. Annotations map ON_START and
 * ON_STOP to the owner state, ON_RESUME to connect, ON_PAUSE to disconnect and ON_DESTROY to
 * release. onOpen, onMessage, onClosing and onClosed receive socket events.
 */
package com.binance.dev.base.websocket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

interface WebSocketWorker : LifecycleObserver {
    fun getTag(): String

    fun isRunning(): Boolean

    fun setUrl(value: String?)

    fun setShouldConnect(value: Boolean)

    /**
     * Called for each registered worker by WebSocketManager.ensureAllConnectionAlive.
     */
    fun ensureConnectionAlive()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onOwnerAlive()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onOwnerStop()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun connect()

    fun onOpen()

    fun onMessage(msg: String)

    fun onClosing()

    fun onClosed()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disconnect()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun ensureRelease()
}
