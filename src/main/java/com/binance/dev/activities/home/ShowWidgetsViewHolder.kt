/*
 * Inflates the viewholder_show_widgets row layout and holds its remove icon, name text and drag
 * handle. ShowWidgetsAdapter binds these to removal, the display name and ItemTouchHelper drag
 * starts.
 */
package com.binance.dev.activities.home

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.base.recycler.InflatedViewHolder

class ShowWidgetsViewHolder(context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.viewholder_show_widgets, parent) {

    val removeIcon = itemView.findViewById<ImageView>(R.id.iv_remove)
    val nameView = itemView.findViewById<TextView>(R.id.tv_name)
    val dragIcon = itemView.findViewById<ImageView>(R.id.iv_drag)

}
