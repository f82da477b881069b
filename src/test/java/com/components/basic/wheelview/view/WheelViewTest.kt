/*
 * Drags a wheel view by touch and then polls until a caller-supplied condition holds. On a
 * twelve-month wheel it checks that the wheel lands on the nearest row and reports it. Inside the
 * date picker it checks that moving January 31 to February clamps the day.
 */
package com.components.basic.wheelview.view

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ui.wheel.adapter.DateWheelAdapter
import com.binance.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WheelViewTest {

    /** Slow drag (no fling) of [rows] rows upwards, then waits for the settle on the timer thread. */
    private fun drag(wheel: WheelView, rows: Float, selected: () -> Boolean) {
        val t = SystemClock.uptimeMillis()
        var y = 300f
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, y, 0))
        // Each of the ten steps moves rows / 10 item heights, so 3.4 rows gives 0.34 of a row per
        // step.
        val step = rows * wheel.itemHeight / 10
        for (i in 1..10) {
            y -= step
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100L, MotionEvent.ACTION_MOVE, 50f, y, 0))
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000L, MotionEvent.ACTION_UP, 50f, y, 0))
        // Allows up to 300 rounds of 10 ms, about 3 seconds, before returning and letting the
        // asserts report the state.
        repeat(300) {
            if (selected()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun dragSettlesOnNearestRowAndNotifiesListener() {
        val wheel = WheelView(RuntimeEnvironment.getApplication())
        wheel.setLoop(false)
        wheel.setAdapter(DateWheelAdapter(1, 12, DateWheelAdapter.TYPE_MONTH, 12))
        var selected = -1
        wheel.setOnItemSelectedListener { selected = it }
        wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        wheel.layout(0, 0, 400, 600)

        // A drag of 3.4 rows from item 0 rounds to row 3, not 4.
        drag(wheel, 3.4f) { selected != -1 }

        assertEquals(3, selected)
        assertEquals(3, wheel.currentItem)
        // The scroll offset modulo the item height, folded to be non-negative, must be near zero,
        // meaning the wheel stopped aligned to a row.
        assertEquals(0f, (wheel.totalScrollY % wheel.itemHeight + wheel.itemHeight) % wheel.itemHeight, 1.5f)
    }

    @Test
    fun movingMonthToFebruaryClampsDayOfWheelTime() {
        val wheelTime = WheelTime(RuntimeEnvironment.getApplication(), null)
        // The month is zero-based here, so 0 is January and a one-row drag moves it to 1,
        // February.
        wheelTime.setDate(2019, 0, 31)
        val monthWheel = wheelTime.findViewById<WheelView>(R.id.month)

        drag(monthWheel, 1f) { wheelTime.month == 1 && wheelTime.day != 31 }

        assertEquals(1, wheelTime.month)
        // 2019 is not a leap year, so day 31 clamps to 28.
        assertEquals(28, wheelTime.day)
        assertEquals(2019, wheelTime.year)
    }
}
