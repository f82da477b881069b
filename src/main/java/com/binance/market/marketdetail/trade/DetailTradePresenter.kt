/*
 * Loads the latest 15 trades for a symbol from the repository and posts them, sorted, to the
 * shared tradeHistory LiveData. Only one load runs at a time.
 */
package com.binance.market.marketdetail.trade

import androidx.lifecycle.viewModelScope
import com.binance.dev.base.extensions.awaitFirstOnIo
import com.binance.market.pairdetail.PairDetailViewModel
import com.binance.market.sdk.network.TradeHistoryRepositoryImpl
import com.binance.market.sdk.pojo.MarketTradeHistory
import kotlinx.coroutines.launch

class DetailTradePresenter(mViewModel: PairDetailViewModel) : TradeCallback {

    private val viewModel = mViewModel

    private val repository = TradeHistoryRepositoryImpl.get()

    private var fetching = false

    private fun postTradeHistory(values: List<MarketTradeHistory>?) {
        // Null or empty results are dropped, so the list already shown stays. The copy is sorted
        // by MarketTradeHistory's natural order, and the web socket worker later compares incoming
        // trades only with its first element.
        if (values != null && values.size > 0) {
            val customizedRecList = ArrayList<MarketTradeHistory>()
            for (value in values) {
                customizedRecList.add(value)
            }
            customizedRecList.sort()
            viewModel.tradeHistory.postValue(customizedRecList)
        }
    }

    override fun onTradeSelected(symbol: String) {
        // Calls made while a load is running are ignored, not queued. finally clears the flag even
        // when the fetch or the post throws.
        if (fetching) {
            return
        }

        fetching = true

        viewModel.viewModelScope.launch() {
            try {
                repository.fetchTradeHistory(symbol, 15).awaitFirstOnIo().let {
                    try {
                        postTradeHistory(it?.filterNotNull())
                    } catch (ex: Throwable) {

                    }
                }
            } catch (ex: Throwable) {

            } finally {
                fetching = false
            }
        }
    }
}
