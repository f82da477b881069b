/*
 * Hosts two tabs, order book and trade history, for one market pair. newInstance stores a
 * BookAndHistoryBean under "bundle_data", and onCreate reads it back. Each tab is built with its
 * own Bundle from buildArguments, which carries the pair, the symbol, precision magnitudes and a
 * fixed book row count. buildArguments returns an empty Bundle while the bean or its pair is null,
 * so tabs built before onCreate get no market data. initData turns off swiping, hides the right
 * view and clears the background.
 */
package com.binance.market.fragment

import android.os.Bundle
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.binance.dev.base.extensions.setTradeTypeFrom
import com.binance.dev.base.fragment.BaseTabFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.market.R
import com.binance.market.marketdetail.BookAndHistoryBean
import com.binance.market.marketdetail.book.BookFragment
import com.binance.market.marketdetail.setMarketPair
import com.binance.market.marketdetail.trade.DetailTradeFragment

class BookAndHistoryFragment : BaseTabFragment() {

    private var bookAndHistoryBean: BookAndHistoryBean? = null
    /**
     * LinkedHashMap keeps insertion order, so the order book tab comes before trade history, with
     * localized titles as keys.
     */
    override fun getTabFragments(): Map<String, Fragment> = LinkedHashMap<String, Fragment>().apply {
        AppInfo.instance.apply {
            // buildArguments is called once per tab, so the two fragments never share one Bundle.
            put(getString(R.string.market_detail_tab_order_book), BookFragment.newInstance(buildArguments()))
            put(getString(R.string.market_detail_tab_trade_history), DetailTradeFragment.newInstance(buildArguments()))
        }
    }

    private fun buildArguments() = bookAndHistoryBean?.pair?.run {
        Bundle().apply {
            setMarketPair(this@run)
            putString("bundle_symbol", symbol)
            // Tick-size magnitude is capped at 16, while the min-trade magnitude below is passed
            // uncapped.
            putInt("bundle_tick_size", FormatUtils.getMagnitude(tickSize).coerceAtMost(16))
            putInt("bundle_min_trade", FormatUtils.getMagnitude(minTrade))
            putInt("bundle_order_book_count", 16)
            // The bean is non-null at this point because pair was just read from it.
            setTradeTypeFrom(bookAndHistoryBean!!.tradeTypeFrom)
        }
    } ?: Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bookAndHistoryBean = arguments?.getParcelable("bundle_data")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setSwipeEnabled(false)
        rightView.isGone = true
        view?.setBackgroundResource(0)
    }

    companion object Factory {
        fun newInstance(data: BookAndHistoryBean): Fragment = BookAndHistoryFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bundle_data", data)
            }
        }
    }
}
