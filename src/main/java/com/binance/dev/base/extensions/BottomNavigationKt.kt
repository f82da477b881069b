/*
 * Stops bottom navigation items from reacting to long presses and from giving haptic feedback.
 */
package com.binance.dev.base.extensions

import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.disableMenuLongClickAndHapticFeedback() {
    (getChildAt(0) as? ViewGroup)?.run {
        // Treats the first child as the item container; if it is not a ViewGroup, nothing changes.
        for (index in 0 until childCount) {
            getChildAt(index).apply {
                setOnLongClickListener(ConsumeLongClickListener)
                isHapticFeedbackEnabled = false
            }
        }
    }
}
