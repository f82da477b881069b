/*
 * Shows trade records as rows of date, price and quantity, reusing the views of
 * OrderDetailViewHolder. The rows take no clicks, and callers assign records directly.
 */
package com.binance.trade.internal.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.extensions.toLongOrZero
import com.binance.dev.base.util.TimeUtil
import com.binance.trade.internal.orderdetail.OrderDetailViewHolder
import com.binance.trade.internal.repository.pojo.TradeDetail

class TradeRecordAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var records: List<TradeDetail> = mutableListOf()

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderDetailViewHolder && position < records.size) {
            // The time string is turned into a number with toLongOrZero, then formatted as
            // two-digit month, day and year followed by 24-hour time.
            holder.dateView?.text = TimeUtil.instance.formatTimestamp(records[position].time.toLongOrZero(), "MM/dd/yy, HH:mm")
            // Price and quantity are shown as the strings they arrive in, without reformatting.
            holder.priceView?.text = records[position].price
            holder.amountView?.text = records[position].qty
        }
    }

    /**
     * Reuses the order-detail holder, so one row type and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return OrderDetailViewHolder(context, parent)
    }

}
