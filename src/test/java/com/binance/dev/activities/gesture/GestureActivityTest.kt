package com.binance.dev.activities.gesture

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.activities.ScreensTestApp
import com.binance.dev.base.storage.gesturePassword
import com.binance.dev.base.widgets.gesturelock.CustomLockView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensTestApp::class)
class GestureActivityTest {

    private fun open(mode: Int) = Robolectric.buildActivity(GestureActivity::class.java,
        Intent().putExtra("CheckMode", mode)).setup().get()

    /** Drags a finger over the dots [indexes] (0..8, row by row) of the 3 x 3 grid. */
    private fun draw(activity: Activity, vararg indexes: Int) {
        val lock = activity.findViewById<CustomLockView>(R.id.cl)
        lock.measure(0, 0)
        lock.layout(0, 0, 900, 900)
        val t = SystemClock.uptimeMillis()
        indexes.forEachIndexed { n, i ->
            val action = if (n == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 150f + 300 * (i % 3), 150f + 300 * (i / 3), 0))
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun patternIsSetByDrawingItTwiceThenVerifiedAndCleared() {
        val set = open(0)
        draw(set, 0, 1, 2, 5)
        draw(set, 0, 1, 2, 5)
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)
        assertEquals("0,1,2,5,", SharedPreferenceManager.getInstance().gesturePassword)

        val verify = open(1)
        draw(verify, 0, 1, 2, 8)
        assertTrue(verify.findViewById<TextView>(R.id.tvWarn).text.contains("5"))
        draw(verify, 0, 1, 2, 5)
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        assertEquals("", SharedPreferenceManager.getInstance().gesturePassword)
    }

    @Test
    fun secondDrawThatDiffersIsNotSaved() {
        val set = open(0)
        draw(set, 0, 1, 2, 5)
        draw(set, 6, 7, 8, 5)
        assertEquals("", SharedPreferenceManager.getInstance().gesturePassword)
    }
}
