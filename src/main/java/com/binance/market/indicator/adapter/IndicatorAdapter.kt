/*
 * Lists indicator names as rows, highlights the one equal to selectedIndicator, and reports taps
 * through OnIndicatorClickListener. Attachment captures both the context and the RecyclerView, and
 * view holder creation needs both to inflate the row and size it to a third of the list's height.
 * Binding stores each row's position in its tag, so the one shared click handler can look the name
 * up again in indicators.
 */
package com.binance.market.indicator.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class IndicatorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private lateinit var context: Context

    /**
     * Changing this or selectedIndicator does not redraw existing rows until the adapter is
     * notified.
     */
    var indicators: ArrayList<String> = arrayListOf()
    private lateinit var recyclerView: RecyclerView
    /**
     * Compared case-insensitively with each name on bind; the empty default highlights no row
     * unless a name is empty.
     */
    var selectedIndicator : String = ""
    var listener : OnIndicatorClickListener? = null

    override fun getItemCount(): Int {
        return indicators.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = IndicatorViewHolder(context, parent)
        // measuredHeight is 0 before the list has been measured, and then the layout's own row
        // height is kept; a 300px list gives 100px rows.
        val height = recyclerView.measuredHeight
        // three rows fill the list's height
        if(height>0) viewHolder.itemView.layoutParams.height = (height / 3)
        viewHolder.itemView.setOnClickListener(this@IndicatorAdapter)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IndicatorViewHolder && position < indicators.size) {
            val indicator = indicators[position]
            // "SMA" in any case is shown as "MA", but the list keeps "SMA", so a click still
            // reports "SMA".
            if (indicator.equals("SMA", true)) {
                holder.indicatorText?.text = "MA"
            } else {
                holder.indicatorText?.text = indicator
            }
            // Case-insensitive match, so "ema" selects the row for "EMA".
            holder.indicatorText?.isSelected = indicator.equals(selectedIndicator, true)
            holder.itemView.tag = position
        }
    }

    override fun onClick(v: View?) {
        // Sends the name as stored in indicators, not the displayed text.
        listener?.onIndicatorSelected(indicators[v?.tag as Int])
    }

    interface OnIndicatorClickListener {
        fun onIndicatorSelected(name : String)
    }
}
