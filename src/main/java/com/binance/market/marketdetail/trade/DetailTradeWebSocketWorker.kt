/*
 * Turns aggTrade web socket messages into new versions of the shared trade list. Each message for
 * the current symbol is parsed, and if it is newer than the top row it goes first and the oldest
 * row is dropped, so the list length stays the same. Opening the socket asks the view to reload
 * trades. lastPosted lets messages that arrive faster than LiveData delivers build on the newest
 * list.
 */
package com.binance.market.marketdetail.trade

import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.market.pairdetail.PairDetailViewModel
import com.binance.market.sdk.pojo.MarketTradeHistory
import okhttp3.OkHttpClient
import org.json.JSONObject

class DetailTradeWebSocketWorker(socketClient: OkHttpClient, mView: TradeView?, mViewModel: PairDetailViewModel) : BaseAppWebSocketWorkerImpl(socketClient), TradeSocketWorker {

    private var symbol: String? = null

    // Newest list handed to postValue, which may not have reached the LiveData yet.
    @Volatile
    private var lastPosted: ArrayList<MarketTradeHistory>? = null

    private val tag = DetailTradeWebSocketWorker::class.java.simpleName

    private var view: TradeView? = mView

    private val viewModel = mViewModel

    override fun setSymbol(symbol: String) {
        this.symbol = symbol
        lastPosted = null
    }

    fun getSymbol(): String? {
        return symbol
    }

    override fun onOpen() {
        view?.refreshTrades()
    }

    override fun onMessage(msg: String) {
        try {
            val jsonResp = JSONObject(msg)
            val symbolResource = jsonResp.getString("s")
            // getString throws when "s" is missing, which lands in the catch below and is only
            // logged.
            if (symbol == null || symbol!!.length == 0 || symbolResource == null || symbolResource.length == 0) {
                return
            }

            // Symbols match ignoring case, so the stored symbol and the stream's "s" may differ in
            // case.
            if (!symbol!!.equals(symbolResource, true)) {
                AppLogger.instance.logWarning(getTag(), "diff market " + symbolResource + " " + symbol + ", drop!")
                return
            }

            // Events other than "aggTrade" are ignored.
            when (jsonResp.getString("e")) {
                "aggTrade" -> handleTradeAgg(jsonResp)
            }
        } catch (ex: Exception) {
            AppLogger.instance.logDefault(ex.toString())
        }
    }

    override fun onClosing() {

    }

    override fun onClosed() {

    }

    private fun handleTradeAgg(jsonResp: JSONObject) {
        try {
            var values = viewModel.tradeHistory.value
            if (values == null) {
                return
            }

            // Stream trades are ignored until the repository load has posted a non-empty list.
            if (values!!.size < 1) {
                return
            }

            val pending = lastPosted
            // If two messages arrive before the first postValue lands, value still holds the older
            // list. Taking pending when its top a is larger keeps the first trade from being lost.
            if (pending != null && pending.isNotEmpty() && pending.first().a > values.first().a) {
                values = pending
            }

            val newList = ArrayList<MarketTradeHistory>()

            for (value in values) {
                newList.add(value)
            }

            val trade = MarketTradeHistory()
            trade.a = jsonResp.getInt("a")
            trade.isM = jsonResp.getBoolean("m")
            trade.p = jsonResp.getString("p")
            trade.q = jsonResp.getString("q")
            trade.t = jsonResp.getString("T")


            val tradeCheck = newList.first()

            // Example: with a top row of a = 100, an incoming a = 101 is inserted and the last row
            // removed. An incoming a of 100 or less changes nothing.
            if (trade.a > tradeCheck.a) {
                newList.remove(newList.last())
                newList.add(0, trade)
                lastPosted = newList
                viewModel.tradeHistory.postValue(newList)
            }

        } catch (ex: Exception) {
            AppLogger.instance.logError("handleTradeAggData", ex.toString())
        }
    }

    override fun getTag(): String {
        return tag
    }

    override fun ensureConnectionAlive() {
        // All four conditions must hold, so a URL that arrives before setSymbol does not connect.
        if (!isRunning() && getShouldConnect() && !getUrl().isNullOrEmpty() && !symbol.isNullOrEmpty()) {
            connect()
        }
    }

    override fun ensureRelease() {
        // Drops the view reference so onOpen can no longer call into the fragment after release.
        view = null
        super.ensureRelease()
    }


}
