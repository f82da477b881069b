/*
 * Shows a coin list for the history filter and writes the picked entry into the view model shared
 * with its parent fragment. The value in filterTypeLiveData picks the list source. For 1 it is the
 * user's assets from userAssets, and otherwise it is the quote assets from the market data. Search
 * text from the shared view model goes to the adapter. A tap stores the choice in assetSelection
 * or quoteSelection, and then the parent switches back to the filter page.
 */
package com.binance.trade.internal.fragment.openhistory.filter

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.trade.internal.R
import com.binance.trade.internal.adapter.CoinTypeAdapter
import java.util.Locale

class SelectCoinFilterFragment : BaseViewModelFragment<HistoryFilterViewModel>() {
    override fun getViewModelClass(): Class<HistoryFilterViewModel>
        = HistoryFilterViewModel::class.java

    private val marketViewModel: MarketViewModel by viewModels()

    override fun getViewModelStoreOwner(): Fragment {
        // Scoping the view model to the parent makes this page share one HistoryFilterViewModel
        // with the parent's other pages, so it must be hosted in a parent fragment.
        return parentFragment!!
    }
    override fun getLayoutId(): Int = layoutId

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        recyclerView?.addItemDecoration(
            DividerItemDecoration2(
                ColorDrawable(
                    AppInfo.instance.getColor(R.color.grey_600)
                ), 1, resources.getDimensionPixelOffset(R.dimen.dp_16)
            )
        )
        recyclerView?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // filterType is read when the tap happens, so the latest value from filterTypeLiveData
        // picks which selection is set. The parent must be a FilterBottomSheetDialogFragment.
        adapter = CoinTypeAdapter(context!!) { selectedItem ->
            if (filterType == 1) {
                viewModel.assetSelection.value = selectedItem
            } else {
                viewModel.quoteSelection.value = selectedItem
            }
            (parentFragment as FilterBottomSheetDialogFragment).showHistoryFilterPage()
        }
        recyclerView?.adapter = adapter
    }

    private var layoutId: Int = R.layout.fragment_select_coin_dialog
    private var recyclerView: RecyclerView ?= null
    private var adapter: CoinTypeAdapter ?= null
    private var coinList: ArrayList<String> = ArrayList()

    private var filterType: Int = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is looked up before super.onViewCreated, so recyclerView is already set for any
        // setup that super runs.
        recyclerView = view.findViewById(R.id.coinRecyclerView)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.searchQuery.observe(this, Observer {
            adapter?.filterText = it
        })

        viewModel.filterTypeLiveData.observe(this, Observer {
            filterType = it
            if (it == 1) {
                // Each asset becomes its upper-cased symbol plus its name, so btc named Bitcoin
                // gives "BTC Bitcoin". The list is rebuilt on every emission, with the "all" entry
                // first.
                viewModel.userAssets.observe(this, Observer {assetOverview ->
                    assetOverview?.let {assets ->
                        assets.assets?.let {assetList ->
                            val list = assetList.map { asset ->
                                "${asset.asset.uppercase(Locale.US)} ${asset.assetName}"
                            }.toMutableList().apply {
                                add(0, resources.getString(R.string._all))
                            }
                            adapter?.coinTypes = list
                            adapter?.notifyDataSetChanged()
                        }
                    }
                })
            } else {
                marketViewModel.getMarketData().observe(this, Observer {
                    // coinList is filled only once. Later market emissions are skipped while it
                    // has entries, so quotes are not added twice.
                    if (it?.allQuoteAssets != null && coinList.size == 0) {
                        coinList.addAll(it.allQuoteAssets.map { item ->
                            item.uppercase(Locale.US)
                        })
                        // The "all" entry goes first, so quotes usdt and btc give [all, USDT,
                        // BTC].
                        coinList.add(0, resources.getString(R.string._all))
                        adapter?.coinTypes = coinList
                        adapter?.notifyDataSetChanged()
                    }
                })
            }
        })
    }
}
