/*
 * Inflates the alert trade item layout and keeps its price view, so an adapter can fill it without
 * searching the view tree again.
 */
package com.binance.market.viewholder

import android.content.Context
import android.view.ViewGroup
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.widgets.LeftTitleMiddleContentView
import com.binance.market.R

class AlertTradeViewHolder(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.viewholder_alert_trade_item, parent) {

    val alertAssetPriceView = itemView.findViewById<LeftTitleMiddleContentView>(R.id.alertAssetPriceView)
}
