/*
 * Builds one row of an order detail list by inflating its layout and holding its date, price and
 * amount text views so an adapter can fill them without repeated lookups.
 */
package com.binance.trade.internal.orderdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.trade.internal.R

class OrderDetailViewHolder(context: Context, parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(context)
        .inflate(R.layout.viewholder_order_detail, parent, false)) {

    /**
     * Each lookup is cast eagerly, so construction throws if the layout lacks this id or it is not
     * a TextView.
     */
    val dateView = itemView.findViewById(R.id.tvDate) as TextView
    val priceView = itemView.findViewById(R.id.tvPrice) as TextView
    val amountView = itemView.findViewById(R.id.tvAmount) as TextView
}
