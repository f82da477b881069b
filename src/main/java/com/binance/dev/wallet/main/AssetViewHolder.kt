/*
 * Holds the views of one asset row inflated from coin_item_more. Every field is nullable, so a
 * layout without one of these ids leaves that field null and the adapter's safe calls skip binding
 * it.
 */
package com.binance.dev.wallet.main

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.wallet.R

class AssetViewHolder(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.coin_item_more, parent) {

    val logo: ImageView? = itemView.findViewById(R.id.logo)
    val fundName: TextView? = itemView.findViewById(R.id.fund_name)
    val fundCode: TextView? = itemView.findViewById(R.id.fund_code)
    val fundsInUsd: TextView? = itemView.findViewById(R.id.funds_in_usd)

    val switchBtn: SwitchCompat? = itemView.findViewById(R.id.switch_btn)
}
