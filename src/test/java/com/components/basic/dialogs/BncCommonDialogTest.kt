/*
 * Shows the common dialog with only a right button inside a bare fragment activity. It checks that
 * the unused left button and its divider are hidden, then taps the right button and checks that
 * its listener ran once and that the dialog is no longer added.
 */
package com.components.basic.dialogs

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.binance.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the widget on its own, without the app's start
class BncCommonDialogTest {

    @Test
    fun rightButtonRunsItsActionAndDismisses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var confirmed = 0
        val dialog = BncCommonDialog(title = "Title", content = "Body", rightButtonText = "OK", rightClickListener = { confirmed++ })
        dialog.show(activity.supportFragmentManager, "alert")
        // show() queues a fragment transaction on the main looper, and idling runs it so that
        // requireView() has a view to return.
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        assertEquals(View.GONE, root.findViewById<View>(R.id.leftButton).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.lineSpace).visibility)

        root.findViewById<View>(R.id.rightButton).performClick()
        // Runs whatever the dismissal queued on the main looper before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, confirmed)
        assertFalse(dialog.isAdded)
    }
}
