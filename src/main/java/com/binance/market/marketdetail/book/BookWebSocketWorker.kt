/*
 * Keeps the order book held in PairDetailViewModel.depthData current from a depth update stream.
 * Socket messages reach onMessage, are filtered by symbol and event type, and go to
 * applyDepthUpdate. That method merges the changed price levels into sorted bid and ask maps and
 * posts the result. The symbol must be set through setSymbol before any message is accepted. The
 * view is asked to reload the book on connect, on open, and when an update is out of sequence.
 */
package com.binance.market.marketdetail.book

import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.market.depth.DepthFetcher
import com.binance.market.pairdetail.PairDetailViewModel
import java.util.Comparator
import java.util.TreeMap
import okhttp3.OkHttpClient
import org.json.JSONObject

class BookWebSocketWorker(socketClient: OkHttpClient, private var view: BookView?, private val viewModel: PairDetailViewModel):
    BaseAppWebSocketWorkerImpl(socketClient), BookWebSocketListener {
    private var symbol: String? = null
    private val tag: String = BookWebSocketWorker::class.java.simpleName
    override fun getTag(): String = tag
    /**
     * Ids of the most recent update seen, stored before its sequence check.
     */
    private var firstUpdateId = 0L
    private var lastUpdateId = 0L

    fun getSymbol(): String? = symbol

    /**
     * Asks the view to reload the book before the socket opens.
     */
    override fun connect() {
        view?.refreshBook()

        super.connect()
    }

    override fun onOpen() {
        view?.refreshBook()
    }

    /**
     * Reconnects only if the socket is not running, a connection is wanted, and both the URL and
     * the symbol are set.
     */
    override fun ensureConnectionAlive() {
        if (!this.isRunning() && this.getShouldConnect()) {
            if (!this.getUrl().isNullOrEmpty() && !this.symbol.isNullOrEmpty()) {
                this.connect()
            }
        }
    }

    /**
     * Messages whose "s" field differs from the symbol, ignoring case, are logged and dropped.
     * When the symbol is unset they are ignored silently. Malformed JSON is only logged.
     */
    override fun onMessage(msg: String) {
        try {
            val jsonObject = JSONObject(msg)
            val diffMarket = jsonObject.getString("s")
            if (!this.symbol.isNullOrEmpty() && !diffMarket.isNullOrEmpty()) {
                if (this.symbol!!.equals(diffMarket, true)) {
                    if (jsonObject.getString("e") == "depthUpdate") {
                        this.applyDepthUpdate(jsonObject)
                    }
                } else {
                    AppLogger.instance.logWarning(tag, "diff market $diffMarket ${this.symbol}, drop!")
                }
            }
        } catch (e: Exception) {
            AppLogger.instance.logDefault(e.toString())
        }
    }

    private fun applyDepthUpdate(jsonResp: JSONObject) {
        try {
            // Returns without change until the view model holds a book; a missing update id counts
            // as 0.
            val currentDepthData = (this.viewModel.depthData.value ?: return)
            val last = currentDepthData.lastDepthUpdateId ?: 0L

            // Existing maps are mutated in place; new ones sort asks by ascending price and bids
            // by descending price.
            var asks = currentDepthData.asks ?: TreeMap(AscendingPriceComparator<String>())
            var bids = currentDepthData.bids ?: TreeMap(DescendingPriceComparator<String>())

            this.firstUpdateId = jsonResp.getLong("U")
            this.lastUpdateId = jsonResp.getLong("u")

            AppLogger.instance.logDebug(this.tag,
                "last $last head ${this.firstUpdateId} tail ${this.lastUpdateId}")

            // If the first flag is false the update is dropped. Otherwise the second flag chooses
            // between applying it and reloading the book.
            val seqResult = DepthFetcher.checkSequence(last, this.firstUpdateId, this.lastUpdateId)

            if (!seqResult.first) {
                return
            }

            if (seqResult.second) {
                val bidArr = jsonResp.getJSONArray("b")
                if (bidArr.length() > 0) {
                    for (i in 0 until bidArr.length()) {
                        val price = bidArr.getJSONArray(i).getString(0)
                        val size = bidArr.getJSONArray(i).getString(1)
                        // A size of zero deletes a level, for example ["100.5","0"] removes 100.5.
                        // A positive size sets it. A zero for an absent price changes nothing.
                        if (bids.containsKey(price) && size.toDoubleOrZero() == 0.0) {
                            bids.remove(price)
                        } else if (size.toDoubleOrZero() > 0) {
                            bids[price] = size
                        }
                    }
                }

                val askArr = jsonResp.getJSONArray("a")
                if (askArr.length() > 0) {
                    for (i in 0 until askArr.length()) {
                        val price = askArr.getJSONArray(i).getString(0)
                        val size = askArr.getJSONArray(i).getString(1)
                        if (asks.containsKey(price) && size.toDoubleOrZero() == 0.0) {
                            asks.remove(price)
                        } else if (size.toDoubleOrZero() > 0) {
                            asks[price] = size
                        }
                    }
                }
                // The id is advanced only after both sides are merged, and the same object is
                // posted back so observers see the change.
                currentDepthData.lastDepthUpdateId = this.lastUpdateId
                currentDepthData.asks = asks
                currentDepthData.bids = bids

                this.viewModel.depthData.postValue(currentDepthData)
            } else {
                if (!this.symbol.isNullOrEmpty()) {
                    this.view?.refreshBook()
                }
            }
        } catch (e: Exception) {
            AppLogger.instance.logError(this.tag, e.toString())
        }
    }

    override fun onClosing() {
    }

    override fun onClosed() {
    }

    /**
     * Drops the view reference after the base release, so later callbacks no longer reach it.
     */
    override fun ensureRelease() {
        super.ensureRelease()

        this.view = null
    }

    override fun setSymbol(symbol: String) {
        this.symbol = symbol
    }

    /**
     * Orders price strings by their numeric values, not by their text.
     */
    class AscendingPriceComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p0 as String).toDoubleOrZero(), (p1 as String).toDoubleOrZero())
        }
    }

    class DescendingPriceComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p1 as String).toDoubleOrZero(), (p0 as String).toDoubleOrZero())
        }
    }
}
