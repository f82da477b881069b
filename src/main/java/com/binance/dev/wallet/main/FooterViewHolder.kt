/*
 * Holds the footer's add_coin label; CoinListAdapter forwards its clicks to itemClickListener.
 */
package com.binance.dev.wallet.main

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.wallet.R

class FooterViewHolder(context: Context,parent: ViewGroup) : InflatedViewHolder(context, R.layout.wallet_footer_item, parent) {
    val addCoin = itemView.findViewById<TextView>(R.id.add_coin)

}
