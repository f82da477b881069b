/*
 * A row holder for a country list that inflates viewholder_country_select and keeps its region
 * text view, looked up once at construction, for an adapter to fill.
 */
package com.binance.dev.payment.activity.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.payment.R

class CountrySelectViewHolder (context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.viewholder_country_select, parent) {

    val regionView: TextView = itemView.findViewById(R.id.tvRegion)
}
