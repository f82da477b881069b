/*
 * Lists orders with their detail, one row for each entry in orders, and forwards row taps to
 * onItemClick. onBindViewHolder passes all its work to bindHistory. Callers assign orders
 * directly, and nothing here calls a notify method.
 */
package com.binance.trade.internal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.trade.internal.R
import com.binance.trade.internal.repository.pojo.TradeOrder
import com.binance.trade.internal.widget.OrderItemView

class OrderHistoryAdapter(
    private val context: Context,
    private val onItemClick: ((TradeOrder)->Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var orders: List<TradeOrder> = mutableListOf()

    inner class OrderHistoryViewHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.viewholder_order_history_layout, parent, false)){
        val orderItemView = itemView.findViewById<OrderItemView>(R.id.orderItem)
    }

    private fun bindHistory(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of another type, or a position past the end of orders, is skipped and keeps its
        // earlier content.
        if (holder is OrderHistoryViewHolder && position < orders.size) {
            // bindOrderWithDetail is used here where the open-orders rows use bindOrder.
            holder.orderItemView?.bindOrderWithDetail(orders[position])

            // The click is set on the whole itemView. At tap time the order is read from the
            // current list at the position captured when the row was bound.
            ViewClickUtil.subscribeClick(holder.itemView) {
                onItemClick?.invoke(orders[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHistory(holder, position)
    }

    /**
     * A single row type, so viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return OrderHistoryViewHolder(context, parent)
    }

}
