/*
 * Shows open orders as a divider-separated vertical list, or an empty placeholder, and opens the
 * trade screen when an order is tapped. Both data sources go through updateOrders, which swaps the
 * adapter list and switches between list and placeholder. Loading goes through loadOnce, which is
 * guarded by the loaded flag that setLoaded can reset.
 */
package com.binance.dev.activities.home.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.WalletViewModel2
import com.binance.dev.activities.home.adapter.OpenOrdersAdapter
import com.binance.dev.base.event.OpenOrdersEvent
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.pojo.Order
import com.binance.trade.api.TradeNavigator
import com.google.gson.Gson
import lib.event.bus.core.EventBus
import module.core.service.api.ServiceLocator

/**
 * Home section for open orders. It is fed both by the wallet view model's open orders and by
 * OpenOrdersEvent JSON on the event bus. parentFragment must already have a context, or the !!
 * throws.
 */
class OpenOrdersViewHolder(
    parentFragment: Fragment,
    parent: ViewGroup
) : InflatedViewHolder(parentFragment.context!!, R.layout.viewholder_home_fragment_container_open, parent) {

    /**
     * The view model is scoped to parentFragment, so every holder built from the same fragment
     * shares it and its openOrders data.
     */
    private val viewModel: WalletViewModel2
    private val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
    private val dataList: RecyclerView = itemView.findViewById(R.id.rvDataList)
    private val emptyContainer: RelativeLayout = itemView.findViewById(R.id.emptyContainer)

    private var loaded = false
    /**
     * Only loadOrders reads this, so every load requests this tab.
     */
    private var currentTab: String = "MAIN"

    private var ordersAdapter: OpenOrdersAdapter? = null

    init {
        viewModel = ViewModelProvider(parentFragment).get(WalletViewModel2::class.java)

        titleView.text = AppInfo.instance.getString2(R.string.home_open_orders)
        dataList.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)

        val dividerDrawable = ColorDrawable(AppInfo.instance.getColor(R.color.grey_800))
        val dividerHeight = DensityUtil.dp(itemView.context, 1f)
        val dividerPaddingHorizontal = parentFragment.resources.getDimensionPixelOffset(R.dimen.dp_16)

        val decoration = DividerItemDecoration2(dividerDrawable, dividerHeight, dividerPaddingHorizontal)
        decoration.setDrawLastDivider(false) // Do not draw divider for the last item
        dataList.addItemDecoration(decoration)

        // A tap opens the trade screen only while the fragment is attached to an activity. The
        // order is sent as its symbol and side and also as its full Gson JSON.
        ordersAdapter = OpenOrdersAdapter(itemView .context) { order ->
            parentFragment.activity?.let { activityP ->
                ServiceLocator.getService(TradeNavigator::class.java).openTrade(activityP, order.symbol, order.side, true, Gson().toJson(order))
            }
        }
        dataList.adapter = ordersAdapter

        // viewLifecycleOwner throws if the fragment has no view, so this holder must be built
        // while that view exists. Both observers stop when the view is destroyed.
        viewModel.openOrders.observe(parentFragment.viewLifecycleOwner, Observer { list ->
            updateOrders(list)
        })

        EventBus.instance.channel(
            OpenOrdersEvent::class.java.name,
            OpenOrdersEvent::class.java
        )
            .observe(parentFragment.viewLifecycleOwner, Observer {

                // A null or empty payload is ignored, so the current list and visibility stay as
                // they are.
                if (!it.refreshOpenOrderData.isNullOrEmpty()) {

                    val gson = Gson()
                    // Gson reads the JSON array into Array<Order>, which is then copied to a list.
                    // Malformed JSON makes fromJson throw inside this observer.
                    val openOrderData: List<Order> = gson.fromJson(
                        it.refreshOpenOrderData,
                        Array<Order>::class.java
                    ).toList()

                    updateOrders(openOrderData)
                }
            })
    }
    private fun loadOrders() {
        viewModel.loadOpenOrders(currentTab)
    }

    /**
     * Replaces the adapter list only when the old or the new list is non-empty. Example: with 3
     * orders shown and null given, the adapter gets an empty list and the placeholder shows. With
     * 0 shown and an empty list given, there is no notify, but visibility is still set.
     */
    private fun updateOrders(order: List<Order>?) {
        val size = ordersAdapter?.orders?.size ?: 0

        if (size > 0 || (order?.size ?: 0) > 0) {
            ordersAdapter?.orders = (order ?: ArrayList()).toMutableList()
            ordersAdapter?.notifyDataSetChanged()
        }

        dataList.visibility = if (order.isNullOrEmpty()) View.GONE else View.VISIBLE
        emptyContainer.visibility = if (order.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Results arrive later through the openOrders observer, not from this call.
     */
    fun loadOnce() {
        if (!loaded) {
            loadOrders()
            loaded = true
        }
    }

    /**
     * Passing false makes the next loadOnce request orders again.
     */
    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }
}
