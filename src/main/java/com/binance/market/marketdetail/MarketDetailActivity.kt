/*
 * Shows the detail screen for one market pair: a price header, a chart area that switches between
 * a candle chart and a depth chart, an order book and history panel, open orders, and buy and sell
 * buttons that pass a KYC check before opening a trade screen. The pair arrives in the intent
 * extras, either as a full pair object or as a symbol string that stays pending until streamed
 * market data holds a matching pair. A websocket worker created in initData feeds MarketViewModel,
 * whose market data goes into PairDetailViewModel, and that view model's LiveData updates the
 * header views. The chart fragments report back through register and onDepthUpdated, and a
 * pre-draw listener on the top bar swaps it for a floating bar as the screen scrolls.
 */
package com.binance.market.marketdetail

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.extensions.requestPortrait
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.SystemBarUtils
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.kyc.api.KycApiService
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import com.binance.market.R
import com.binance.market.depth.DepthListener
import com.binance.market.depth.KDepthFragment
import com.binance.market.depth.pojo.DepthSelectedInfo
import com.binance.market.fragment.BookAndHistoryFragment
import com.binance.market.kline.extension.KViewInterval
import com.binance.market.pairdetail.PairDetailViewModel
import com.binance.market.sdk.MarketDetailLifecycle
import com.binance.market.sdk.MarketDetailWebSocketWorker
import com.binance.market.sdk.pojo.MarketData
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.pojo.TradeBean
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.market.sdk.watchlist.PortfolioSymbolLoader
import com.binance.market.sdk.watchlist.WssUrlLoader
import com.binance.market.sylas.SkylineFragment
import com.binance.market.view.CryptoInfoView
import com.binance.market.view.MarketDetailTopBar
import com.binance.market.view.MarketPriceView
import com.binance.market.view.MarketTopFloatBar
import com.binance.skylinef.plugin.Candle
import com.binance.skylinef.plugin.ChartPluginRegistry
import com.binance.trade.api.TradeNavigator
import module.core.service.api.ServiceLocator
import ui.widget.radio.buttons.RadioButtonsInflater
import java.util.Locale

/**
 * Serves as its own chart plugin registry, depth listener and pre-draw listener, so the chart
 * fragments and the top bar's view tree call straight back into this activity.
 */
class MarketDetailActivity : BaseViewModelActivity<PairDetailViewModel>(), ChartPluginRegistry, ViewTreeObserver.OnPreDrawListener, DepthListener {
    override fun getViewModelClass(): Class<PairDetailViewModel> = PairDetailViewModel::class.java

