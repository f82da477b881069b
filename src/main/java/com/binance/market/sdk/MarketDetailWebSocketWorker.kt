/*
 * Receives market pair pushes over a WebSocket and forwards them to a MarketViewModel. Connection
 * handling comes from BaseAppWebSocketWorkerImpl, and the lifecycle interface decides when it
 * runs. Only incoming text is processed here: each message is parsed as a JSON array of
 * MarketPairInWss and handed to the view model.
 */
package com.binance.market.sdk

import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.market.sdk.pojo.MarketPairInWss
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient

class MarketDetailWebSocketWorker(socketClient: OkHttpClient, vm: MarketViewModel) : BaseAppWebSocketWorkerImpl(socketClient), MarketDetailLifecycle {

    private val viewModel: MarketViewModel = vm

    private var tag = MarketDetailWebSocketWorker::class.java.simpleName

    override fun getTag() = tag

    override fun ensureConnectionAlive() {
        // 需要连接、未运行且地址不为空时重新连接
        if (getShouldConnect() && !isRunning() && !getUrl().isNullOrEmpty()) {
            connect()
        }
    }

    override fun onOpen() {
    }

    override fun onMessage(msg: String) {
        try {
            // The anonymous TypeToken subclass keeps the generic List element type at runtime,
            // which Gson needs to build MarketPairInWss items instead of maps.
            val listType = object : TypeToken<List<MarketPairInWss>>() {}.type
            val list: List<MarketPairInWss> =
                GsonFactory.instance.getExposeGson().fromJson(msg, listType)
            viewModel.updateMarketsFromWss(list)
        } catch (e: Exception) {
            AppLogger.instance.logError(tag + " onReceiveMsg", e.toString())
        }
    }

    override fun onClosing() {
    }

    override fun onClosed() {
    }
}
