/*
 * Inflates one indicator row and holds its text view, which is null if the layout has no
 * tvIndicator.
 */
package com.binance.market.indicator.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.market.R

class IndicatorViewHolder(context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.view_holder_kline_indicator, parent) {

    val indicatorText : TextView? = itemView.findViewById(R.id.tvIndicator)
}
