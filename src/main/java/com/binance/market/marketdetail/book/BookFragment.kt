/*
 * Shows a live order book for one trading symbol and turns taps on its rows into trade screens.
 * Arguments supply the pair and symbol, and the view model's socket URL becomes a depth stream
 * address for a worker that is created in onAfterCreate and tied to the fragment lifecycle. Depth
 * snapshots reach the list through the view model's depthData, which refreshBook fills through the
 * presenter built in initData. Each snapshot is reduced on a background scheduler by
 * DepthProcessor before the adapter rows are redrawn. Row taps, and a one-time height measurement
 * when the host is not MarketDetailActivity, pass a KYC check before the trade screen opens.
 */
package com.binance.market.marketdetail.book

import android.os.Bundle
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.extensions.getTradeTypeFrom
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.BookListView
import com.binance.dev.kyc.api.KycApiService
import com.binance.market.R
import com.binance.market.depth.calc.DepthProcessor
import com.binance.market.depth.pojo.DepthListData
import com.binance.market.marketdetail.MarketDetailActivity
import com.binance.market.marketdetail.getMarketPair
import com.binance.market.pairdetail.PairDetailViewModel
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.pojo.TradeBean
import com.binance.market.sdk.watchlist.WssUrlLoader
import com.binance.trade.api.TradeNavigator
import io.reactivex.schedulers.Schedulers
import module.core.service.api.ServiceLocator
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirstOrNull

class BookFragment : BaseViewModelFragment<PairDetailViewModel>(), BookView {

    private lateinit var bookListView: BookListView

    override fun getViewModelClass() = PairDetailViewModel::class.java

    override fun onBeforeCreate() {
        super.onBeforeCreate()
        readArguments()
        withViewModelAgent {
            // If socketController has not been created yet, the safe calls drop this URL.
            getViewModel(WssUrlLoader::class.java)?.observe(this@BookFragment, Observer { url ->
                if (url.isNullOrEmpty() || symbol.isEmpty()) return@Observer
                // For a base URL U and symbol "BNBBTC" this gives "U/bnbbtc@depth". Locale.US
                // keeps the lowercasing the same whatever the device locale is.
                socketController?.setUrl("$url/${symbol.lowercase(Locale.US)}@depth")
                socketController?.ensureConnectionAlive()
            })
        }
    }

    override fun onAfterCreate() {
        // With no context no worker is made, so every later socketController call is skipped.
        if (appContext != null) {
            socketController = BookWebSocketWorker(commonConfig.client, this, viewModel)
            socketController?.setShouldConnect(true)
            lifecycle.addObserver(socketController!!)
        }
    }

    private var symbol: String = ""

    fun setSymbol(tradeType: String) {
        // The trade type is not used by the order book.
    }

    private var marketPair: MarketPair? = null

    override fun getLayoutId() = R.layout.fragment_book

    var socketController: BookWebSocketListener? = null


    override fun refreshBook() {
        // Does nothing while the symbol is empty or before initData has created the presenter.
        if (symbol.isNotEmpty()) {
            presenter?.onBookSelected(symbol)
        }
    }

    /**
     * Called from onBeforeCreate, so the symbol is set before the URL observer and initData read
     * it.
     */
    private fun readArguments() {
        if (arguments == null) return
        val arguments = arguments!!
        marketPair = arguments.getMarketPair()
        arguments.getInt("bundle_tick_size")
        // Falls back to the "bundle_symbol" string when no pair is present. It stays "" when
        // neither is present, which turns off both the socket URL and refreshes.
        symbol = marketPair?.symbol ?: arguments.getString("bundle_symbol", "")
        setSymbol(arguments.getTradeTypeFrom())
    }

