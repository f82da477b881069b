/*
 * Shows the user's order history list and loads it through a presenter. The presenter is created
 * in onViewCreated, observes the view lifecycle and is detached in onDestroyView. Every load goes
 * through loadOrders, which reads the current login state and does nothing when the user is logged
 * out. Each load passes the shared filterModel, whose page counter is reset to 1 for fresh loads
 * and advanced after each delivered page. Results arrive in showOrders, which gives the list view
 * callbacks for item taps, refresh, load-more and the empty state. Reloads are also triggered by
 * the filter dialog, by a user id change on resume, and by bus events that match the current
 * symbol filter.
 */
package com.binance.trade.internal.fragment.openhistory

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.binance.dev.base.event.OrdersHistoryEvent
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.BncCommonEmptyView
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.trade.internal.R
import com.binance.trade.internal.activity.OrderDetailActivity
import com.binance.trade.internal.fragment.openhistory.filter.FilterBottomSheetDialogFragment
import com.binance.trade.internal.repository.pojo.TradeOrder
import com.binance.trade.internal.widget.OrderHistoryListView
import com.binance.us.hydrogen.utils.ActivityUtils
import lib.event.bus.core.EventBus

class OrderHistoryFragment : BaseAppFragment(), OpenHistoryView {
    private val TAG = javaClass.simpleName

    private var presenter: OrderHistoryContract.Presenter? = null
    /**
     * Set when the last delivered page held fewer than rows items, and passed to the list view
     * with each update.
     */
    private var isEndReached = false
    private var listView: OrderHistoryListView? = null
    private var emptyView: BncCommonEmptyView? = null
    private var layoutId: Int = R.layout.fragment_trade_order_history
    /**
     * Filled once from market data with every quote asset, with the localized "all" label placed
     * first.
     */
    private var quoteAssets = ArrayList<String>()
    private val marketViewModel: MarketViewModel by viewModels()
    private var accountType = "MAIN"
    /**
     * Shared query state: it is sent with every fetch, its page is changed here, and it is
     * replaced by the filter dialog.
     */
    private var filterModel: OrderHistoryFilterModel = OrderHistoryFilterModel()

    /**
     * User id at the last initial or user-change load; onResume compares against it to decide
     * whether to reload.
     */
    private var lastUserId: String = ""

    private fun loadOrders(append: Boolean, isShowLoadingDialog : Boolean) {
        val loginState = LoginStateHelper.getLoginState()
        val isLogin = loginState.isLogin
        val userId = loginState.userId
        val token = loginState.token
        // When logged out, no request is made, so the list keeps whatever it already shows.
        if (isLogin) {
            getPresenter()?.fetchOrders(
                accountType,
                userId,
                token,
                filterModel,
                append,
                isShowLoadingDialog
            )
        }
    }

    private fun refreshOrders() {
        emptyView?.visibility = View.GONE
        // Resetting page and the end flag together restarts paging from the first page, with the
        // new result replacing the list.
        filterModel.page = 1
        isEndReached = false
        loadOrders(append = false, isShowLoadingDialog = false)
    }

    fun getPresenter(): OrderHistoryContract.Presenter? {
        return presenter
    }

    fun setPresenter(presenter: OrderHistoryContract.Presenter?) {
        this.presenter = presenter
    }

    fun openFilterDialog() {
        val fragment = FilterBottomSheetDialogFragment.newInstance(filterModel)
        fragment.setApplyFilterListener {
            // A null result falls back to a fresh default filter (the last week, 20 rows). Page is
            // reset so the new filter starts from its first page.
            filterModel = it ?: OrderHistoryFilterModel()
            filterModel.page = 1
            loadOrders(append = false, isShowLoadingDialog = true)
        }
        fragment.show(activity!!.supportFragmentManager, "openFilterBottomDialog")
    }

