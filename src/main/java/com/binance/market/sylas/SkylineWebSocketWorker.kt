/*
 * Streams live candle updates over a WebSocket and passes the ones that match the current symbol
 * and interval to the view. Each connect first asks the view to request candles.
 * ensureConnectionAlive reconnects only when the base worker should connect, is not running, has a
 * URL, and an interval is set. Release drops the view, so later callbacks are ignored.
 */
package com.binance.market.sylas

import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.skylinef.plugin.Candle
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * WebSocket数据请求实现
 */
class SkylineWebSocketWorker(socketClient: OkHttpClient,
                             mView: SkylineView?) : BaseAppWebSocketWorkerImpl(socketClient), ISkylineWebSocketWorker {

    /**
     * This is nullable so ensureRelease can detach the view; every callback uses a safe call.
     */
    private var view = mView

    private var symbol = ""
    private var interval = ""

    override fun ensureConnectionAlive() {
        if (getShouldConnect() && !isRunning() && !getUrl().isNullOrBlank() && interval.isNotBlank()) connect()
    }

    override fun setInterval(interval: String) {
        this.interval = interval
    }

    fun getInterval(): String {
        return interval
    }

    override fun connect() {
        // Each connect or reconnect reloads history through the view, with progress shown, before
        // the base class opens the socket.
        view?.requestCandles(true)
        super.connect()
    }

    override fun onOpen() {
        view?.onChartReady()
    }

    override fun onClosing() {

    }

    override fun setSymbol(symbol: String) {
        this.symbol = symbol
    }

    override fun ensureRelease() {
        view = null
        super.ensureRelease()
    }

    override fun getTag(): String {
        return this.javaClass.name
    }

    fun getSymbol(): String {
        return symbol
    }

    override fun onClosed() {

    }

    /**
     * 解析K线推送，交易对和周期与当前一致时更新视图
     */
    override fun onMessage(msg: String) {
        try {
            val ws = JSONObject(msg)
            val event = ws.getString("e")
            // "s" is read before the event type is checked, so a message without it throws,
            // whatever its event, and the catch logs it.
            val eventSymbol = ws.getString("s")
            if ("kline" == event) {
                if (eventSymbol.equals(getSymbol(), true)) {
                    val k = ws.getJSONObject("k")
                    val eventInterval = k.getString("i")
                    // The "time" interval is matched as "1m", the same as the presenter does; for
                    // example, interval "time" accepts a push with "i":"1m". Symbol and interval
                    // are compared without regard to case.
                    if (eventInterval.equals(if (getInterval() == "time") "1m" else getInterval(), true)) {
                        view?.onCandleUpdate(Candle().apply {
                            open = k.getDouble("o")
                            high = k.getDouble("h")
                            low = k.getDouble("l")
                            close = k.getDouble("c")
                            volume = k.getDouble("v")
                            quoteVolume = k.getDouble("q")
                            openTime = k.getLong("t")
                            closeTime = k.getLong("T")
                        })
                    } else {
                        AppLogger.logInfo(getTag(), "$eventInterval is not ${getInterval()}, drop!")
                    }
                } else {
                    AppLogger.logInfo(getTag(), "$eventSymbol is not ${getSymbol()}, drop!")
                }
            } else {
                AppLogger.logInfo(getTag(), "$event not kline data, drop!")
            }
        } catch (e: Exception) {
            AppLogger.logError(getTag(), e.toString())
        }
    }

}
