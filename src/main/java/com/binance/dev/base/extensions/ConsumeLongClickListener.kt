/*
 * Long-click listener that reports every long press as handled and does nothing else.
 */
package com.binance.dev.base.extensions

import android.view.View

internal object ConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return true
    }
}
