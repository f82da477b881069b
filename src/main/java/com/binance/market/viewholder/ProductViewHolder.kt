/*
 * Holds one product row. It inflates viewholder_product and caches its asset, volume, price and
 * percentage text views plus a chart image view, so binding reuses the views it found once.
 */
package com.binance.market.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.market.R

class ProductViewHolder(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.viewholder_product, parent) {
    val asset: TextView = itemView.findViewById(R.id.asset)
    val vol: TextView = itemView.findViewById(R.id.vol)
    val price: TextView = itemView.findViewById(R.id.price)
    val percents: TextView = itemView.findViewById(R.id.percents)
    val chart: AppCompatImageView = itemView.findViewById(R.id.chart)
}
