/*
 * Shows one tab per quote market, with a favorites tab placed first, and carries out pending
 * navigation or sort requests. Market tags come from MarketViewModel's market data. Each non-empty
 * update rebuilds the tabs only when the list changed and picks a starting tab once. Then
 * applyPendingSelection consumes a pending route, favorites flag or sort request. Search text is
 * de-duplicated, debounced for 300 ms and posted to StringLiveData. The tag list is saved in
 * instance state and restored before the base initData runs.
 */
package com.binance.market.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.binance.datacentral.DataCentral
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.fragment.BaseTabFragment
import com.binance.dev.base.storage.getIndexMarket
import com.binance.market.R
import com.binance.market.alert.AlertActivity
import com.binance.market.marketdetail.MarketDetailActivity
import com.binance.market.sdk.livedata.StringLiveData
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.market.sdk.watchlist.PortfolioSymbolLoader
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.searchview.BncSearchView
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import storage.prefs.SharedPreferenceManager
import java.util.Locale
import java.util.concurrent.TimeUnit

class MarketFragment : BaseTabFragment() {
    /**
     * Tags in tab order. After applyMarkets, index 0 is "fav", so a tag's index here is its page
     * position.
     */
    private val markets: ArrayList<String> = ArrayList()
    private val viewModel by viewModels<MarketViewModel>()
    private val searchSubject = PublishSubject.create<String>()
    /**
     * Stays true until a starting tab is chosen. A restored instance clears it, so applyMarkets
     * then leaves the page alone.
     */
    private var needsInitialSelection = true

    override fun getTabFragments(): Map<String, Fragment>
        = LinkedHashMap<String, Fragment>().apply {
            for (market in markets) {
                val title = when {
                    isFavMarket(market) -> resources.getString(R.string.favorites)
                    else -> market.uppercase(Locale.US)
                }
                put(title, MarketsItemFragment().apply {
                    arguments = Bundle().apply {
                        putString("ARG_MARKET_TAG", market)
                    }
                })
            }
        }

    override fun onBeforeCreate() {
        super.onBeforeCreate()
        withViewModelAgent {
            // Without a PortfolioSymbolLoader nothing is observed. Otherwise each watchlist change
            // makes the view model refresh market data, which reaches the observer in initData.
            val watchListLoader = getViewModel(PortfolioSymbolLoader::class.java) ?: return@withViewModelAgent
            watchListLoader.observe2(this@MarketFragment, Observer<ArrayList<String>> {
                viewModel.refreshMarketLiveData()
            })
        }
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        super.initViews(root, savedInstanceState)
        setOffscreenPageLimit(4)
        setSwipeEnabled(false)
        with(searchView) {
            isVisible = true
            setQueryListener(object : BncSearchView.QueryListener {
                override fun query(query: String) {
                    searchSubject.onNext(query)
                }
            })
            setStateListener(object : BncSearchView.StateListener {
                override fun onExpanded() {
                    // Expanding the search saves the current tab's pending sort, and collapsing
                    // flushes it, so the two calls pair up around a search session.
                    findItemFragment(currentPage)?.savePendingSort()
                }

                override fun onCollapsed() {
                    findItemFragment(currentPage)?.flushPendingSort()
                }
            })
        }
        // Repeated identical queries are dropped first. Then only the last query after 300 ms of
        // quiet reaches QueryPoster, so typing "bt" then "btc" quickly posts only "btc". The
        // subscription is tracked only when disposables is non-null.
        searchSubject.distinctUntilChanged().debounce(300, TimeUnit.MILLISECONDS).doOnNext(QueryPoster.INSTANCE)
            .subscribe()
            .apply { disposables?.add(this) }
    }

    override fun onResume() {
        super.onResume()
        // Tab indexes depend on the list, so pending actions wait until markets are known. Before
        // that, the data observer handles them.
        if (markets.isNotEmpty()) {
            applyPendingSelection()
        }
    }

