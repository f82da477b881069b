/*
 * Keeps the shared DepthLiveData order book current from a stream of depth diffs. On open it asks
 * the view to reload a snapshot. Each depthUpdate message for the matching symbol is checked with
 * DepthFetcher.checkSequence against the book's timestamp, which holds the last applied update id.
 * An accepted diff replaces or removes price levels, re-sorts both sides and posts the book. A
 * result whose second value is false triggers another reload through the view. Diffs that arrive
 * while the LiveData holds no book are dropped without a reload.
 */
package com.binance.market.depth

import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import okhttp3.OkHttpClient
import org.json.JSONObject

class KDepthWebSocketWorker(socketClient: OkHttpClient, mView: DepthView?, mDepthLiveData: DepthLiveData):
        BaseAppWebSocketWorkerImpl(socketClient), KDepthSocketWorker {
    private var depthView: DepthView? = mView
    private var symbol = ""
    private val depthLiveData: DepthLiveData = mDepthLiveData

    /**
     * These hold U and u of the latest diff; u becomes the book's timestamp once the diff is
     * applied.
     */
    private var firstUpdateId: Long = 0
    private var lastUpdateId: Long = 0

    private val tag: String = KDepthWebSocketWorker::class.java.simpleName

    override fun getTag(): String {
        return tag
    }

    override fun setSymbol(symbol: String) {
        this.symbol = symbol
    }

    fun getSymbol(): String {
        return symbol
    }

    /**
     * The fragment calls this right after setting the URL, and the same checks make it return
     * early until both the URL and the symbol are known.
     */
    override fun ensureConnectionAlive() {
        if (!isRunning() && getShouldConnect()) {
            if (getUrl().isNullOrEmpty() || symbol.isEmpty()) {
                return
            }
            connect()
        }
    }

    /**
     * A fresh snapshot is requested on every open, so the diffs that follow have a base to apply
     * to.
     */
    override fun onOpen() {
        depthView?.refreshDepth()
    }

    override fun onMessage(text: String) {
        try {
            val message = JSONObject(text)
            // getString throws when "s" or "e" is missing; the catch below logs the error and the
            // message is dropped.
            val messageSymbol = message.getString("s")
            if (symbol.isEmpty() || messageSymbol.isEmpty()) {
                return
            }

            // The comparison ignores case, so a message for abcxyz matches the symbol ABCXYZ.
            if (!symbol.equals(messageSymbol, true)) {
                AppLogger.instance.logWarning("handleWssData", "diff market $messageSymbol $symbol, drop!")
                return
            }

            when (message.getString("e")) {
                "depthUpdate" -> {
                    // With no snapshot in the LiveData yet, the whole diff is discarded and no
                    // reload is requested.
                    val data = depthLiveData.value
                    data?.let { depthData ->
                        val previousUpdateId = depthData.timestamp ?: 0L

                        firstUpdateId = message.getLong("U")
                        lastUpdateId = message.getLong("u")
                        AppLogger.instance.logDebug(
                            tag,
                            "last $previousUpdateId head $firstUpdateId tail $lastUpdateId"
                        )

                        // A false first value discards the message silently. A true second value
                        // applies the diff, and a false second value triggers a reload instead.
                        val sequence =
                            DepthFetcher.checkSequence(previousUpdateId, firstUpdateId, lastUpdateId)
                        if (!sequence.first) {
                            return
                        }
                        if (sequence.second) {
                            // update asks
                            val askUpdates = message.getJSONArray("a")
                            val filteredAsks: ArrayList<ArrayList<String>> = ArrayList()
                            val removeAsks: ArrayList<ArrayList<String>> = ArrayList()
                            if (askUpdates.length() > 0) {
                                for (i in 0 until askUpdates.length()) {
                                    val level = askUpdates.getJSONArray(i)
                                    val ask = ArrayList<String>()
                                    ask.add(level.getString(0))
                                    ask.add(level.getString(1))
                                    // Every existing level with the same price string is queued
                                    // for removal. The match is on exact text, so 1.0 and 1.00
                                    // count as different levels.
                                    for (oldAsk in depthData.asks) {
                                        if (oldAsk[0] == ask[0]) {
                                            removeAsks.add(oldAsk)
                                        }
                                    }
                                    // A zero quantity deletes a level: the old level is removed
                                    // and nothing is added. Example: ["100.5","0"] drops 100.5,
                                    // while ["100.5","2"] replaces it with quantity 2.
                                    if (ask[1].toDouble() != 0.0) {
                                        filteredAsks.add(ask)
                                    }
                                }
                            }
                            // Removal runs before adding, so a replacement level is never taken
                            // out together with the old one.
                            depthData.asks.removeAll(removeAsks)
                            depthData.asks.addAll(filteredAsks)

                            // update bids
                            val bidUpdates = message.getJSONArray("b")
                            val filteredBids: ArrayList<ArrayList<String>> = ArrayList()
                            val removeBids: ArrayList<ArrayList<String>> = ArrayList()
                            if (bidUpdates.length() > 0) {
                                for (i in 0 until bidUpdates.length()) {
                                    val level = bidUpdates.getJSONArray(i)
                                    val bid = ArrayList<String>()
                                    bid.add(level.getString(0))
                                    bid.add(level.getString(1))
                                    for (oldBid in depthData.bids) {
                                        if (oldBid[0] == bid[0]) {
                                            removeBids.add(oldBid)
                                        }
                                    }
                                    if (bid[1].toDouble() != 0.0) {
                                        filteredBids.add(bid)
                                    }
                                }
                            }
                            depthData.bids.removeAll(removeBids)
                            depthData.bids.addAll(filteredBids)

                            // The book now records u, and the next diff is checked against it.
                            depthData.timestamp = this.lastUpdateId

                            // Bids are ordered from the highest price down and asks from the
                            // lowest up, e.g. bids 101, 100, 99 and asks 102, 103.
                            depthData.bids.sortWith(BidComparator)
                            depthData.asks.sortWith(AskComparator)

                            // The same book object is mutated in place and re-posted; postValue
                            // delivers it on the main thread.
                            depthLiveData.postValue(depthData)
                        } else {
                            if (symbol.isNotEmpty()) {
                                depthView?.refreshDepth()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or number-format error is logged and the message is skipped.
            AppLogger.instance.logDefault(e.toString())
        }
    }

    override fun onClosing() {

    }

    override fun onClosed() {

    }

    private object BidComparator :
        Comparator<ArrayList<String>> {
        override fun compare(lhs: ArrayList<String>, rhs: ArrayList<String>): Int =
            if (lhs[0].toDouble() >= rhs[0].toDouble()) -1 else 1
    }

    private object AskComparator :
        Comparator<ArrayList<String>> {
        override fun compare(lhs: ArrayList<String>, rhs: ArrayList<String>): Int =
            if (lhs[0].toDouble() >= rhs[0].toDouble()) 1 else -1
    }

    /**
     * The view is cleared before the base release, so a later open or out-of-sequence reload
     * cannot call back into a destroyed fragment.
     */
    override fun ensureRelease() {
        depthView = null
        super.ensureRelease()
    }

}
