/*
 * A footer row for a RecyclerView list, inflated from the foot layout, that exposes its tip text
 * and progress bar so the adapter can update them.
 */
package com.binance.dev.base.recycler

import android.content.Context
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.binance.dev.base.R

class FootViewHolder(context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.viewholder_recycler_view_foot, parent) {

    val tipView = itemView.findViewById<TextView>(R.id.footTip)
    val progressBar = itemView.findViewById<ProgressBar>(R.id.footProgress)
}
