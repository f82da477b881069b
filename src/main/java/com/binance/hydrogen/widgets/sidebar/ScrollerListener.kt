package com.binance.hydrogen.widgets.sidebar

/**
 * Touch callbacks of [BubbleScroller]. Positions are section indexes; x and y are in the coordinates
 * of the scroller's parent (x = the scroller's left edge, y = the finger).
 */
interface ScrollerListener {
    fun onSectionTouched(position: Int, x: Int, y: Int)

    fun onTouchReleased()

    fun onTouchStarted()

    /** [percent] is the finger's height on the scroller, 0 at the top and 1 at the bottom. */
    fun onSectionDragged(percent: Float, position: Int, x: Int, y: Int)
}
