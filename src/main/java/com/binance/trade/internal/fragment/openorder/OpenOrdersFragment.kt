/*
 * Shows open orders in a list, optionally narrowed to one symbol, and keeps it current from two
 * sources that both write into one shared OpenOrderLiveData: a presenter that loads and cancels
 * orders, and a websocket worker whose endpoint comes from ConfigLiveData. A single ordersLiveData
 * observer filters and renders the list and toggles the empty and title views. When no symbol is
 * set, it also broadcasts the count and JSON on the event bus. An incoming refresh event reloads
 * the list and arms one delayed reload, three seconds after the next update arrives. Presenter and
 * worker are built in onViewCreated and tied to the view lifecycle.
 */
package com.binance.trade.internal.fragment.openorder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.binance.dev.base.event.OpenOrdersEvent
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.BncCommonEmptyView
import com.binance.launcher.sdk.pojo.UserWssData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.trade.internal.R
import com.binance.trade.internal.activity.OrderDetailActivity
import com.binance.trade.internal.repository.pojo.TradeOrder
import com.binance.trade.internal.widget.OpenOrderListView
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import com.google.gson.Gson
import lib.event.bus.core.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class OpenOrdersFragment : BaseAppFragment(), OpenOrderView {

    var presenter: OpenOrdersContract.Presenter? = null
    var worker: OpenOrdersWorkerContract? = null
    /**
     * Set when a bus refresh event triggers a reload; the next orders update consumes it by
     * starting the three-second follow-up reload.
     */
    private var isRefreshing = false
    /**
     * Latest pairs from MarketViewModel; stays null until market data arrives, so findMarketPair
     * returns null before then.
     */
    private var marketPairs: List<MarketPair>? = null

    /**
     * Handle of the pending follow-up reload, replaced on each subscribe and disposed in onStop.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Linear, case-insensitive scan where the first match wins: 'btcusdt' finds a pair whose
     * symbol is 'BTCUSDT'.
     */
    override fun findMarketPair(symbol: String): MarketPair? {
        val pairs = marketPairs ?: return null
        for (pair in pairs) {
            if (pair.symbol.equals(symbol, ignoreCase = true)) {
                return pair
            }
        }
        return null
    }

    /**
     * Disposes only a still-live handle, so repeated calls do nothing once it is disposed.
     */
    fun cancelTimer() {
        timerDisposable?.takeIf {
            !it.isDisposed
        }?.dispose()
    }

    /**
     * Asks for confirmation first; only the right button cancels, passing an empty symbol and the
     * current account type to the presenter.
     */
    fun cancelAllOrders() {
        val dialog = BncCommonDialog(
            title = AppInfo.getString(R.string.cancel_all_open_orders_title),
            content = AppInfo.getString(R.string.cancel_all_open_orders_content),
            leftButtonText = AppInfo.getString(R.string.keep_all_open_orders),
            rightButtonText = AppInfo.getString(R.string.cancel_all_open_orders),
            rightClickListener = {
                presenter?.cancelAllOrders("", accountType)
            }
        )
        dialog.show(activity!!.supportFragmentManager, "deleteAllOpenOrders")
    }

    /**
     * A non-blank symbol removes only that symbol's orders, matched case-insensitively; a blank
     * symbol clears the whole list. Both paths post the new list and report its size and JSON.
     */
    override fun removeAllOrder(symbol: String) {
        if (symbol.isNotBlank()) {
            // Mutates the list held by the LiveData in place before posting it back.
            val list = ordersLiveData.value as MutableList<TradeOrder>?
            list?.removeAll { it.symbol.isNotBlank() && it.symbol.equals(symbol, ignoreCase = true) }
            ordersLiveData.postValue(list)
            val count = list?.size ?: 0
            val json = Gson().toJson(list)
            postOrderCount(count, json)
        } else {
            val list = mutableListOf<TradeOrder>()
            ordersLiveData.postValue(list)
            val count = 0
            val json = Gson().toJson(list)
            postOrderCount(count, json)
        }
    }

    override fun hideLoading() {
        orderListView?.finishRefresh()
    }

    override fun showLoading() {}

    override fun finishRefresh() {
        orderListView?.finishRefresh()
    }

    override fun showEmpty() {
        // Checks the unfiltered LiveData value, so the empty view appears only when there are no
        // orders at all and refresh is enabled.
        setEmptyViewVisible(ordersLiveData.value.isNullOrEmpty() && needRefresh)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Binds the views that initData and the observers use; all stay nullable and are accessed with
     * ?. elsewhere.
     */
    override fun initViews(root: View, savedInstanceState: Bundle?) {
        orderListView = root.findViewById(R.id.orderListView)
        emptyView = root.findViewById(R.id.emptyView)
        openOrderTitle = root.findViewById(R.id.tvOpenOrderTitle)
        openOrderDeliver = root.findViewById(R.id.openOrderDeliver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so each view instance gets its own attach and
        // detach.
        presenter?.detachView()
    }

    override fun onStop() {
        super.onStop()
        // Stops a pending follow-up reload while the fragment is stopped.
        cancelTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter writes results into ordersLiveData and observes the view lifecycle, so a
        // new one is built for each new view.
        presenter = OpenOrderPresenter(ordersLiveData).apply {
            viewLifecycleOwner.lifecycle.addObserver(this)
            attachView(this@OpenOrdersFragment)
        }

        // The worker shares the same LiveData, so socket updates reach the same observer as loaded
        // orders.
        worker = OpenOrdersWebSocketWorker(commonConfig.client, this, ordersLiveData)
        worker?.apply {
            setShouldConnect(true)
            viewLifecycleOwner.lifecycle.addObserver(this)
        }
    }

    override fun removeOrder(openOrder: TradeOrder) {
        // Matches by orderId and case-insensitive symbol; if nothing matches, nothing is posted or
        // counted.
        val order = ordersLiveData.value?.find { it.orderId == openOrder.orderId &&
                it.symbol.equals(openOrder.symbol, ignoreCase = true) }
        if (order != null) {
            // Falls back to a new empty list if the value is not a MutableList.
            val list = (ordersLiveData.value as? MutableList<TradeOrder>) ?: mutableListOf()
            list.remove(order)
            ordersLiveData.postValue(list)

            val count = list.size
            val json = Gson().toJson(list)
            postOrderCount(count, json)
        }
    }

    /**
     * Points the worker at the user socket; both URL and key must be non-empty, otherwise the
     * worker is reset and disconnected.
     */
    private fun updateSocketPair(t: UserWssData?) {
        // A null config resets URL, key and active time, then disconnects.
        t ?: kotlin.run {
            worker?.apply {
                setUrl("")
                onSocketError("")
                setLastActiveTime(0L)
                disconnect()
            }
            return
        }
        t.wssUrl.takeIf { it.isNotEmpty() }?.let { url ->
            t.key.takeIf { it.isNotEmpty() }?.let { pair ->
                worker?.apply {
                    // E.g. wssUrl 'base' and key 'k1' give 'base/k1'; the key also goes to
                    // onSocketError and keyGenTime becomes the last active time.
                    setUrl("$url/$pair")
                    onSocketError(pair)
                    setLastActiveTime(t.keyGenTime)
                    ensureConnectionAlive()
                }
                return
            }
        }
        // Reached when either the URL or the key is empty.
        worker?.apply {
            setUrl("")
            onSocketError("")
            setLastActiveTime(0L)
            disconnect()
        }
    }

    private fun postOrderCount(count: Int, openOrders: String) {
        // Only the instance without a symbol filter broadcasts the count.
        if (symbol.isEmpty()) {
            EventBus.instance.channel(OpenOrdersEvent::class.java.name, OpenOrdersEvent::class.java)
                .post(OpenOrdersEvent(count, openOrders = openOrders))
        }
    }

    private fun setEmptyViewVisible(isShow: Boolean) {
        emptyView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun setTitleVisible(isVisible: Boolean) {
        if (isVisible) {
            openOrderTitle?.visibility = View.VISIBLE
            openOrderDeliver?.visibility = View.VISIBLE
        } else {
            openOrderTitle?.visibility = View.GONE
            openOrderDeliver?.visibility = View.GONE
        }
    }

    fun loadOrders(isShowLoadingDialog: Boolean) {
        emptyView?.visibility = View.GONE
        presenter?.loadOpenOrders(accountType, isShowLoadingDialog)
    }

    /**
     * Clears the flag first so the reload it schedules does not schedule another. E.g. a refresh
     * event reloads, the result arrives, and three seconds later exactly one more reload runs.
     */
    private fun refreshOrdersTimer() {
        isRefreshing = false
        Observable.timer(3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Long> {
                override fun onNext(t: Long) {
                    loadOrders(false)
                }

                override fun onError(e: Throwable) {
                    cancelTimer()
                }

                override fun onComplete() {
                    cancelTimer()
                }

                // Keeps the handle so cancelTimer, and through it onStop, can dispose it.
                override fun onSubscribe(d: Disposable) {
                    timerDisposable = d
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing arguments mean no symbol filter, pull-to-refresh on and loading shown.
        symbol = arguments?.getString("bundle_symbol") ?: ""
        needRefresh = arguments?.getBoolean("bundle_order_need_refresh", true) ?: true
        needShowLoading = arguments?.getBoolean("bundle_order_need_show_loading", true) ?: true
        // setup takes effect only if initViews has already bound orderListView.
        orderListView?.setup(
            isRefreshEnable = needRefresh,
            onOrderCancelListener = {
                presenter?.cancelOrder(it, accountType)
            },
            onItemClickedListener = { openOrder ->
                // Open the order detail
                activity?.takeIf {
                    // The detail screen opens only from the unfiltered list and while the fragment
                    // is attached.
                    isAdded && symbol.isEmpty()
                }?.run {
                    val intent = Intent(requireContext(), OrderDetailActivity::class.java)
                    intent.putExtra("bundle_data", openOrder)
                    intent.putExtra("bundle_id", openOrder.orderId)
                    intent.putExtra("bundle_symbol", openOrder.symbol)
                    intent.putExtra("accountType", accountType)
                    intent.putExtra("bundle_is_open_order", true)
                    ActivityUtils.startIntent(requireContext(), intent)
                }
            },
            onRefresh = {
                loadOrders(false)
            }
        )

        EventBus.instance.channel(OpenOrdersEvent::class.java.name, OpenOrdersEvent::class.java)
            .observe(this, Observer {
                // Only events flagged for refresh reload; postOrderCount posts on this same
                // channel.
                if (it.needRefreshOpenOrder) {
                    loadOrders(needShowLoading)
                    isRefreshing = true
                }
            })

        // Single render path for every update, whether from the presenter, the socket worker or
        // the local remove methods.
        ordersLiveData.observe(this, Observer {
            var shownOrders: List<TradeOrder> = ArrayList()
            if (it != null) {
                var list: List<TradeOrder> = it
                // With symbol 'ETHBTC', an update of three orders where one is 'ethbtc' shows just
                // that one.
                if (symbol.isNotEmpty()) {
                    val result = mutableListOf<TradeOrder>()
                    val orders = list.iterator()
                    while (orders.hasNext()) {
                        val item = orders.next()
                        if (item.symbol.isNotEmpty() && item.symbol.equals(symbol, ignoreCase = true)) {
                            result.add(item)
                        }
                    }
                    list = result.toList()
                }
                // Title and divider show only for a non-empty, symbol-filtered list.
                setTitleVisible(list.size > 0 && symbol.isNotEmpty())
                orderListView?.updateOrders(list)
                shownOrders = list
            }

            hideProgressDialog()
            // A null update counts as empty here, so the empty view can still appear.
            setEmptyViewVisible(shownOrders.size == 0 && this.needRefresh)

            val count = shownOrders.size
            val json = Gson().toJson(shownOrders)
            postOrderCount(count, json)

            // Consumes the refresh flag set by the bus observer.
            if (isRefreshing) {
                refreshOrdersTimer()
            }
        })

        viewModel.getMarketData().observe(this, Observer {
            marketPairs = it?.pairs
        })

        // Each socket config change re-points or disconnects the worker.
        withViewModelAgent {
            getViewModel(ConfigLiveData::class.java)?.observe(this@OpenOrdersFragment, Observer {
                updateSocketPair(it)
            })
        }

        // Initial load runs after all observers are registered, so its result is rendered.
        loadOrders(needShowLoading)
    }

    private val TAG = javaClass.simpleName
    private val viewModel: MarketViewModel by viewModels()
    /**
     * Owned here and shared with the presenter and the worker; every list change passes through
     * it.
     */
    private val ordersLiveData = OpenOrderLiveData()

    private var orderListView: OpenOrderListView? = null
    private var emptyView: BncCommonEmptyView? = null

    private var openOrderTitle: TextView? = null
    private var openOrderDeliver: View? = null

    private var symbol = ""
    private var needRefresh = true
    private var needShowLoading = true
    /**
     * Account type sent with every load and cancel request and passed to the detail screen.
     */
    private var accountType = "MAIN"

    private val layoutId = R.layout.fragment_trade_open_orders
}
