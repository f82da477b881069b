/*
 * Exercises the gesture-lock screen by drawing on its 3 x 3 grid with synthetic touch events.
 * Setting a pattern takes two identical draws, after which the security centre's gesture row reads
 * ON. Opening the row again asks for the pattern. A wrong draw shows the attempts left, and the
 * right one turns the lock off. A second draw that differs from the first saves nothing. Six wrong
 * draws start LoginActivity and finish the lock screen.
 */
package com.binance.dev.activities.gesture

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.security.SecurityActivity
import com.binance.dev.base.storage.gesturePassword
import com.binance.dev.base.storage.setGesturePassword
import com.binance.dev.base.widgets.gesturelock.CustomLockView
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
class GestureActivityTest {
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Builds the lock screen from the given intent and takes it through create, start and resume.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(GestureActivity::class.java, intent).setup().get()

    /** Drags a finger over the dots [indexes] (0..8, row by row) of the 3 x 3 grid. */
    private fun draw(activity: Activity, vararg indexes: Int) {
        val lock = activity.findViewById<CustomLockView>(R.id.cl)
        lock.measure(0, 0)
        // Without a window the view has no size. Laying it out at 900 x 900 px makes each dot's
        // cell 300 px square.
        lock.layout(0, 0, 900, 900)
        // All events share one timestamp. Only their order and positions drive the view.
        val t = SystemClock.uptimeMillis()
        indexes.forEachIndexed { n, i ->
            val action = if (n == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // Dot i sits in column i % 3 and row i / 3, and its centre lies 150 px into its cell.
            // Dot 5, for example, is column 2 and row 1, so the touch lands at (750, 450).
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 150f + 300 * (i % 3), 150f + 300 * (i / 3), 0))
        }
        // The ACTION_UP ends the stroke, which is when the view takes the dots as one pattern.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun patternIsSetFromTheSecurityCentreThenCheckedToTurnItOff() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, "safe@example.org")
        val screen = Robolectric.buildActivity(SecurityActivity::class.java).setup()
        val security = screen.get()
        val row = security.findViewById<TextView>(R.id.tvGesture)
        security.findViewById<View>(R.id.llGesture).performClick()
        val set = open(shadowOf(security).nextStartedActivity)
        // The first draw records the pattern and the second confirms it. The screen finishes only
        // when both draws match.
        draw(set, 0, 1, 2, 5)
        draw(set, 0, 1, 2, 5)
        assertTrue(set.isFinishing)
        screen.pause().resume() // back on the security centre
        assertEquals(security.getString(R.string.ON), row.text)

        security.findViewById<View>(R.id.llGesture).performClick()
        val verify = open(shadowOf(security).nextStartedActivity)
        draw(verify, 0, 1, 2, 8)
        // One wrong draw out of the six allowed leaves 5 tries, and the warning shows that count.
        assertTrue(verify.findViewById<TextView>(R.id.tvWarn).text.contains("5"))
        draw(verify, 0, 1, 2, 5)
        screen.pause().resume()
        assertEquals(security.getString(R.string.OFF), row.text)
    }

    @Test
    fun secondDrawThatDiffersIsNotSaved() {
        // CheckMode 0 opens the screen straight in its pattern-setting mode, without the security
        // centre and without signing in.
        val set = open(Intent().putExtra("CheckMode", 0))
        draw(set, 0, 1, 2, 5)
        draw(set, 6, 7, 8, 5)
        // An empty stored pattern means nothing was saved.
        assertEquals("", SharedPreferenceManager.getInstance().gesturePassword)
    }

    @Test
    fun sixWrongPatternsLogOutAndCloseTheLock() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, "safe2@example.org")
        // The stored form lists the dot indexes, each followed by a comma, so this is the pattern
        // 0, 1, 2, 5.
        SharedPreferenceManager.getInstance().setGesturePassword("0,1,2,5,")
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        security.findViewById<View>(R.id.llGesture).performClick()
        val verify = open(shadowOf(security).nextStartedActivity)
        // Each draw ends on dot 8 instead of dot 5, so all six are wrong.
        repeat(6) { draw(verify, 0, 1, 2, 8) }
        assertEquals(LoginActivity::class.java.name, shadowOf(verify).nextStartedActivity.component!!.className)
        assertTrue(verify.isFinishing)
    }
}
