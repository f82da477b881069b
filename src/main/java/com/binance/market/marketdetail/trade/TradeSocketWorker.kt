/*
 * Binds a trade web socket worker to a lifecycle owner: start and stop notify the worker, resume
 * connects, pause disconnects and destroy releases it. setSymbol sets the symbol it works on.
 */
package com.binance.market.marketdetail.trade

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.websocket.WebSocketWorker

interface TradeSocketWorker : WebSocketWorker {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun connect()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun disconnect()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerAlive()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun ensureRelease()

    fun setSymbol(symbol: String)
}
