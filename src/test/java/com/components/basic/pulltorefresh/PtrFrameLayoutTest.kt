/*
 * Drives the pull-to-refresh layout with synthetic touch drags over a plain content view. A short
 * pull must snap back without a refresh, a long pull must start one and hold the content lower,
 * and refreshComplete must bring the content back to the top. Each drag is followed by 500 ms of
 * main-looper time so the release animation ends before positions are read.
 */
package com.components.basic.pulltorefresh

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the widget on its own, without the app's start
class PtrFrameLayoutTest {

    /**
     * Sends a down, ten evenly spaced moves 16 ms apart and an up. A distance of 400 therefore
     * moves the finger 40 pixels per step, from y 100 to 500.
     */
    private fun pull(layout: PtrFrameLayout, distance: Float) {
        val t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        for (i in 1..10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, MotionEvent.ACTION_MOVE, 100f, 100f + distance * i / 10, 0))
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200L, MotionEvent.ACTION_UP, 100f, 100f + distance, 0))
        // The snap-back or hold scroll runs on the looper clock, so advancing the clock settles
        // the layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun pullPastTheLineStartsRefreshAndCompleteClosesIt() {
        val context = RuntimeEnvironment.getApplication()
        val layout = PtrFrameLayout(context)
        val content = View(context)
        layout.addView(content)
        var refreshes = 0
        layout.ptrHandler = object : PtrHandler {
            // Allowing a refresh from any pull leaves the pull distance as the only condition.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View?) = true
            override fun onRefreshBegin(frame: PtrFrameLayout) { refreshes++ }
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1080, 1920)

        pull(layout, 60f)
        // A 60-pixel pull does not reach the refresh line, so there is no refresh and the content
        // returns to 0.
        assertEquals(0, refreshes)
        assertEquals(0, content.top)

        pull(layout, 400f)
        assertEquals(1, refreshes)
        assertTrue(content.top > 0)

        layout.refreshComplete()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, content.top)
    }
}
