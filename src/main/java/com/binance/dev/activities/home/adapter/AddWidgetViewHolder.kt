/*
 * Inflates the add-widget row layout, unattached to the parent, and looks up its text view once
 * for the adapter to fill.
 */
package com.binance.dev.activities.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R

class AddWidgetViewHolder(context: Context, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(context)
            .inflate(R.layout.viewholder_home_add_widget, parent, false)
    ) {
    val addWidgetView: TextView = itemView.findViewById(R.id.tv_add_widget)
}
