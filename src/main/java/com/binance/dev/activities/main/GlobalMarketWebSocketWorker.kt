/*
 * Keeps a WebSocket open for market data and parses each text frame with Gson as a list of
 * MarketPairInWss, which it passes to the MarketViewModel. The open, closing and closed events do
 * nothing here. ensureConnectionAlive reconnects only when the base class holds a non-empty URL.
 */
package com.binance.dev.activities.main

import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.market.sdk.pojo.MarketPairInWss
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient

class GlobalMarketWebSocketWorker(socketClient: OkHttpClient, private val viewModel: MarketViewModel) :
    BaseAppWebSocketWorkerImpl(socketClient) {
    override fun getTag(): String
        = GlobalMarketWebSocketWorker::class.java.simpleName


    override fun onOpen() {
    }

    /**
     * A frame that fails to parse is logged and dropped, so the view model is left unchanged and
     * the socket stays up.
     */
    override fun onMessage(msg: String) {
        try {
            val goodsType = MarketPairListType().type
            val goods: List<MarketPairInWss> =
                GsonFactory.getExposeGson().fromJson(msg, goodsType)
            viewModel.updateMarketsFromWss(goods)
        } catch (e: Exception) {
            AppLogger.logError("tag", e.toString())
        }
    }

    /**
     * The subclass captures the generic list type so Gson can deserialize List<MarketPairInWss>
     * despite type erasure.
     */
    class MarketPairListType : TypeToken<List<MarketPairInWss>>()

    override fun onClosing() {
    }

    override fun onClosed() {
    }

    override fun ensureConnectionAlive() {
        // With a null or empty URL there is nothing to connect to, so the call is skipped.
        if (getUrl() != null && getUrl()!!.isNotEmpty()) {
            connect()
        }
    }
}
