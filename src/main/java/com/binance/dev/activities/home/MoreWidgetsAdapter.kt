/*
 * Shows the widgets that can still be added as RecyclerView rows, each with its display name and
 * an add icon. updateWidgets replaces the whole list. Tapping a row's icon hands that row's
 * WidgetData to the addItemAction callback supplied by the owner.
 */
package com.binance.dev.activities.home

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.click.ViewClickUtil

class MoreWidgetsAdapter(private val context: Context, private val addItemAction: (WidgetData) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val widgets = ArrayList<WidgetData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MoreWidgetsViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MoreWidgetsViewHolder) {
            holder.nameView.text = widgets[position].showName
            // The click reads the holder's current adapterPosition rather than the bound position,
            // so a row that has moved reports the item it now shows. getOrNull drops the click
            // when that position is NO_POSITION (-1) or past the list's end.
            ViewClickUtil.subscribeClick(holder.addIcon, action = {
                widgets.getOrNull(holder.adapterPosition)?.let { addItemAction.invoke(it) }
            })
        }
    }

    override fun getItemCount() = widgets.size

    fun updateWidgets(data: ArrayList<WidgetData>) {
        this.widgets.clear()
        this.widgets.addAll(data)
        this.notifyDataSetChanged()
    }

}
