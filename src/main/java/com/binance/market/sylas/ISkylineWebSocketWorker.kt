/*
 * Ties the WebSocket worker to an Android lifecycle owner: connect on resume, disconnect on pause,
 * owner callbacks on start and stop, release on destroy.
 */
package com.binance.market.sylas

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.websocket.WebSocketWorker

/**
 * WebSocket数据请求接口
 */
interface ISkylineWebSocketWorker : WebSocketWorker {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun connect()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun ensureRelease()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun disconnect()

    /**
     * The interval and symbol decide which pushed candles the implementation keeps.
     */
    fun setInterval(interval: String)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerAlive()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop()


    fun setSymbol(symbol: String)
}
