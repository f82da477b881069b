/*
 * Receives market pair updates over a WebSocket and passes them to MarketViewModel. Each message
 * is parsed as a JSON list of MarketPairInWss. A message that fails to parse or apply is logged
 * under the class name and dropped.
 */
package com.binance.market.alert

import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.market.sdk.MarketDetailLifecycle
import com.binance.market.sdk.pojo.MarketPairInWss
import com.binance.market.sdk.viewmodel.MarketViewModel
import okhttp3.OkHttpClient
import java.lang.reflect.Type

class AlertWebSocketWorker constructor(
    socketClient: OkHttpClient,
    private val viewModel: MarketViewModel
) :
    MarketDetailLifecycle,
    BaseAppWebSocketWorkerImpl(socketClient) {
    override fun ensureConnectionAlive() {
        // Connects only when a connection is wanted, none is already running and a url is set;
        // otherwise it does nothing.
        if (getShouldConnect() && !isRunning()) {
            if (!getUrl().isNullOrEmpty()) {
                connect()
            }
        }
    }

    override fun onOpen() {
    }

    override fun onMessage(msg: String) {
        try {
            val type: Type = MarketPairListTypeToken().type
            val list: List<MarketPairInWss> = GsonFactory.getExposeGson().fromJson(msg, type)
            viewModel.updateMarketsFromWss(list)
        } catch (e: Exception) {
            AppLogger.logError("${getTag()} onReceiveMsg", e.toString())
        }
    }

    override fun onClosing() {
    }

    override fun onClosed() {
    }

    override fun getTag(): String {
        return this::class.java.simpleName
    }
}
