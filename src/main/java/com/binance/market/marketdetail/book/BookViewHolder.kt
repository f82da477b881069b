/*
 * Holds one order book row, pairing a bid level and an ask level. Each row has a depth bar, a
 * price and an amount. Views are looked up once when the holder is created, so binding code reuses
 * them.
 */
package com.binance.market.marketdetail.book

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.widgets.DepthRectLayout
import com.binance.market.R

class BookViewHolder(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.viewholder_book, parent) {
    val bidDepth: DepthRectLayout
    val bidPrice: TextView
    val bidAmount: TextView
    val askDepth: DepthRectLayout
    val askPrice: TextView
    val askAmount: TextView

    /**
     * All six ids must exist in viewholder_book, since the fields are non-null and assigned here.
     */
    init {
        this.bidDepth = this.itemView.findViewById(R.id.bidDepth)
        this.bidPrice = this.itemView.findViewById(R.id.bidPrice)
        this.bidAmount = this.itemView.findViewById(R.id.bidAmount)
        this.askDepth = this.itemView.findViewById(R.id.askDepth)
        this.askPrice = this.itemView.findViewById(R.id.askPrice)
        this.askAmount = this.itemView.findViewById(R.id.askAmount)
    }
}
