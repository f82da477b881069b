/*
 * Keeps the held-asset balances in AssetOverviewLiveData current from a funds WebSocket stream
 * while the SDK user is logged in. connect only opens the socket when the last update time is
 * within 40 minutes; that time is set from outside through setLastUpdateTime. When the time is
 * older, connect disconnects and clears ConfigLiveData instead. onMessage parses incoming account
 * events, edits the published asset list in place and republishes it. The listen key and the open
 * and close callbacks are accepted but do nothing.
 */
package com.binance.launcher.sdk

import com.binance.datacentral.DataCentral
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.StringDecimalMath
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.websocket.BaseAppWebSocketWorkerImpl
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import okhttp3.OkHttpClient
import org.json.JSONObject

class FundsWebSocketWorker(socketClient: OkHttpClient) : BaseAppWebSocketWorkerImpl(socketClient),
    SocketWorker {

    private var tag: String = FundsWebSocketWorker::class.java.simpleName
    /**
     * Epoch milliseconds. It starts at 0, so connect treats the data as stale and does not connect
     * until setLastUpdateTime supplies a recent time.
     */
    private var lastUpdateTime: Long = 0

    override fun onOpen() {
    }

    override fun setLastUpdateTime(lastUpdateTime: Long) {
        this.lastUpdateTime = lastUpdateTime
    }

    override fun setListenKey(listenKey: String?) {}

    fun getLastUpdateTime() = lastUpdateTime

    override fun onClosing() {
    }

    override fun onClosed() {
    }

    override fun getTag(): String {
        return tag
    }

    override fun connect() {
        if (!LoginStateHelper.isSdkLoggedIn()) return
        // 40 * 60 * 1000 = 2,400,000 ms. For example, a time set 41 minutes ago fails this check,
        // so the socket is closed and the cached config is dropped rather than reused.
        if (System.currentTimeMillis() - lastUpdateTime > 40 * 60 * 1000) {
            disconnect()
            clearViewModel(ConfigLiveData::class.java)
            return
        }
        super.connect()
    }

    override fun ensureConnectionAlive() {
        // Goes through connect so that the login and freshness checks still apply on a reconnect.
        if (!isRunning()) {
            connect()
        }
    }

    /**
     * Only "outboundAccountInfo" events are handled. Each "B" entry sets free ("f") and locked
     * ("l"), and so the total, on the held asset whose code matches case-insensitively. Unknown assets are skipped,
     * and parse errors are logged and the message dropped.
     */
    override fun onMessage(msg: String) {
        try {
            val jsonObject = JSONObject(msg)
            val eventType = jsonObject.getString("e")
            if ("outboundAccountInfo" == eventType) {
                val value = jsonObject.getJSONArray("B")
                val assetOverviewLiveData = DataCentral.instance.getOrCreate(
                    AssetOverviewLiveData::class.java
                ) ?: return
                val userAssets = assetOverviewLiveData.getValue()
                val wsAssets = userAssets?.assets
                // With no overview loaded yet there is nothing to update, so the event is dropped
                // rather than used to build a list.
                if (wsAssets.isNullOrEmpty()) return
                val walletAssets = wsAssets
                val count = value.length()
                var changed = false
                for (i in 0 until count) {
                    val asset = value.getJSONObject(i).getString("a") ?: ""
                    // An entry with an empty code never matches, and only the first matching entry
                    // is updated.
                    val walletAsset = walletAssets.firstOrNull { a ->
                        a.asset.isNotEmpty() && a.asset.equals(asset, true)
                    } ?: continue
                    walletAsset.free =
                        value.getJSONObject(i).getString("f")
                    walletAsset.locked =
                        value.getJSONObject(i).getString("l")
                    // The total is rebuilt from the seven balance fields with the same sum that
                    // AssetOverviewCombiner uses, so both sources compute it the same way.
                    walletAsset.totalAmount = StringDecimalMath.sumSeven(walletAsset.free, walletAsset.withdrawing, walletAsset.locked, walletAsset.freeze, walletAsset.ipoable, walletAsset.ipoing, walletAsset.storage).toString()
                    changed = true
                }
                if (changed) {
                    // The entries were changed in place, so republishing the same objects is what
                    // notifies observers.
                    val latestAssets = assetOverviewLiveData.getValue()
                    latestAssets?.assets = walletAssets
                    assetOverviewLiveData.publish(latestAssets)
                }
            }
        } catch (e: Exception) {
            AppLogger.logError("handleMoneyData", e.toString())
        }
    }
}
