/*
 * Shows a paged order history inside a pull-to-refresh layout. The first updateOrders call builds
 * the adapter, the refresh handler and a scroll listener that asks for more pages; each call then
 * either replaces or appends rows. Later calls only change isEnd and the data, because the
 * listeners stay those captured on the first call. A handler set through setOnRefreshListener
 * before that first call is replaced by the built one, so call order matters.
 */
package com.binance.trade.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.widgets.ptr.PullToRefreshLayout
import com.binance.trade.internal.R
import com.binance.trade.internal.adapter.OrderHistoryAdapter
import com.binance.trade.internal.repository.pojo.TradeOrder
import com.components.basic.pulltorefresh.PtrFrameLayout
import com.components.basic.pulltorefresh.PtrHandler

class OrderHistoryListView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var refreshLayout: PullToRefreshLayout? = null

    private var orderList: RecyclerView? = null

    private var adapter: OrderHistoryAdapter? = null

    /**
     * Updated on every updateOrders call and read by the scroll listener; once it is true, no more
     * pages are requested.
     */
    private var isEnd = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_trade_order_list, this, true).also { view ->
            refreshLayout = view.findViewById(R.id.ptrRefreshLayout)
            orderList = view.findViewById(R.id.orderList)
        }

    }

    /**
     * Replaces whatever handler is installed; this one allows a pull at any scroll position.
     */
    fun setOnRefreshListener(refreshOrderHistory: (() -> Unit)?) {
        refreshLayout?.ptrHandler = RefreshHandler(refreshOrderHistory)
    }

    fun finishRefresh() {
        refreshLayout?.refreshComplete()
    }

    fun updateOrders(
        orders: List<TradeOrder>,
        isEnd: Boolean,
        append: Boolean,
        onItemClickedListener: ((TradeOrder) -> Unit)?,
        onRefresh: (() -> Unit)?,
        loadMoreOrderHistory: (() -> Unit)?,
        handleEmptyList: ((Boolean) -> Unit)?

    ) {

        this.isEnd = isEnd

        if (adapter == null) {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.VERTICAL

            this.orderList?.layoutManager = linearLayoutManager
            adapter = OrderHistoryAdapter(context, { onItemClickedListener?.invoke(it) })

            this.orderList?.adapter = adapter

            refreshLayout?.ptrHandler = object : PtrHandler {
                override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {

                    // When the adapter has rows, a pull is allowed only if no child views are laid
                    // out yet, or if row 0 is visible with its top at 0. An empty or missing
                    // adapter always allows a pull.
                    if ((adapter?.itemCount ?: 0) >= 1) {
                        if (linearLayoutManager.childCount < 1) {
                            return true
                        }

                        if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                            val mostTopView: View? = linearLayoutManager.getChildAt(0)

                            if (mostTopView != null) {
                                return mostTopView.top == 0
                            }
                        }

                        return false
                    }

                    return true
                }

                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    onRefresh?.invoke()
                }
            }


            // Asks for more once there are more than three rows and the last visible position is
            // beyond itemCount - 3. For example, with 20 rows it fires at positions 18 and 19. The
            // check runs on every scroll event, so the callback can fire again before the next
            // page arrives.
            this.orderList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!this@OrderHistoryListView.isEnd) {
                        if (linearLayoutManager.itemCount > 3 && linearLayoutManager.findLastVisibleItemPosition() > linearLayoutManager.itemCount - 3) {
                            loadMoreOrderHistory?.invoke()
                        }
                    }
                }
            })
        }

        // Empties the adapter's old list if it is mutable, then points the adapter at the new
        // list.
        if (!append) {
            (adapter?.orders as? MutableList<TradeOrder>)?.clear()
            adapter?.orders = orders
            adapter?.notifyDataSetChanged()
        } else {
            // The size is read before addAll so the inserted range starts at the old end. For
            // example, 20 rows plus 10 new ones reports positions 20 to 29.
            val oldSize = adapter?.itemCount ?: 0
            (adapter?.orders as? MutableList<TradeOrder>)?.addAll(orders)
            adapter?.notifyItemRangeInserted(oldSize, orders.size)
        }

        // Passes true when the adapter or its list is missing, or when the list is empty.
        if (handleEmptyList != null) {
            handleEmptyList(adapter?.orders.isNullOrEmpty())
        }
    }
}