    private fun applyPendingSelection() {
        when {
            // A pending route takes precedence, and the flag-based actions are only checked when
            // there is no route.
            pendingActions().pendingRoute() != null -> {
                val (action, jsonMap) = pendingActions().pendingRoute()!!
                if (action.startsWith("/markets")) {
                    val symbol = jsonMap["symbol"]
                    // pm names a tab tag directly and is matched ignoring case, so "USD" selects
                    // the "usd" tab. With no match, the page stays as it is.
                    val market = jsonMap["pm"].orEmpty() // 数据时自定义字符串，直接对比这个 tab
                    if (action == "/markets/main" && market.isNotEmpty()) {
                        val marketIndex = markets.indexOfFirst { market.equals(it, true) }
                        if (marketIndex > -1) {
                            setCurrentPage(marketIndex)
                        }
                    } else if (action == "/markets/detail" && !symbol.isNullOrEmpty()) {
                        val intent = Intent(context as BaseAppActivity, MarketDetailActivity::class.java)
                        intent.putExtra("bundle_symbol", symbol)
                        ActivityUtils.startIntent(context!!, intent)
                    } else if (action == "/markets/alert" && !symbol.isNullOrEmpty()) {
                        val intent = Intent(activity, AlertActivity::class.java)
                        intent.putExtra("bundle_symbol", symbol)
                        ActivityUtils.startIntent(context!!, intent)
                    }

                    // consume it
                    pendingActions().setPendingRoute(null)
                }
            }
            else -> {
                // Only the first set flag is handled per call, in the order favorites, volume,
                // ascending change, descending change. The rest wait for a later call.
                if (pendingActions().isFavoritesPending()) {
                    val favIndex = markets.indexOfFirst { isFavMarket(it) }
                    if (favIndex > -1) {
                        setCurrentPage(favIndex)
                    }
                    // consume it
                    pendingActions().setFavoritesPending(false)
                } else if (pendingActions().isVolumeSortPending()) {
                    // usdIndex advances in step with the loop, so it is the matching tag's
                    // position. For ["fav","btc","usd"], this selects page 2 and sorts by "vol"
                    // descending. The flag stays set when there is no "usd" tab.
                    var usdIndex = 0
                    markets.forEachIndexed { index, it ->
                        if (it.equals("usd", true)) {
                            setCurrentPage(usdIndex)
                            findItemFragment(usdIndex)?.apply("vol", "desc")
                            // consume it
                            pendingActions().setVolumeSortPending(false)
                        }
                        usdIndex++
                    }
                } else if (pendingActions().isChangeAscSortPending()) {
                    // select the default quote market and sort it by change
                    var defaultIndex = 0
                    markets.forEachIndexed { index, it ->
                        if (it.equals(SharedPreferenceManager.getInstance().getIndexMarket(), true)) {
                            setCurrentPage(defaultIndex)
                            findItemFragment(defaultIndex)?.apply("chg", "asc")
                            // consume it
                            pendingActions().setChangeAscSortPending(false)
                        }
                        defaultIndex++
                    }
                } else if (pendingActions().isChangeDescSortPending()) {
                    // select the default quote market and sort it by change
                    var defaultIndex = 0
                    markets.forEachIndexed { index, it ->
                        if (it.equals(SharedPreferenceManager.getInstance().getIndexMarket(), true)) {
                            setCurrentPage(defaultIndex)
                            findItemFragment(defaultIndex)?.apply("chg", "desc")
                            // consume it
                            pendingActions().setChangeDescSortPending(false)
                        }
                        defaultIndex++
                    }
                }
            }
        }
    }

    private fun findItemFragment(pos: Int): MarketsItemFragment? {
        // Child pages are looked up by the tag "f" plus position, e.g. "f2". The result is null
        // when no fragment has that tag or it is of another type.
        val f = childFragmentManager.findFragmentByTag("f$pos") ?: return null
        return if (f is MarketsItemFragment) f else null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under MARKETS_ARG_KEY so restoreMarkets can rebuild the same tab order.
        outState.putStringArrayList(MARKETS_ARG_KEY, markets)
        super.onSaveInstanceState(outState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Restores the tags and clears needsInitialSelection before the base initData and before
        // the first data update.
        restoreMarkets(savedInstanceState)
        super.initData(savedInstanceState)
        viewModel.getMarketData().observe(viewLifecycleOwner, Observer { marketData ->
            if (marketData?.markets != null && marketData.markets.size > 0) {
                applyMarkets(marketData.markets)
            }
            // 每次更新都要判断上次挂起的动作
            if (markets.size > 0) {
                // Runs on every update, including ones that changed no tabs. A request that found
                // no matching tab earlier can still succeed later.
                applyPendingSelection()
            }
        })
    }

    private fun isFavMarket(market: String?): Boolean {
        // Matches "fav" in any case and returns false for null.
        return ("fav").equals(market, ignoreCase = true)
    }

    private fun restoreMarkets(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedInstanceState.getStringArrayList(MARKETS_ARG_KEY)?.let {
                markets.addAll(it)
                // Only a saved list turns off the initial selection. A saved state without the key
                // still lets applyMarkets pick a tab.
                needsInitialSelection = false  // If we're restored, don't select anything, we're ok.
            }
        }
    }

    private fun applyMarkets(newMarkets: List<String>) {
        // Compares the new list with everything after "fav". With ["fav","btc","usd"], an update
        // of ["btc","usd"] keeps the tabs, but ["usd","btc"] rebuilds them. When the list is
        // empty, short-circuiting skips subList.
        if (markets.size == 0 || markets.subList(1, markets.size) != newMarkets) {
            markets.clear()
            markets.add("fav")
            markets.addAll(newMarkets)
            updatePages()
        }
        if (needsInitialSelection) {
            DataCentral.instance.ensureInitialized()
            val portfolioSymbolLoader = DataCentral.instance.getOrCreate(PortfolioSymbolLoader::class.java)
            // Start on favorites when the watchlist has entries, otherwise on the first market
            val firstUndenotedIndex = if (portfolioSymbolLoader == null || portfolioSymbolLoader.isEmpty()) 1 else 0
            // Falls back to 0 when index 1 does not exist. For ["fav","btc"] with an empty
            // watchlist, page 1 is selected.
            val index = if (firstUndenotedIndex >= markets.size) 0 else firstUndenotedIndex
            setCurrentPage(index, false)
            needsInitialSelection = false
        }
    }

    /**
     * debounce emits off the main thread by default in RxJava, and postValue can be called from
     * any thread. One shared INSTANCE serves the subscription.
     */
    private class QueryPoster<T> : Consumer<String> {
        override fun accept(s: String?) {
            StringLiveData.get().postValue(s)
        }

        companion object {
            val INSTANCE = QueryPoster<Any>()
        }
    }

    companion object {
        private const val MARKETS_ARG_KEY = "MARKETS_ARG_KEY"
    }
}