    override fun showOrders(data: MutableList<TradeOrder>, append: Boolean) {
        // A short page ends paging. With rows 20, receiving 12 orders sets isEndReached, while
        // receiving exactly 20 leaves it false so more can be requested.
        isEndReached = data.size < this.filterModel.rows
        // Advanced after every delivered page, so the next append requests the following page. For
        // example, once page 1 arrives, load-more fetches page 2.
        filterModel.page++
        listView?.updateOrders(
                data, isEndReached, append,
                { order ->
                    ActivityUtils.startIntent(
                        requireContext(), Intent(
                            requireContext(), OrderDetailActivity::class.java
                        ).apply {
                            putExtra("bundle_data", order)
                            putExtra("accountType", accountType)
                        })
                },
                {
                    refreshOrders()
                },
                {
                    // Load-more callback: appends using the page number already advanced above.
                    loadOrders(true, false)
                },
                {
                    // The list reports whether it is empty, and the fragment shows or hides its
                    // own empty view to match.
                    emptyView?.visibility = if (it) View.VISIBLE else View.GONE
                }
            )
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun hideLoading() {
        // The presenter calls this when loading finishes, which ends the list's refresh indicator.
        listView?.finishRefresh()
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        listView = root.findViewById(R.id.orderHistoryListView)
        emptyView = root.findViewById(R.id.emptyView)
        // Pull-to-refresh resets paging like refreshOrders, but it shows the loading dialog and
        // leaves the empty view's visibility unchanged.
        listView?.setOnRefreshListener {
            filterModel.page = 1
            isEndReached = false
            loadOrders(false, isShowLoadingDialog = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter is released from this view when
        // the view is torn down.
        getPresenter()?.detachView()
    }

    override fun onResume() {
        super.onResume()
        val userId = LoginStateHelper.getLoginState().userId
        // Reloads only when the logged-in user differs from the last one seen, such as after
        // switching accounts; an ordinary resume does not refetch.
        if (lastUserId != userId) {
            filterModel.page = 1
            loadOrders(append = false, isShowLoadingDialog = false)
            lastUserId = userId
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPresenter(OrderHistoryPresenter())
        getPresenter()?.run {
            // The presenter is added as an observer of the view's lifecycle, and it receives this
            // fragment as the OpenHistoryView it reports to.
            viewLifecycleOwner.lifecycle.addObserver(this)
            attachView(this@OrderHistoryFragment)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        marketViewModel.getMarketData().observe(this, Observer {
            if (it != null) {
                // The empty-size check fills the list only once, so later market updates do not
                // add duplicate entries.
                if (it.allQuoteAssets != null && quoteAssets.size == 0) {
                    it.allQuoteAssets!!.forEach {
                        quoteAssets.add(it)
                    }
                    // The "all" label is inserted at index 0 after the assets are added, so it
                    // comes first.
                    quoteAssets.add(0, resources.getString(R.string._all))
                }
            }
        })

        // Recording the user id here means onResume reloads only if a different user is later
        // logged in.
        this.lastUserId = LoginStateHelper.getLoginState().userId
        loadOrders(false, isShowLoadingDialog = true)

        val eventBus = EventBus.instance

        eventBus
            .channel(
                OrdersHistoryEvent::class.java.name,
                OrdersHistoryEvent::class.java
            )
            .observe(this, Observer { event ->
                if (event.isNeedRefreshOrderList) {

                    // Joins base and quote into one symbol, treating "All" in any case as empty.
                    // For example, base BNB with quote All gives "BNB", and base BNB with quote
                    // USDT gives "BNBUSDT".
                    val filterSymbol =
                        (if (filterModel.baseAsset.equals("All",
                            true
                        )) "" else filterModel.baseAsset) + (if (filterModel.quoteAsset.equals("All", true)) "" else filterModel.quoteAsset)

                    // judge the refresh type
                    var needRefresh = false
                    if (filterSymbol.isNotEmpty()) {
                        // Refreshes only if the event's symbol contains the filter symbol,
                        // ignoring case; a null symbol counts as no match. With no symbol filter
                        // set, every refresh event reloads the list.
                        needRefresh = event.symbol?.contains(filterSymbol, true) ?: false
                    } else {
                        needRefresh = true
                    }

                    if (needRefresh) {
                        refreshOrders()
                    }
                }
            })
    }
}
