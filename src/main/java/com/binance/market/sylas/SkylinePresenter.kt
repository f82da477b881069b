/*
 * Loads historical candles for a symbol and interval over HTTP in the given coroutine scope and
 * posts the parsed list to the LiveData. Only one load runs at a time: a loading flag rejects new
 * calls until the job finishes or stop() clears it. A generation counter stops a stale job's
 * cleanup from touching a newer load, and handleError turns failures into timeout or generic view
 * callbacks.
 */
package com.binance.market.sylas

import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.extensions.awaitFirstOnIo
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.util.AppLogger
import com.binance.skylinef.plugin.Candle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

/**
 * 下载K线数据
 *
 */
internal class SkylinePresenter(private val mView: SkylineView,
                                private val mLiveData: MutableLiveData<ArrayList<Candle>>,
                                private val scope: CoroutineScope,
                                currentTradeType: String) : ISkylinePresenter {

    private var loadJob: Job? = null

    /**
     * Each accepted load increments this and keeps its own copy, so its finally block can tell
     * whether it is still the latest load.
     */
    private var loadGeneration = 0

    private var loading = false

    /**
     * Cancellation gives no callback, so a stopped load stays silent.
     */
    private fun handleError(e: Throwable) {
        when (e) {
            is CancellationException -> {
                // Cancelled procedure. Do nothing.
            }
            is SocketTimeoutException -> {
                mView.onRequestTimeout()
            }
            else -> {
                mView.onRequestFailed()
            }
        }
    }

    /**
     * Clearing the flag here lets loadCandles start again at once, even before the cancelled job
     * reaches its finally block.
     */
    override fun stop() {
        mView.disposables?.clear()
        loadJob?.cancel()
        loading = false
    }


    override fun loadCandles(symbol: String, interval: String, showProgress: Boolean) {
        // Calls made while a load is in flight are dropped, not queued.
        if (loading || symbol.isBlank() || interval.isBlank()) return
        // 分时图使用1分钟K线
        val realInterval = if (interval == "time") "1m" else interval
        loading = true
        // Example: load A takes generation 1, then stop() runs and load B takes 2. When A ends,
        // its finally sees 1 != 2 and leaves B's flag and spinner alone.
        val generation = ++loadGeneration
        if (showProgress) {
            mView.showLoading()
        }

        loadJob = scope.launch {
            try {
                BncHttpClient.getInstance().getHttpService()
                        .get(ApiHostManager.buildUrl(KlineEndpoints.klinesPath()), mapOf(),
                                mapOf("symbol" to symbol, "interval" to realInterval))
                        .awaitFirstOnIo().also {
                            val response = it.response()
                            // A null or unsuccessful response goes to the else branch, which
                            // reports only when it.error() is non-null.
                            if (response != null && response.isSuccessful) {
                                val body = response.body()
                                if (!body.isNullOrBlank()) {
                                    // A null result means the body was not a JSON array, so
                                    // nothing is posted here.
                                    val candles = parseKlines(body)
                                    if (candles != null) {
                                        mView.hideLoading()
                                        mLiveData.postValue(candles)
                                    }
                                } else {
                                    mView.onRequestFailed()
                                }
                            } else {
                                it.error()?.let { e -> handleError(e) }
                            }

                        }
            } catch (e: Throwable) {
                handleError(e)
            } finally {
                if (generation == loadGeneration) {
                    loading = false
                    mView.hideLoading()
                }
            }
        }
    }


    /**
     * Reads each row by position: 0 open time, 1 to 5 open, high, low, close and volume, 6 close
     * time, 7 quote volume. A malformed row is logged and skipped, so the list may be shorter than
     * the input. An input of "[]" gives an empty list, not null.
     */
    private fun parseKlines(body: String): ArrayList<Candle>? {
        try {
            val data = JSONArray(body)
            val history = ArrayList<Candle>()
            for (i in 0 until data.length()) {
                try {
                    val item = data.getJSONArray(i)
                    val candle = Candle()
                    candle.openTime = item.getLong(0)
                    candle.closeTime = item.getLong(6)
                    candle.open = item.getDouble(1)
                    candle.high = item.getDouble(2)
                    candle.low = item.getDouble(3)
                    candle.close = item.getDouble(4)
                    candle.volume = item.getDouble(5)
                    candle.quoteVolume = item.getDouble(7)
                    history.add(candle)
                } catch (e: Exception) {
                    AppLogger.logError(this.javaClass.name, e.toString())
                }
            }
            return history
        } catch (e: Exception) {
            AppLogger.logError(this.javaClass.name, e.toString())
            return null
        }
    }

}
