/*
 * Fetches an order book snapshot for a symbol on demand and publishes it to the shared view
 * model's depthData, which BookFragment observes.
 */
package com.binance.market.marketdetail.book

import androidx.lifecycle.viewModelScope
import com.binance.dev.base.extensions.awaitFirstOnIo
import com.binance.dev.base.util.AppLogger
import com.binance.market.depth.DepthFetcher
import com.binance.market.depth.pojo.DepthListData
import com.binance.market.pairdetail.PairDetailViewModel
import kotlinx.coroutines.launch

internal class BookPresenter(
        private val viewModel: PairDetailViewModel
) : BookCallback {

    override fun onBookSelected(symbol: String) {
        // While one fetch is running, further calls are dropped. The finally block clears the flag
        // even after an error, so a failed fetch does not block later refreshes.
        if (isFetching) return
        isFetching = true
        viewModel.viewModelScope.launch {
            try {
                // The raw response is parsed by DepthMapper. A null result publishes nothing.
                DepthFetcher.fetchDepth(symbol).map(DepthMapper).awaitFirstOnIo()?.also { dataFetch ->
                    DepthListData().let { depthDataAll ->
                        depthDataAll.lastDepthUpdateId = dataFetch.updateId
                        depthDataAll.asks = dataFetch.asksDepthData
                        depthDataAll.bids = dataFetch.bidsDepthData
                        // Setting value directly relies on viewModelScope running on the main
                        // dispatcher.
                        viewModel.depthData.value = depthDataAll
                    }
                }
            } catch (t: Throwable) {
                AppLogger.instance.logError("fetchDepthListData", t.message ?: "error")
            } finally {
                isFetching = false
            }
        }
    }

    private var isFetching = false
}
