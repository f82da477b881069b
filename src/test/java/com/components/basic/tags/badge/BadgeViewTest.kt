/*
 * Binds a badge to the second view in a row. The target is expected to be replaced by a frame
 * holding the target and then the badge, keeping the target's place and width. A count of 120 in
 * non-exact mode is expected to show as "99+" until the badge is hidden.
 */
package com.components.basic.tags.badge

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BadgeViewTest {

    @Test
    fun bindWrapsTargetAndLargeCountsShowCapped() {
        val context = RuntimeEnvironment.getApplication()
        val row = LinearLayout(context)
        val target = View(context)
        row.addView(View(context))
        row.addView(target, LinearLayout.LayoutParams(100, 50))

        val badge = BadgeView(context)
        badge.bindTarget(target)
        badge.setExactMode(false)
        // With exact mode off, a count above 99 is capped, so 120 reads as "99+" in the content
        // description.
        badge.setBadgeNumber(120)

        val container = row.getChildAt(1) as FrameLayout
        assertSame(target, container.getChildAt(0))
        assertSame(badge, container.getChildAt(1))
        assertEquals(100, container.layoutParams.width)
        assertEquals("99+", badge.contentDescription)
        badge.hide(false)
        assertNull(badge.contentDescription)
    }
}
