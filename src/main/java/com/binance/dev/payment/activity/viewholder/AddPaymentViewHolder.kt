/*
 * Holds the views of one add-payment row. InflatedViewHolder inflates viewholder_add_payment, and
 * the icon, title and subtitle views are looked up once here so an adapter can bind them without
 * repeated lookups.
 */
package com.binance.dev.payment.activity.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.launcher.sdk.R

class AddPaymentViewHolder (context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.viewholder_add_payment, parent) {

    val iconView: ImageView = itemView.findViewById(R.id.icon)
    val titleView: TextView = itemView.findViewById(R.id.contentTitle)
    val subtitleView: TextView = itemView.findViewById(R.id.contentSubTitle)
}