    override fun hasToolbar(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_market_new_detail

    override fun getNavigationBarColor(): Int = R.color.grey_1000

    override fun getStatusBarColor(): Int = R.color.grey_1000

    override fun getPageName(): String = javaClass.name

    override fun isSlideFromRight(): Boolean = slideFromRight

    /**
     * Read from the intent extras in initListeners, then passed to setDepthMode to pick the first
     * chart mode.
     */
    private var showDepth = false
    /**
     * Holds the last screen y of the top bar seen by onPreDraw; it starts at 0, so a first frame
     * at offset 0 changes nothing.
     */
    private var lastTopOffset = 0
    /**
     * Set in initView in pixels and used with toolbarHeight for the fade in onPreDraw.
     */
    private var statusBarHeight = 0F
    private var toolbarHeight = 0F
    /**
     * Stays null until initData assigns it, so calls made through ?. before then do nothing.
     */
    private var webSocketWorker: MarketDetailLifecycle? = null

    override fun register(candle: Candle) {
        // Any interval other than "time" counts as an index chart, so "1h" gives true and "time"
        // gives false.
        val isIndex = KViewInterval.getCurrentInterval(false) != "time"
        priceView.setCandle(candle, isIndex)
    }

    private lateinit var cryptoInfoView: CryptoInfoView
    private lateinit var marketDetailTopBar: MarketDetailTopBar
    private lateinit var priceView: MarketPriceView
    private lateinit var imgAlert: ImageView
    private lateinit var btnBuy: TextView
    private lateinit var btnSell: TextView
    private lateinit var topFloatBar: MarketTopFloatBar
    private lateinit var intervalGroup: RadioGroup
    /**
     * These views are nullable and their listeners are attached with ?., so the screen still
     * builds if the layout lacks any of them.
     */
    private var priceTab: TextView? = null
    private var depthTab: TextView? = null
    private var fullIndicatorsButton: ImageView? = null

    private val marketViewModel by viewModels<MarketViewModel>()

    /**
     * Lets setKLineInterval find the candle chart that showKLineFragment adds. The depth fragment
     * replaces it without this tag, so in depth mode the lookup finds nothing.
     */
    private val kLineFragmentTag = "kLineFragment"

    override fun initBeforeCreate() {
        super.initBeforeCreate()

        withViewModelAgent { dca ->

            dca.getViewModel(PortfolioSymbolLoader::class.java)?.observe2(this@MarketDetailActivity, object : Observer<ArrayList<String>> {
                override fun onChanged(strings: ArrayList<String>?) {
                    // Stores the new favourites list and then asks marketViewModel to refresh its
                    // market data.
                    viewModel.setFavourSymbols(strings)
                    marketViewModel.refreshMarketLiveData()
                }
            })


            dca.getViewModel(WssUrlLoader::class.java)?.observe2(this@MarketDetailActivity, object : Observer<String> {
                override fun onChanged(wssAddress: String?) {
                    // Null or empty addresses are ignored. Otherwise the stream path is appended
                    // to the address and the worker is asked to keep its connection alive.
                    if (!wssAddress.isNullOrEmpty()) {
                        webSocketWorker?.setUrl("$wssAddress/!miniTicker@arr")
                        webSocketWorker?.ensureConnectionAlive()
                    }
                }
            })

            dca.getViewModel(CoinListLiveData::class.java)?.observe2(this@MarketDetailActivity, object : Observer<List<Coin>> {
                override fun onChanged(coins: List<Coin>) {
                    // Hands the whole coin list to the view model, which picks the coin for the
                    // current pair.
                    viewModel.selectCoin(coins)
                }
            })
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        cryptoInfoView = findViewById(R.id.cryptoInfo)
        marketDetailTopBar = findViewById(R.id.marketDetailTopBar)
        priceView = findViewById(R.id.priceView)
        imgAlert = findViewById(R.id.imgAlert)
        btnBuy = findViewById(R.id.btnBuy)
        btnSell = findViewById(R.id.btnSell)
        topFloatBar = findViewById(R.id.topFloatBar)
        intervalGroup = findViewById(R.id.intervalGroup)
        priceTab = findViewById(R.id.marketDetailPrice)
        depthTab = findViewById(R.id.marketDetailDepth)
        fullIndicatorsButton = findViewById(R.id.marketFullIndicators)

        marketDetailTopBar.setFinishViewListener { finish() }
        marketDetailTopBar.setOnChangeFavourStatusListener { viewModel.toggleFavour() }
        with(ViewClickUtil) {
            imgAlert.subscribeClickAction(disposables) { viewModel.openAlert(this@MarketDetailActivity) }
            // Buying and selling go ahead only when LoginStateHelper.isSdkEnabled returns true for
            // this activity.
            btnBuy.subscribeClickAction(disposables) { if (LoginStateHelper.isSdkEnabled(this@MarketDetailActivity)) tryTrade(true) }
            btnSell.subscribeClickAction(disposables) { if (LoginStateHelper.isSdkEnabled(this@MarketDetailActivity)) tryTrade(false) }
        }
        // Both heights are in pixels, matching the screen y that getLocationOnScreen gives in
        // onPreDraw.
        statusBarHeight = SystemBarUtils.instance.getStatusBarHeight(resources).toFloat()
        toolbarHeight = resources.getDimension(R.dimen.market_details_toolbar_height)
        // Removed again in onDestroy while the observer is still alive.
        marketDetailTopBar.viewTreeObserver.addOnPreDrawListener(this)
        priceTab?.setOnClickListener { setDepthMode(false) }
        depthTab?.setOnClickListener { setDepthMode(true) }
        // Does nothing until a pair is selected. Request code 1 is the one onActivityResult
        // checks.
        fullIndicatorsButton?.setOnClickListener {
            val pair = viewModel.selectedPair.value

            if (pair != null) {
                val fullIndicatorsIntent =
                    Intent(this, MarketFullIndicatorsActivity::class.java)

                fullIndicatorsIntent.putExtra("bundle_tick_size", viewModel.priceScale)
                fullIndicatorsIntent.putExtra("bundle_interval", viewModel.interval)
                fullIndicatorsIntent.putExtra("bundle_min_trade", viewModel.quantityScale)
                fullIndicatorsIntent.putExtra("bundle_pair", pair)
                startActivityForResult(fullIndicatorsIntent, 1)
            }
        }
    }

    override fun onDepthUpdated(depthInfo: DepthSelectedInfo) {
        priceView.setDepthInfo(depthInfo)
    }

    private var slideFromRight = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the full indicators screen counts, and it forces portrait only
        // when the device is not already in portrait.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK))
        {
            if (resources.configuration.orientation != ORIENTATION_PORTRAIT) {
                requestPortrait()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        val observer = marketDetailTopBar.viewTreeObserver
        // A view tree observer that is no longer alive throws if a listener is removed through it,
        // so the removal happens only while it is alive.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        }
    }

    // Fades the top bar while it is within the toolbar area, otherwise swaps it for the floating bar.
    override fun onPreDraw(): Boolean {
        val location = IntArray(2)
        marketDetailTopBar.getLocationOnScreen(location)

        // Index 1 of the location array is the vertical screen position.
        val currentOffset = location[1]
        if (lastTopOffset == currentOffset) {
            // Returning true lets the frame draw; the fade is worked out only when the offset has
            // moved.
            return true
        }

        lastTopOffset = currentOffset
        // This tests whether the bar's top is still below (status bar − toolbar height).
        // Example: statusBarHeight 60 and toolbarHeight 120 give
        // a threshold of −60; at offset 0, alpha = 1 − (60 − 0) / 120 = 0.5, and alpha reaches 0
        // as the offset nears −60.
        if (lastTopOffset > statusBarHeight - toolbarHeight) {
            val alpha = 1 - ((statusBarHeight - lastTopOffset) / toolbarHeight)
            topFloatBar.visibility = View.INVISIBLE
            marketDetailTopBar.alpha = alpha
            marketDetailTopBar.visibility = View.VISIBLE

        } else {
            marketDetailTopBar.visibility = View.INVISIBLE
            topFloatBar.visibility = View.VISIBLE
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        // The interval group is visible only in candle mode, so the radio selection is synced with
        // the stored interval only while the price tab is selected.
        if (priceTab?.isSelected == true) {
            syncIntervalSelection()
        }
    }

    override fun initData() {
        // The worker is built on the shared client and writes into marketViewModel, then is told
        // to connect.
        webSocketWorker = MarketDetailWebSocketWorker(commonConfig.client, marketViewModel)
        webSocketWorker?.setShouldConnect(true)
        // As a lifecycle observer, the worker follows this activity's lifecycle events from here
        // on.
        lifecycle.addObserver(webSocketWorker!!)
    }

    @CallSuper
    override fun initPresenter() {
        super.initPresenter()

        // Each observer feeds one view model stream into the matching header update below.
        viewModel.favourStatus.observe(this, {
            onFavourStatusUpdated(it)
        })
        viewModel.selectedCoin.observe(this, {
            onCoinValueUpdated(it)
        })
        viewModel.selectedPair.observe(this, {
            onPairValueUpdated(it)
        })
        viewModel.symbolTitle.observe(this, {
            onTitleDataUpdated(it)
        })
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        val bundle = intent?.extras
        if (bundle != null) {
            // The extras may carry both a pair and a symbol. The pair is selected at once, and the
            // symbol waits for market data.
            showDepth = bundle.getShowDepth()
            bundle.getMarketPair()?.let(::selectPair)
            bundle.getSymbol()?.let { pendingSymbol = it }
        }

        marketViewModel.getMarketData().observe(this, object : Observer<MarketData?> {

            override fun onChanged(marketData: MarketData?) {
                // Passes the pairs to the view model on every update, even when the market data is
                // null.
                viewModel.findPair(marketData?.pairs)
                // An empty pendingSymbol means nothing is waiting. A match joins base and quote
                // assets and ignores case, so "btcusdt" matches base "BTC" and quote "USDT". The
                // symbol is cleared once it matches, so later updates don't select the pair again.
                if (pendingSymbol.isNotEmpty()) {
                    marketData!!.pairs.find {
                        (it.baseAsset + it.quoteAsset).equals(pendingSymbol, ignoreCase = true)
                    }?.let {
                        selectPair(it)
                        pendingSymbol = ""
                    }
                }
            }
        })

        // Builds one radio button per interval, and each button's click passes its interval to
        // setKLineInterval.
        RadioButtonsInflater(layoutInflater, intervalGroup).addButtons(KViewInterval.getParamButtons(this, false) {
            setKLineInterval(it)
        })
        setDepthMode(showDepth)
        // Loads the open orders panel once, for the symbol the view model holds at this point.
        showOpenOrders()
    }

    /**
     * Set from the intent extras and cleared once a pair in the market data matches it.
     */
    private var pendingSymbol = ""


    private fun tryTrade(isBuy: Boolean) {
        viewModel.selectedPair.value?.let { pair ->
            when (pair.quoteAsset.uppercase(Locale.US)) {
                "USD" -> {
                    if (ServiceLocator.getService(KycApiService::class.java).tryAuthKycAdvance(
                            true,
                            supportFragmentManager, this@MarketDetailActivity
                        )
                    ) {
                        openTradePage(isBuy, pair)
                    }
                }

                else -> {
                    if (ServiceLocator.getService(KycApiService::class.java).tryAuthKycBasic(
                            true,
                            supportFragmentManager,
                            this@MarketDetailActivity
                        )
                    ) {
                        openTradePage(isBuy, pair)
                    }
                }
            }

        }
    }

    /**
     * The trade screen's intent comes from TradeNavigator, and the order is marked as a market
     * order.
     */
    private fun openTradePage(isBuy: Boolean, pair: MarketPair) {
        startActivity(ServiceLocator.getService(TradeNavigator::class.java).getTradeIntent(this).apply {
            // The first value is STATUS_BUY for buy and STATUS_SELL for sell.
            putExtra("bundle_data", TradeBean(
                if (isBuy) TradeBean.STATUS_BUY else TradeBean.STATUS_SELL,
                pair,
                TradeBean.TYPE_MARKET
            ))
        })
    }

    private fun onCoinValueUpdated(coin: Coin) {
        cryptoInfoView.loadInfo(coin, lifecycleScope)
    }

    private fun onFavourStatusUpdated(isFavour: Boolean) {
        marketDetailTopBar.setFavourStatus(isFavour)
    }

    private fun onPairValueUpdated(pair: MarketPair) {
        priceView.setPair(pair)
        topFloatBar.dataBinding(pair)
    }

    private fun onTitleDataUpdated(title: CharSequence) {
        marketDetailTopBar.setTitle(title)
    }

    /**
     * Replaces whatever panel was in the book and history container, so picking a new pair
     * rebuilds it.
     */
    private fun showBookAndHistory(bookAndHistoryBean: BookAndHistoryBean) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.bookHistoryContainer,
                BookAndHistoryFragment.Factory.newInstance(bookAndHistoryBean)).commit()
    }

    private fun setKLineInterval(interval: String) {
        // The interval is stored even when no candle chart is found, so showKLineFragment and the
        // full indicators screen can still read it.
        viewModel.interval = interval
        val kLineFragment = supportFragmentManager.findFragmentByTag(kLineFragmentTag)
        (kLineFragment as? SkylineFragment)?.switchSymbol(viewModel.symbol, interval, viewModel.priceScale, viewModel.quantityScale, false, false, true)
    }

    /**
     * The price and depth tabs always end up with opposite selection states, and the chosen
     * fragment replaces whatever fills the chart container.
     */
    private fun setDepthMode(flag: Boolean) {
        if (flag) {
            showDepthFragment()
        } else {
            showKLineFragment()
        }
        priceTab?.isSelected = !flag
        depthTab?.isSelected = flag
    }

    private fun showDepthFragment() {
        // Intervals don't apply to the depth chart, so the interval buttons are hidden while it
        // shows.
        intervalGroup.visibility = View.GONE
        val bundle = Bundle().also {
            it.putString("bundle_symbol", viewModel.symbol)
            it.putInt("bundle_tick_size", viewModel.priceScale)
            it.putInt("bundle_min_trade", viewModel.quantityScale)
            it.putString("bundle_language", AppInfo.instance.language)
            // The rising and falling colours come from a new AppStyle each time, so the depth
            // chart takes the current style colours.
            it.putInt("bundle_increasing_color", AppStyle().increasingColor)
            it.putInt("bundle_decreasing_color", AppStyle().decreasingColor)
        }
        val depthFragment = KDepthFragment.newInstance(bundle).also {
            it.setDepthSelectedListener(this)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.kViewContainer, depthFragment)
            .commit()
    }

    private fun showOpenOrders() {
        val bundle = Bundle().also {
            // The panel is built for the symbol the view model holds when this runs, with no
            // refresh and no loading indicator.
            it.putString("bundle_symbol", viewModel.symbol)
            it.putBoolean("bundle_order_need_refresh", false)
            it.putBoolean("bundle_order_need_show_loading", false)
        }
        supportFragmentManager.beginTransaction().replace(
            R.id.openOrdersContainer, ServiceLocator.getService(TradeNavigator::class.java).getHomeFragmentClass(), bundle
        ).commit()
    }

    private fun showKLineFragment() {
        // Resets the view model's interval to the stored current interval, the same value the
        // chart bundle gets below.
        viewModel.interval = KViewInterval.getCurrentInterval(false)
        intervalGroup.visibility = View.VISIBLE
        val bundle = Bundle().also {
            it.putString("bundle_symbol", viewModel.symbol)
            it.putInt("bundle_tick_size", viewModel.priceScale)
            it.putString("bundle_interval", KViewInterval.getCurrentInterval(false))
            it.putBoolean("bundle_kline_just_show_vertical", true)
        }

        // Registering this activity as the candle listener is how register receives candles to
        // show in the price view.
        val marketFragment = SkylineFragment.FACTORY.newInstance(bundle).also {
            it.setCandleSelectedListener(this@MarketDetailActivity)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.kViewContainer, marketFragment, kLineFragmentTag)
            .commit()
    }

    /**
     * The book and history panel is rebuilt first, then the pair is stored, and the title is
     * updated from it.
     */
    private fun selectPair(pair: MarketPair) {
        showBookAndHistory(BookAndHistoryBean(pair))
        viewModel.setPair(pair)
        viewModel.updateTitle()
    }

    private fun syncIntervalSelection() {
        val currentInterval = KViewInterval.getCurrentInterval(false)
        // Maps the stored interval to a button position. For example "1h" gives 4, and any other
        // value, "time" included, gives 7.
        val index = when (currentInterval) {
            "1m" -> 0
            "5m" -> 1
            "15m" -> 2
            "30m" -> 3
            "1h" -> 4
            "1d" -> 5
            "1w" -> 6
            else -> 7
        }
        // Clears the old selection first, then checks the child view at the mapped position by its
        // id.
        intervalGroup.clearCheck()
        intervalGroup.check(intervalGroup[index].id)
    }

}
