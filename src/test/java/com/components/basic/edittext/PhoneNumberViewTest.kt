/*
 * Builds the phone number view under a Material theme and wires its confirm, check and error
 * callbacks. It then taps the prefix field to confirm and validates a three-digit number to see
 * the error text land on the number field.
 */
package com.components.basic.edittext

import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import com.binance.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhoneNumberViewTest {

    @Test
    fun prefixTapConfirmsAndFailedCheckShowsTheError() {
        // The theme wrapper gives the view a Material Components theme for inflating its layout.
        val view = PhoneNumberView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light))
        var confirmed = 0
        view.setListener {
            setConfirmAction { confirmed += 1 }
            setCheckAction { view.getNumberContent().length == 10 }
            setErrorAction { "Phone number must be 10 digits" }
        }
        view.setPrefixContent("US +1")
        view.setNumberContent("555")

        val prefix = view.findViewById<USWidgetEditText>(R.id.prefix).editText!!
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart form a tap on the prefix field, and the
        // test expects that tap to run the confirm action once.
        prefix.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        prefix.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))

        assertEquals(1, confirmed)
        // Set as "US +1", the prefix reads back as "+1" alone.
        assertEquals("+1", view.getPrefixContent())
        // The check action sees "555", which is 3 digits rather than 10, so validation fails and
        // the error action's text is set on the number view.
        assertFalse(view.validateInput())
        assertEquals("Phone number must be 10 digits", view.getNumberView().error)
    }
}