    private var adapter: BookAdapter? = null

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        bookListView = root.findViewById(R.id.book_list_view)
        bookListView.setHasFixedSize(true)
        // With no item animator, the frequent range updates from depth data redraw rows without
        // change animations.
        bookListView.itemAnimator = null
        // Without a context the list gets no adapter, and depth updates are then ignored because
        // adapter stays null.
        val context = appContext ?: return
        bookListView.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        bookListView.layoutManager = layoutManager
        adapter = BookAdapter(context).also {
            it.buyItemClickAction = { data -> checkKycAndPlaceOrder(true, data.price) }
            it.sellItemClickAction = { data -> checkKycAndPlaceOrder(false, data.price) }
        }
        bookListView.adapter = adapter
        adapter!!.colorTheme = AppStyle()
        adapter!!.notifyDataSetChanged()
        //offset
        OneShotPreDrawListener.add(bookListView) {
            val height = bookListView.height
            if (activity != null && activity !is MarketDetailActivity) {
                checkKycAndUpdateOffset(height)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.depthData.observe(viewLifecycleOwner, Observer<DepthListData> { data ->
            if (data?.asks == null || data.bids == null || adapter == null) return@Observer
            lifecycleScope.launch {
                try {
                    // Processing runs on the computation scheduler and is awaited inside the
                    // coroutine. awaitFirstOrNull gives null if the observable completes without
                    // an item.
                    val result = DepthProcessor.create()
                            .buildDepthObservable(data.bids, data.asks,
                                    adapter!!.priceDigits, adapter!!.getPriceOffset(),
                                    adapter!!.getRowCount(), adapter!!.getRowCount())
                            .subscribeOn(Schedulers.computation())
                            .awaitFirstOrNull()
                    // adapter is checked again because it is a mutable field read after the
                    // suspension.
                    if (result != null && adapter != null) {
                        adapter!!.setBookData(result)
                        adapter!!.notifyItemRangeChanged(0, adapter!!.getRowCount())
                    }
                } catch (t: Throwable) {
                    // a failed depth computation is ignored
                }
            }
        })
    }

    /**
     * getInt returns 0 for any missing key. If initViews left adapter null, these settings are
     * skipped.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            adapter?.priceDigits = getInt("bundle_tick_size")
            adapter?.amountDigits = getInt("bundle_min_trade")
            adapter?.setRowCount(getInt("bundle_order_book_count"))
        }
        socketController?.setSymbol(symbol)
        if (appContext != null) {
            // Until the presenter exists, refreshBook does nothing.
            presenter = BookPresenter(viewModel)
        }
    }

    var presenter: BookCallback? = null

    /**
     * Continues only when the KYC check returns true; `|| return` exits otherwise. The second
     * argument is true when the quote asset is "USD" in any letter case.
     */
    private fun checkKycAndUpdateOffset(height: Int) {
        val host = activity ?: return
        if (marketPair == null) return
        val signApi: KycApiService = ServiceLocator.getService(KycApiService::class.java)
        signApi.checkKycBasicOrAdvanceCombine(
                true, marketPair!!.quoteAsset.uppercase(Locale.US) == "USD",
                host.supportFragmentManager, host
        ) || return
        startUpdateOffsetActivity(host, height)
    }

    /**
     * Tap handler for a book row, carrying that row's price. It needs the SDK login state to be
     * enabled and a known market pair.
     */
    private fun checkKycAndPlaceOrder(isBuyItem: Boolean, activatePrice: String) {
        val activity = activity ?: return
        if (!LoginStateHelper.isSdkEnabled(activity) || marketPair == null) return
        val fragmentActivity = this@BookFragment.activity ?: return
        val signApi: KycApiService = ServiceLocator.getService(KycApiService::class.java)
        signApi.checkKycBasicOrAdvanceCombine(
                true, marketPair!!.quoteAsset.uppercase(Locale.US) == "USD",
                fragmentActivity.supportFragmentManager, fragmentActivity
        ) || return
        startTradeActivity(isBuyItem, activatePrice)
    }

    /**
     * Opens the trade screen with action "action_update_offset" and the measured list height.
     */
    private fun startUpdateOffsetActivity(context: FragmentActivity, offset: Int) {
        val intent = ServiceLocator.getService(TradeNavigator::class.java).getTradeIntent(context)
        intent.putExtra("bundle_offset", offset)
        intent.putExtra("bundle_action", "action_update_offset")
        context.startActivity(intent)
    }

    /**
     * Builds a market-type TradeBean with the buy or sell side of the tapped row and its price. It
     * depends on the caller having checked marketPair and activity.
     */
    private fun startTradeActivity(isBuyItem: Boolean, price: String) {
        val intent = ServiceLocator.getService(TradeNavigator::class.java).getTradeIntent(activity!!)
        val side = if (isBuyItem) TradeBean.STATUS_BUY else TradeBean.STATUS_SELL
        intent.putExtra("bundle_data", TradeBean(side, marketPair!!, TradeBean.TYPE_MARKET, price))
        intent.putExtra("bundle_action", "action_update_data")
        activity?.startActivity(intent)
    }


    companion object {
        /**
         * A null bundle leaves arguments unset, so readArguments returns early and the symbol
         * stays "".
         */
        fun newInstance(bundle: Bundle?): BookFragment {
            val fragment = BookFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
