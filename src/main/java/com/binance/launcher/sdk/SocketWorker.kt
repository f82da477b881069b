/*
 * Binds a WebSocketWorker to an Android lifecycle. Used as a lifecycle observer, it connects on
 * resume and disconnects on pause, and it passes start, stop and destroy to the matching worker
 * methods. It also takes a listen key and a last update time.
 */
package com.binance.launcher.sdk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.websocket.WebSocketWorker

interface SocketWorker :WebSocketWorker {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerAlive()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun connect()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun disconnect()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun ensureRelease()


    fun setListenKey(listenKey: String?)

    fun setLastUpdateTime(lastUpdateTime: Long)
}
