/*
 * Lists open orders in swipeable rows, binding each order into an OrderItemView. Each row reports
 * taps on its delete area to onDeleteClick and taps on the row to onItemClick. openedSwipeLayout
 * is shared by all rows, so starting to open one row closes the one opened before it. Callers
 * assign orders directly, and nothing here calls a notify method.
 */
package com.binance.trade.internal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.trade.internal.R
import com.binance.trade.internal.repository.pojo.TradeOrder
import com.binance.trade.internal.widget.OrderItemView
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout

class OpenOrdersAdapter(
    private val context: Context,
    private val onDeleteClick: ((TradeOrder)->Unit)?,
    private val onItemClick: ((TradeOrder)->Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var orders: List<TradeOrder> = mutableListOf()
    /**
     * The last row that started opening, kept across binds; it is null until the first swipe.
     */
    private var openedSwipeLayout: SwipeLayout? = null

    inner class OpenOrderViewHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.viewholder_open_order_layout, parent, false)) {
        val rootSwipeLayout = itemView.findViewById<SwipeLayout>(R.id.rootSwipeLayout)
        val orderItemView = itemView.findViewById<OrderItemView>(R.id.openOrderItem)
        val swipeDeleteLayout = itemView.findViewById<LinearLayout>(R.id.swipeDelete)
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of another type, or a position past the end of orders, is skipped and keeps
        // whatever it showed before.
        if (holder is OpenOrderViewHolder && position < orders.size) {
            holder.orderItemView?.bindOrder(orders[position])
            // The views are looked up with findViewById and used with ?., so a row without the
            // delete area just gets no delete handler.
            holder.swipeDeleteLayout?.let{
                ViewClickUtil.subscribeClick(it) {
                    // position is captured at bind time, and orders is read again on each tap.
                    onDeleteClick?.invoke(orders[position])
                }
            }

            // Keeps only one row swiped open at a time.
            holder.rootSwipeLayout?.removeAllSwipeListener()
            holder.rootSwipeLayout?.addSwipeListener(object : SimpleSwipeListener() {
                override fun onStartOpen(view: SwipeLayout) {
                    // The check is by reference, so opening the same row again does not close it;
                    // opening row B while A is open closes A and stores B.
                    if (openedSwipeLayout != view) {
                        openedSwipeLayout?.close()
                    }
                    openedSwipeLayout = view
                }
            })

            // The whole swipe layout opens the item, reading orders at tap time with the position
            // captured at bind time, as the delete handler does.
            ViewClickUtil.subscribeClick(holder.rootSwipeLayout) {
                onItemClick?.invoke(orders[position])
            }
        }
    }


    /**
     * There is only one row type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder inflates its own row from viewholder_open_order_layout without attaching it
        // to parent.
        return OpenOrderViewHolder(context, parent)
    }

}
