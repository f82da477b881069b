/*
 * Holds a category header's title and sort icon; CoinListAdapter stores the category in the icon's
 * tag and reads it back when the icon is clicked.
 */
package com.binance.dev.wallet.main

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.wallet.R

class CategoryViewHolder(context: Context,parent: ViewGroup) : InflatedViewHolder(context, R.layout.wallet_categoty_item, parent) {

    val categoryName = itemView.findViewById<TextView>(R.id.category_name)
    val sortIcon = itemView.findViewById<ImageView>(R.id.sort)

}
