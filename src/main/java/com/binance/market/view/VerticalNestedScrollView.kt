/*
 * Scroll view that does not intercept a move made with more than one pointer, which leaves
 * multi-finger gestures to its children; other events go to the parent class unless touchLocked is
 * set.
 */
package com.binance.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class VerticalNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.binance.hydrogen.widgets.scroll.VerticalNestedScrollView(
    context, attrs, defStyleAttr
) {
    private var touchLocked = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_MOVE && ev.pointerCount > 1) {
            return false
        }
        // With touchLocked true, no event is intercepted.
        if (!touchLocked) {
            return super.onInterceptTouchEvent(ev)
        }
        return false
    }

}
