/*
 * Shows the widgets currently displayed as reorderable RecyclerView rows, each with a name, a
 * remove icon and a drag handle. Tapping remove passes the row's WidgetData to removeItemAction.
 * Pressing the handle starts a drag through the ItemTouchHelper, which the owner assigns to
 * touchHelper. updateWidgets replaces the whole list and redraws every row.
 */
package com.binance.dev.activities.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.click.ViewClickUtil

class ShowWidgetsAdapter(private val context: Context, private val removeItemAction: (WidgetData) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the owner assigns it; while it is null, pressing the drag handle starts
     * nothing.
     */
    var touchHelper: ItemTouchHelper? = null
    val widgets = ArrayList<WidgetData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShowWidgetsViewHolder(context, parent)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShowWidgetsViewHolder) {
            val data = widgets[position]

            holder.nameView.text = data.showName
            // The click captures data from bind time, so it reports the item this row last
            // displayed.
            ViewClickUtil.subscribeClick(holder.removeIcon, action = {
                removeItemAction.invoke(data)
            })

            holder.dragIcon.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchHelper?.startDrag(holder)
                    }
                    // Returning false leaves the touch event unconsumed, so the handle's own touch
                    // handling still runs after the drag starts.
                    return false
                }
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
