/*
 * Shows a list of open orders inside a pull-to-refresh layout that is inflated from XML. Call
 * setup before updateOrders: the adapter exists only after setup, so any earlier updateOrders call
 * has no effect. Only the first setup call builds the adapter, captures the listeners and installs
 * the refresh handler; later calls only switch refreshing on or off. When refreshing is off,
 * updateOrders pins the refresh layout to the list's measured height.
 */
package com.binance.trade.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.widgets.ptr.PullToRefreshLayout
import com.binance.trade.internal.R
import com.binance.trade.internal.adapter.OpenOrdersAdapter
import com.binance.trade.internal.repository.pojo.TradeOrder
import com.components.basic.pulltorefresh.PtrFrameLayout
import com.components.basic.pulltorefresh.PtrHandler

class OpenOrderListView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var refreshLayout: PullToRefreshLayout? = null

    private var orderList: RecyclerView? = null

    private var adapter: OpenOrdersAdapter? = null

    init {
        // Because attachToRoot is true, the returned view is this layout, so the lookups below
        // search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_trade_order_list, this, true)

        refreshLayout = view.findViewById(R.id.ptrRefreshLayout)
        orderList = view.findViewById(R.id.orderList)
    }

    /**
     * The listeners from later calls are ignored, because the adapter and handler built on the
     * first call keep the first listeners.
     */
    fun setup(
        isRefreshEnable: Boolean,
        onOrderCancelListener: ((TradeOrder) -> Unit)?,
        onItemClickedListener: ((TradeOrder) -> Unit)?,
        onRefresh: (() -> Unit)?
    ) {
        refreshLayout?.isEnabled = isRefreshEnable

        if (adapter == null) {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.VERTICAL

            orderList?.layoutManager = linearLayoutManager
            // The wrappers turn a null listener into a no-op, so the adapter always gets non-null
            // callbacks.
            adapter = OpenOrdersAdapter(
                context,
                { onOrderCancelListener?.invoke(it) },
                { onItemClickedListener?.invoke(it) }
            )

            orderList?.adapter = adapter


            // If refreshing is disabled on the first call, no handler is installed here, even if a
            // later call enables it.
            if (isRefreshEnable) {
                refreshLayout?.ptrHandler = object : PtrHandler {
                    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {

                        // A pull is allowed when item 0 is the first visible row and its top edge
                        // sits at 0, which means the list is scrolled fully up.
                        if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                            val mostTopView: View? = linearLayoutManager.getChildAt(0)

                            if (mostTopView != null && mostTopView.top == 0) {
                                return true
                            }
                        }

                        // With no orders there is nothing to scroll, so a pull is always allowed.
                        if (adapter != null && (adapter?.orders ?: emptyList<TradeOrder>()).isEmpty()) {
                            return true
                        }

                        return false
                    }

                    override fun onRefreshBegin(frame: PtrFrameLayout?) {
                        onRefresh?.invoke()
                    }
                }
            }
        }
    }

    fun finishRefresh() {
        refreshLayout?.refreshComplete()
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun updateOrders(orders: List<TradeOrder>) {
        adapter?.orders = orders
        adapter?.notifyDataSetChanged()

        // With refreshing off, the layout first gets WRAP_CONTENT by changing its existing params
        // in place. The posted block runs after the list lays out, then fixes the height to the
        // list's measured height.
        if (refreshLayout == null || !refreshLayout!!.isEnabled) {
            var layoutParams = refreshLayout?.layoutParams
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            orderList?.post {
                layoutParams = refreshLayout?.layoutParams
                layoutParams?.height = orderList!!.measuredHeight
                refreshLayout?.layoutParams = layoutParams
            }
        }
    }
}
