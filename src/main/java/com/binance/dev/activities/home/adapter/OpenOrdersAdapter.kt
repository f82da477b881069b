/*
 * Lists open orders as rows, each drawn by an OrderItemView from the row layout, and hands the
 * tapped Order to the optional listener given at construction.
 */
package com.binance.dev.activities.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.view.OrderItemView
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.pojo.Order

class OpenOrdersAdapter(
    private val context: Context,
    private val orderClickListener: ((Order) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced or edited by callers, and nothing here calls notify, so they must signal the
     * adapter for rows to redraw.
     */
    var orders: MutableList<Order> = mutableListOf()

    inner class OrderViewHolder(
        context: Context,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(context)
            .inflate(R.layout.viewholder_item_trade_order, parent, false)
    ) {
        // Nullable, so if the layout lacks this id, binding the order is skipped.
        val orderItemView: OrderItemView? = this.itemView.findViewById(R.id.openOrderItem)
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderViewHolder) {
            // A position past the list leaves the row's previous content in place, but the row
            // still gets a click action.
            if (position < orders.size) {
                holder.orderItemView?.bind(orders[position])
            }
        }

        // The position is read when the row is tapped, so a row changed since its last bind opens
        // the order now at that position, or nothing when there is none.
        holder.itemView.subscribeClickAction {
            orders.getOrNull(holder.adapterPosition)?.let { orderClickListener?.invoke(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderViewHolder(context, parent)
    }
}
