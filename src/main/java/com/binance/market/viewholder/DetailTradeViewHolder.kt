/*
 * Holds one row of a trade list. It inflates viewholder_detail_trade and looks up the price,
 * quantity and time text views plus a DepthRectLayout once, so each bind reuses them.
 */
package com.binance.market.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.widgets.DepthRectLayout
import com.binance.market.R

class DetailTradeViewHolder(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.viewholder_detail_trade, parent) {

    val price: TextView = itemView.findViewById(R.id.price)
    val qty: TextView = itemView.findViewById(R.id.qty)
    val time: TextView = itemView.findViewById(R.id.time)
    val bidDepth = itemView.findViewById<DepthRectLayout>(R.id.bidDepth)
}
