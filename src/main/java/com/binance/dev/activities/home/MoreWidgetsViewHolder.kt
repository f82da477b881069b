/*
 * Inflates the viewholder_more_widgets row layout and holds its add icon and name text views.
 * MoreWidgetsAdapter fills these and wires them to the add callback on each bind.
 */
package com.binance.dev.activities.home

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.base.recycler.InflatedViewHolder

class MoreWidgetsViewHolder(context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.viewholder_more_widgets, parent) {

    val addIcon = itemView.findViewById<ImageView>(R.id.iv_add)
    val nameView = itemView.findViewById<TextView>(R.id.tv_name)

}
