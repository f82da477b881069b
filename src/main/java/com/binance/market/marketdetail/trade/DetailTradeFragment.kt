/*
 * Shows a symbol's recent trades in a list. A presenter loads a first batch into
 * PairDetailViewModel.tradeHistory, a web socket worker then pushes newer trades into the same
 * LiveData, and an observer diffs each posted list into TradeHistoryAdapter. All three get the
 * model through ViewModelProvider(this), so they share one instance scoped to this fragment. The
 * stream URL comes from WssUrlLoader, and the worker's onOpen calls refreshTrades, which starts
 * the repository load.
 */
package com.binance.market.marketdetail.trade

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.datacentral.ValueCallback2
import com.binance.dev.base.extensions.getTradeTypeFrom
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppStyle
import com.binance.market.R
import com.binance.market.pairdetail.PairDetailViewModel
import com.binance.market.sdk.pojo.MarketTradeHistory
import com.binance.market.sdk.watchlist.WssUrlLoader
import java.util.Locale

class DetailTradeFragment : BaseAppFragment(), TradeView {

    companion object {
        fun newInstance(bundles: Bundle?): DetailTradeFragment {
            val fragment = DetailTradeFragment()
            if (bundles != null) {
                fragment.arguments = bundles
            }

            return fragment
        }
    }

    var presenter: TradeCallback? = null

    var socketWorker: TradeSocketWorker? = null

    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: TradeHistoryAdapter? = null

    private var layoutId = R.layout.fragment_detail_trade

    private var symbol = ""

    private fun loadArguments() {
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent precision becomes 0. These
            // safe calls do nothing while adapter is still null.
            symbol = arguments!!.getString("bundle_symbol") ?: ""
            adapter?.pricePrecision = arguments!!.getInt("bundle_tick_size")
            adapter?.quantityPrecision = arguments!!.getInt("bundle_min_trade")
            arguments!!.getTradeTypeFrom()
        }
    }

    override fun onBeforeCreate() {
        super.onBeforeCreate()

        loadArguments()

        withViewModelAgent {
            val wssViewModel = getViewModel(WssUrlLoader::class.java)
            wssViewModel?.observeResult(this@DetailTradeFragment, object : ValueCallback2<String> {
                override fun onValue(value: String?) {
                    if (value != null && value.isNotEmpty() && symbol.isNotEmpty()) {
                        // For a loaded base value B and symbol "ABC", the URL becomes
                        // "B/abc@aggTrade". The stream part is lowercased, while refreshTrades
                        // uppercases the same symbol for the repository.
                        socketWorker?.setUrl(value + "/" + symbol.lowercase(Locale.US) + "@aggTrade")
                        // ensureConnectionAlive skips the connect unless the worker is not running
                        // and already has a symbol from setSymbol. The whole callback does nothing
                        // while socketWorker is null.
                        socketWorker?.ensureConnectionAlive()
                    }
                }
            })
        }
    }

    override fun refreshTrades() {
        if (symbol.length > 0) {
            presenter?.onTradeSelected(symbol.uppercase(Locale.US))
        }
    }

    override fun onAfterCreate() {
        if (appContext != null) {
            val commonConfig = this.commonConfig
            val socketClient = commonConfig.client
            val pairDetailViewModel = ViewModelProvider(this).get(PairDetailViewModel::class.java)
            socketWorker = DetailTradeWebSocketWorker(socketClient, this, pairDetailViewModel)
            // Without this flag ensureConnectionAlive never connects.
            socketWorker?.setShouldConnect(true)
            // Registers the worker so that the lifecycle annotations in TradeSocketWorker drive
            // its connect, disconnect and release.
            lifecycle.addObserver(socketWorker!!)
        }
    }

    override fun onCreateSetup() {
        val pairDetailViewModel = ViewModelProvider(this).get(PairDetailViewModel::class.java)
        pairDetailViewModel.tradeHistory.observe(this, object : Observer<ArrayList<MarketTradeHistory>?> {
            override fun onChanged(values: ArrayList<MarketTradeHistory>?) {
                if (values != null && adapter != null) {
                    val newList = values!!
                    val dataList = adapter?.history!!
                    // Compares the rows on screen with the posted list. With move detection on,
                    // one trade added at the top and one dropped at the bottom come out as a
                    // single insert and a single removal.
                    val diffs = DiffUtil.calculateDiff(TradeHistoryAdapter.TradeDiffCallback(dataList, newList), true)
                    // history must hold the new list before dispatchUpdatesTo, because the binds
                    // it triggers read history by position.
                    adapter?.history = newList
                    diffs.dispatchUpdatesTo(adapter!!)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        recyclerView = root.findViewById(R.id.recyclerViewTrades)
        recyclerView?.setHasFixedSize(true)
        // No item animations, since every streamed trade shifts all rows by one.
        recyclerView?.itemAnimator = null
        if (appContext != null) {
            layoutManager = LinearLayoutManager(appContext!!)
            layoutManager!!.orientation = RecyclerView.VERTICAL
            recyclerView?.layoutManager = layoutManager
            adapter = TradeHistoryAdapter(appContext!!)
            recyclerView?.adapter = adapter
            adapter?.setItemDecoration(AppStyle())
            // Draws the adapter's 16 placeholder rows until the first list arrives.
            adapter?.notifyDataSetChanged()

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            // Read again so the precisions reach the adapter if it did not exist yet when
            // loadArguments ran.
            adapter?.pricePrecision = arguments!!.getInt("bundle_tick_size")
            adapter?.quantityPrecision = arguments!!.getInt("bundle_min_trade")
        }
        socketWorker?.setSymbol(symbol)

        if (appContext != null) {
            val pairDetailViewModel = ViewModelProvider(this).get(PairDetailViewModel::class.java)
            presenter = DetailTradePresenter(pairDetailViewModel)
        }
    }
}
