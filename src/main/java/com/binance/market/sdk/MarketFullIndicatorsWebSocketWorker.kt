/*
 * Streams market pair updates over a WebSocket into a MarketViewModel, with an optional callback
 * that runs when the connection opens. The constructor runs the caller's configuration lambda
 * against a new ListenerBuilder and keeps it. onOpen fires the stored action, and ensureRelease
 * drops the builder before the base release. Each message is parsed as a JSON list of
 * MarketPairInWss and pushed to the view model; parse errors are logged and dropped.
 */
package com.binance.market.sdk

import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.market.sdk.pojo.MarketPairInWss
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient

class MarketFullIndicatorsWebSocketWorker(socketClient: OkHttpClient, mListenerBuilder: ((MarketFullIndicatorsWebSocketWorker.ListenerBuilder) -> Unit)?, mMarketViewModel: MarketViewModel ) : BaseAppWebSocketWorkerImpl(socketClient),
    MarketFullIndicatorsLifecycle {

    private val viewModel: MarketViewModel = mMarketViewModel

    private var tag = MarketFullIndicatorsWebSocketWorker::class.java.simpleName;

    /**
     * webSocket 回调构建器
     */
    private var listenerBuilder: ListenerBuilder?

    init {
        // A builder is kept even when no lambda is passed, so listenerBuilder stays non-null until
        // release and onOpen just finds no action.
        val builder = ListenerBuilder()
        mListenerBuilder?.invoke(builder)
        this.listenerBuilder = builder
    }

    override fun onOpen() {
        listenerBuilder?.apply {
            this.action?.invoke()
        }
    }

    override fun ensureRelease() {
        // Clearing the builder first releases the caller's callback and whatever it captures, and
        // any later onOpen does nothing.
        this.listenerBuilder = null
        super.ensureRelease()
    }

    override fun getTag() :String = tag

    override fun ensureConnectionAlive() {
        // 未运行、需要连接且地址不为空时重新连接
        if (!isRunning() && getShouldConnect() && !getUrl().isNullOrEmpty()) {
            connect()
        }
    }

    override fun onMessage(msg: String) {
        try {
            val listType = object : TypeToken<List<MarketPairInWss>>() {}.type
            val list: List<MarketPairInWss> = GsonFactory.instance.getExposeGson().fromJson(msg, listType)
            viewModel.updateMarketsFromWss(list)
        } catch (e: Exception) {
            AppLogger.instance.logError(tag, e.toString())
        }
    }

    override fun onClosing() {
    }

    override fun onClosed() {
    }

    /**
     * The private setter means action is set only through onOpen(action), so callers write onOpen
     * { ... } inside the configuration lambda.
     */
    class ListenerBuilder {
        var action: (() -> Unit)? = null
            private set

        fun onOpen(action: () -> Unit) {
            this.action = action
        }
    }
}
