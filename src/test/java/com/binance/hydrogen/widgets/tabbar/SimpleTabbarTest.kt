/*
 * Tests SimpleTabbar's click handling on a bar built with two tabs. A click selects the tab, tells
 * the click listener and colours the titles, while an interrupting listener that returns true
 * keeps the selection unchanged. A tab with an empty title can still be selected. The tabs sit in
 * the bar's first child, and each title is the first child of its tab view.
 */
package com.binance.hydrogen.widgets.tabbar

import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SimpleTabbarTest {
    /**
     * Each test gets a new bar with two tabs, and tab 0 starts selected.
     */
    private val bar = SimpleTabbar(RuntimeEnvironment.getApplication(), null).apply {
        addTab(0, "Authenticator", null)
        addTab(1, "SMS", null)
    }
    /**
     * The tab views are read from the layout itself, so these lookups depend on the bar's view
     * structure.
     */
    private val tabs = bar.getChildAt(0) as ViewGroup
    private fun title(i: Int) = (tabs.getChildAt(i) as ViewGroup).getChildAt(0) as TextView

    @Test
    fun clickSelectsTabAndColoursItsTitle() {
        val clicked = mutableListOf<Int>()
        bar.setOnTabClickListener { position, _ -> clicked += position }
        tabs.getChildAt(1).performClick()
        assertEquals(1, bar.currentPosition)
        assertEquals(listOf(1), clicked)
        // The clicked tab takes the selected text colour and the other tab goes back to the
        // unselected one.
        assertEquals(bar.textSelectedColor, title(1).currentTextColor)
        assertEquals(bar.textUnselectedColor, title(0).currentTextColor)
    }

    @Test
    fun interruptingListenerConsumesTheClick() {
        bar.setOnInterruptedTabClickListener { _, _ -> true }
        tabs.getChildAt(1).performClick()
        // The interrupting listener returned true, so the selection stays on tab 0.
        assertEquals(0, bar.currentPosition)
    }

    @Test
    fun tabWithoutATitleIsAddedAndSelectable() {
        // An empty title still adds a third tab that can be clicked and selected.
        bar.addTab(2, "", null)
        tabs.getChildAt(2).performClick()
        assertEquals(2, bar.currentPosition)
    }
}
