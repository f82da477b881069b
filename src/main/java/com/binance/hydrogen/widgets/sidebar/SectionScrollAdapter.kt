package com.binance.hydrogen.widgets.sidebar

/**
 * Sections shown by [BubbleScroller]: their names and weights (a section's share of the height).
 */
interface SectionScrollAdapter {
    fun getSectionCount(): Int

    fun getSectionName(index: Int): String

    fun getSectionPosition(index: Int): Int
}
