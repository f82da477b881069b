/*
 * Wheel adapter that shows each USState's state text by index. The item count is fixed when the
 * adapter is built.
 */
package com.binance.card.internal.dialog

import app.ui.wheel.adapter.WheelAdapter
import com.binance.card.api.USState

internal class StateListAdapter(private val items: ArrayList<USState>) : WheelAdapter<String> {
    /**
     * Captured once in init, so items added to or removed from the list later are not reflected.
     */
    private val count: Int
    override fun getItemCount(): Int {
        return count
    }

    override fun getItem(index: Int): String {
        // An index outside the list yields an empty label instead of throwing.
        return if (index >= 0 && index < items.size) {
            items[index].state
        } else ""
    }

    override fun isEnabled(index: Int): Boolean {
        return true
    }

    init {
        count = items.size
    }
}
