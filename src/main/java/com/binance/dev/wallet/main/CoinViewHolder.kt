/*
 * Holds the views of one coin row inflated from wallet_deposit_coin_item. CoinListAdapter fills
 * these views through CoinDisplayHelper and routes clicks on itemView by the position stored in
 * its tag.
 */
package com.binance.dev.wallet.main

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.wallet.R

class CoinViewHolder(context: Context,parent: ViewGroup) : InflatedViewHolder(context, R.layout.wallet_deposit_coin_item, parent) {

    val logo = itemView.findViewById<ImageView>(R.id.logo)
    val fundName = itemView.findViewById<TextView>(R.id.fund_name)
    val fundCode = itemView.findViewById<TextView>(R.id.fund_code)
    val fundAmount =itemView.findViewById<TextView>(R.id.fund_amount)
    val fundsInUsd = itemView.findViewById<TextView>(R.id.funds_in_usd)
    val suspend = itemView.findViewById<TextView>(R.id.suspend)
}
