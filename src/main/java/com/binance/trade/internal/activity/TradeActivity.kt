/*
 * Shows a trade screen for the one market pair passed in the launching intent: a header bound from
 * the pair, a trade fragment, and an order-book fragment whose class comes from another module. A
 * web socket worker created in initData feeds marketViewModel, and each ticker update refreshes
 * the header and the stored pair's close price. The socket URL arrives through the WssUrlLoader
 * observer registered in initBeforeCreate. Until initData has run, socketWorker is null and any
 * URL delivered is dropped. Later intents update the existing trade fragment, found by its tag,
 * instead of rebuilding the screen.
 */
package com.binance.trade.internal.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import module.core.service.api.ServiceLocator
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.setTradeTypeFrom
import com.binance.dev.base.util.FormatUtils
import com.binance.market.api.ModuleNavigator
import com.binance.market.sdk.MarketDetailLifecycle
import com.binance.market.sdk.MarketDetailWebSocketWorker
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.pojo.TradeBean
import com.binance.market.sdk.ui.MarketPairViewBinder
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.market.sdk.watchlist.WssUrlLoader
import com.binance.trade.internal.R
import com.binance.trade.internal.fragment.TradeFragmentNew

internal class TradeActivity : BaseAppActivity() {
    private var showToolbar: Boolean = false
    private val marketViewModel by viewModels<MarketViewModel>()
    private var socketWorker: MarketDetailLifecycle? = null
    private var title = javaClass.simpleName
    private var layoutId = R.layout.activity_trade
    private var isSlideFromRight: Boolean = false
    private val bgColor = R.color.grey_1000
    private val navColor = R.color.grey_700
    private val quotePresenter: MarketPairViewBinder = MarketPairViewBinder(this)

    private lateinit var asset: TextView
    private lateinit var vol: TextView
    private lateinit var price: TextView
    private lateinit var percents: TextView
    private lateinit var chart: AppCompatImageView

    private var tradeBean: TradeBean? = null
    override fun isSlideFromRight() = isSlideFromRight

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val action = intent?.getStringExtra("bundle_action")
        // Intents without a non-blank "bundle_action" extra are ignored, and an action matching
        // neither constant falls through the when with no effect.
        if (intent == null || action.isNullOrBlank()) {
            return
        }
        when (action) {
            ACTION_UPDATE_OFFSET -> {
                // Only positive offsets are forwarded to the trade fragment
                val offset = intent.getIntExtra("bundle_offset", -1)
                // A missing extra yields the default -1, so it is skipped along with zero.
                if (offset > 0) {
                    updateOffset(offset)
                }
            }
            ACTION_UPDATE_DATA -> {
                // The stored bean is replaced even when the extra is absent; with a null bean,
                // updateLimitPrice returns without touching the fragment.
                tradeBean = intent.getParcelableExtra("bundle_data")
                updateLimitPrice()
            }
        }
    }


    override fun getLayoutId(): Int = layoutId
    override fun getNavigationBarColor(): Int = navColor
    override fun getStatusBarColor(): Int = bgColor
    override fun initView(savedInstanceState: Bundle?) {
        asset = findViewById(R.id.asset)
        vol = findViewById(R.id.vol)
        price = findViewById(R.id.price)
        percents = findViewById(R.id.percents)
        chart = findViewById(R.id.chart)
        val orderBooksContainer: FrameLayout = findViewById(R.id.orderBooksContainer)
    }

    override fun getPageName() = title

    override fun hasToolbar() = showToolbar

    override fun initBeforeCreate() {
        withViewModelAgent {
            it.getViewModel(WssUrlLoader::class.java)?.observe2(
                this
            ) { url ->
                if (!url.isNullOrEmpty()) {
                    socketWorker?.setUrl(url + "/!miniTicker@arr")
                    socketWorker?.ensureConnectionAlive()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        socketWorker =
            MarketDetailWebSocketWorker(commonConfig.client, marketViewModel)
        // Registering the worker as a lifecycle observer lets it react to this activity's
        // lifecycle events; setShouldConnect(true) is set before registration.
        socketWorker?.setShouldConnect(true)
        lifecycle.addObserver(socketWorker!!)
    }

    override fun initListeners(savedInstanceState: Bundle?) {

        // A launching intent without "bundle_data" finishes the activity before any view is bound
        // or fragment shown, which is why the later non-null assertions on tradeBean hold.
        tradeBean = intent?.getParcelableExtra("bundle_data")
        if (tradeBean == null) {
            finish()
            return
        }
        bindPairViews(tradeBean!!.marketPair)
        showTradeFragment()

        marketViewModel.getMarketData().observe(this) {
            // Each market data emission is searched for the pair with the same symbol; only a
            // match copies its close price into the stored pair and rebinds the header, so a
            // snapshot missing the pair leaves the views unchanged.
            val origin = it.pairs.firstOrNull { it.symbol == tradeBean?.marketPair?.symbol }
            if (origin != null) {
                tradeBean?.marketPair?.close = origin.close
                bindPairViews(origin)
            }
        }
        // After recreation the fragment manager restores the order-book fragment itself, so adding
        // it only on first creation avoids a duplicate; the trade fragment uses replace, so
        // showing it again swaps rather than stacks.
        if (savedInstanceState == null) {
            showOrderBooks()
        }
    }

    private fun showTradeFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, TradeFragmentNew.newInstance(tradeBean!!), TAG_TRADE_FRAGMENT)
            .commit()
    }

    private fun updateLimitPrice() {
        val fragment = supportFragmentManager.findFragmentByTag(TAG_TRADE_FRAGMENT)
        if (fragment is TradeFragmentNew) {
            // A null limit price returns from the method before the fragment is called.
            fragment.setPriceFromOrderBook(tradeBean?.limitPrice ?: return)
        }
    }

    private fun updateOffset(offset: Int) {
        val fragment = supportFragmentManager.findFragmentByTag(TAG_TRADE_FRAGMENT)
        if (fragment is TradeFragmentNew) {
            fragment.updateSheetRatio(offset)
        }
    }

    private fun showOrderBooks() {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.orderBooksContainer,
                createOrderBookFragment()
            ).commitAllowingStateLoss()
    }

    private fun createOrderBookFragment(): Fragment {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            ServiceLocator.getService(ModuleNavigator::class.java).getSecondaryFragmentClass().name
        )
        val bundle = Bundle()
        // If the pair is null, the order-book fragment receives an empty bundle.
        tradeBean?.marketPair?.let {
            bundle.putParcelable("bundle_data", it)
            bundle.putString("bundle_symbol", it.symbol)
            bundle.putInt(
                "bundle_tick_size", FormatUtils
                    .getMagnitude(it.tickSize.orEmpty()).coerceAtMost(16)
            )
            bundle.putInt(
                "bundle_min_trade",
                FormatUtils.getMagnitude(it.minTrade.orEmpty())
            )
            // The order book is always asked for 10 levels.
            bundle.putInt("bundle_order_book_count", 10)
            bundle.setTradeTypeFrom("exchange")
        }
        fragment.arguments = bundle
        return fragment
    }

    private fun bindPairViews(pair: MarketPair) {
        quotePresenter.bind(asset, vol, price, percents, chart, pair)
    }

    companion object {
        private const val TAG_TRADE_FRAGMENT = "TradeFragmentNew"
        const val ACTION_UPDATE_OFFSET = "action_update_offset"
        const val ACTION_UPDATE_DATA = "action_update_data"
    }

}
