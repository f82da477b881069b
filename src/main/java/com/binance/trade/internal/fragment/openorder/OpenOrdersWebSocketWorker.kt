/*
 * Keeps an in-memory open-orders list and the account asset balances in step with messages
 * arriving on a WebSocket. Each text message is parsed as JSON and routed by its "e" value:
 * "executionReport" goes through dispatchOrderStatus, which adds, removes or updates a TradeOrder
 * in openOrdersLiveData according to "X", and "outboundAccountInfo" patches free and locked
 * amounts of assets already held in AssetOverviewLiveData. Lists are changed in place and then
 * republished. connect opens the socket only for a logged-in session whose last activity, set
 * through setLastActiveTime, is under 40 minutes old.
 */
package com.binance.trade.internal.fragment.openorder

import com.binance.datacentral.DataCentral
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import com.binance.trade.internal.repository.pojo.TradeOrder
import okhttp3.OkHttpClient
import org.json.JSONObject

class OpenOrdersWebSocketWorker(socketClient: OkHttpClient,
                                view: OpenOrderView?,
                                private val openOrdersLiveData: OpenOrderLiveData) : OpenOrdersWorkerContract, BaseAppWebSocketWorkerImpl(socketClient) {

    private val tag = OpenOrdersWebSocketWorker::class.java.simpleName
    /**
     * Used only to look up market pairs for new orders; ensureRelease sets it to null, after which
     * addNewOrder drops every NEW report.
     */
    private var view: OpenOrderView?
    private var lastActiveTime: Long = 0
    private val statusNew = "NEW"
    private val statusCanceled = "CANCELED"
    private val statusFilled = "FILLED"
    private val statusPartiallyFilled = "PARTIALLY_FILLED"

    init {
        this.view = view
    }

    override fun setLastActiveTime(time: Long) {
        lastActiveTime = time
    }

    override fun onSocketError(message: String) {

    }

    override fun connect() {
        if (LoginStateHelper.isSdkLoggedIn().not()) return
        // 1000 * 60 * 40 is 2,400,000 ms, i.e. 40 minutes. Past that, the socket is closed and
        // ConfigLiveData cleared instead of connecting; with lastActiveTime still 0 the difference
        // is the whole epoch time, so this branch is taken.
        if (System.currentTimeMillis() - getLastActiveTime() > 1000 * 60 * 40) {
            disconnect()
            clearViewModel(ConfigLiveData::class.java)
        } else {
            super.connect()
        }
    }

    override fun ensureRelease() {
        view = null
        super.ensureRelease()
    }

    override fun getTag(): String {
        return tag
    }

    /**
     * Reconnects only when the base worker is not running; connect's login and idle checks still
     * apply.
     */
    override fun ensureConnectionAlive() {
        if (isRunning().not()) {
            connect()
        }
    }

    override fun onOpen() {

    }

    override fun onClosed() {

    }

    override fun onClosing() {

    }

    /**
     * getString throws when "e" is absent and the JSONObject constructor throws on malformed text;
     * both are only logged. Other event types are ignored.
     */
    override fun onMessage(msg: String) {
        try {
            val js = JSONObject(msg)
            when (js.getString("e")) {
                "executionReport" -> {
                    dispatchOrderStatus(js)
                }
                "outboundAccountInfo" -> {
                    updateBalances(js)
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(tag, e.toString())
        }
    }

    private fun dispatchOrderStatus(jsonData: JSONObject) {
        try {
            val status = jsonData.optString("X")
            // Any status other than these four leaves the list unchanged.
            when (status) {
                statusNew -> addNewOrder(jsonData)
                statusCanceled -> removeCanceledOrder(jsonData)
                statusFilled -> removeFilledOrder(jsonData)
                statusPartiallyFilled -> updateExecutedQty(jsonData)
            }
        } catch (e: Exception) {
            AppLogger.logError(tag, e.toString())
        }
    }

    private fun updateExecutedQty(jsonData: JSONObject) {
        try {
            // Partial fills arriving before a list is loaded are dropped. Orders match on symbol
            // ignoring case plus exact orderId, and every match gets the "z" value as executedQty.
            val orders = openOrdersLiveData.value ?: return
            var modified = false
            orders.forEach {
                if (it.symbol.equals(
                                jsonData.optString("s"),
                                true
                        ) && it.orderId == jsonData.optString("i")) {
                    it.executedQty = jsonData.optString("z")
                    modified = true
                }
            }
            // The list is mutated in place, so posting the same instance is what notifies
            // observers; nothing is posted when no order matched.
            if (modified) {
                openOrdersLiveData.postValue(orders)
            }
        } catch (e: Exception) {
            AppLogger.logError(tag, e.toString())
        }
    }


    private fun updateBalances(jsonData: JSONObject) {
        try {
            val balances = jsonData.getJSONArray("B")

            val dataCentral = DataCentral.instance
            dataCentral.ensureInitialized()
            // Balances are patched only when an asset overview is already loaded and non-empty;
            // assets missing locally are never added here.
            val liveData = dataCentral.getOrCreate(AssetOverviewLiveData::class.java) ?: return
            val localAssets = liveData.value?.assets ?: return
            if (localAssets.isEmpty()) return
            //whether need to update balances
            var modified = false
            // traversal the updated balances
            val count = balances.length()
            for (i in 0 until count) {
                // get the asset name
                val asset = balances.getJSONObject(i).optString("a") ?: ""
                // CHECK: if the asset exists in local assets
                val localAsset = localAssets.firstOrNull {
                    it.asset.isNotEmpty() && it.asset.equals(asset, true)
                }
                // CHECK: should just process the asset which existed in local assets and need updated
                if (localAsset != null) {
                    val free = balances.getJSONObject(i).optString("f")//可用
                    localAsset.free = free

                    val locked = balances.getJSONObject(i).optString("l")//冻结
                    localAsset.locked = locked

                    modified = true
                }
            }
            //if there has balances updated,post live data to view
            if (modified) {
                // The patched asset objects belong to this same value, so assigning localAssets
                // back and publishing it pushes the changes to observers.
                val userAssets = liveData.value
                userAssets?.let {
                    it.assets = localAssets
                }
                liveData.publish(userAssets)
            }
        } catch (e: Exception) {
            AppLogger.logError("handleMoneyData", e.toString())
        }
    }


    /**
     * 移除取消的挂单
     */
    private fun removeCanceledOrder(jsonData: JSONObject) {
        try {
            val orders = openOrdersLiveData.value
            val canceledOrder = orders?.firstOrNull {
                it.symbol.equals(jsonData.optString("s"), true)
                        && it.orderId == jsonData.optString("i")
            }
            // Only the first order with this symbol (ignoring case) and orderId is removed; no
            // match means no post.
            if (canceledOrder != null) {
                orders.remove(canceledOrder)
                openOrdersLiveData.postValue(orders)
            }
        } catch (e: Exception) {
            AppLogger.logError(tag, e.toString())
        }
    }

    /**
     * 移除已成交的挂单
     */
    private fun removeFilledOrder(jsonData: JSONObject) {
        try {
            val orders = openOrdersLiveData.value
            val filledOrder = orders?.firstOrNull {
                it.symbol.equals(jsonData.optString("s"), true)
                        && it.orderId == jsonData.optString("i")
            }
            if (filledOrder != null) {
                orders.remove(filledOrder)
                openOrdersLiveData.postValue(orders)
            }
        } catch (e: Exception) {
            AppLogger.logError(tag, e.toString())
        }
    }

    /**
     * 新增挂单
     */
    private fun addNewOrder(jsonData: JSONObject) {
        try {
            val newOrder = TradeOrder()
            newOrder.symbol = jsonData.optString("s")
            newOrder.time = jsonData.optString("E")
            newOrder.side = jsonData.optString("S")
            newOrder.type = jsonData.optString("o")
            newOrder.executedQty = jsonData.optString("z")
            newOrder.origQty = jsonData.optString("q")
            newOrder.orderId = jsonData.optString("i")
            newOrder.price = jsonData.optString("p")
            // Orders whose symbol the view cannot resolve to a market pair are not added.
            val pair = view?.findMarketPair(newOrder.symbol)
            if (pair != null) {
                newOrder.baseAsset = pair.baseAsset ?: ""
                newOrder.quoteAsset = pair.quoteAsset ?: ""
                // Index 0 puts the newest order first; with no list yet, a new one holding just
                // this order is posted.
                val orders = openOrdersLiveData.value ?: ArrayList()
                orders.add(0, newOrder)
                openOrdersLiveData.postValue(orders)
            }

        } catch (e: Exception) {
            AppLogger.logError(tag, e.toString())
        }
    }

    fun getLastActiveTime(): Long {
        return lastActiveTime
    }
}
