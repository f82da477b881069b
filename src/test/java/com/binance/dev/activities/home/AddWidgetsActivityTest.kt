/*
 * Drives the home widgets editor, which shows the current widgets in one list and the widgets that
 * can be added in another. Both tests start from the four widgets the backend returns for a newly
 * registered user. The first test removes one widget, swaps the first two through the drag
 * callback, adds the removed widget back and saves, then checks the order the backend stored. The
 * second shows that removal stops at two widgets with a dialog and that nothing reaches the
 * backend unless saved.
 */
package com.binance.dev.activities.home

import android.app.Activity
import android.os.Looper
import java.time.Duration
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home widgets editor: remove, reorder, add and save to the backend. */
@RunWith(RobolectricTestRunner::class)
class AddWidgetsActivityTest {
    private val backend = Backend().start()
    private val email = "cat@example.com"

    @Before
    fun setUp() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, email)
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * A RecyclerView with no window has no size and binds no rows. Measuring it and laying it out
     * tall enough makes the row at position exist as a view holder.
     */
    private fun RecyclerView.row(position: Int): RecyclerView.ViewHolder {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun removedAndReorderedWidgetsAreSaved() {
        val screen = Robolectric.buildActivity(AddWidgetsActivity::class.java).setup().get()
        val shown = screen.findViewById<RecyclerView>(R.id.show_recyclerview)
        val more = screen.findViewById<RecyclerView>(R.id.more_recyclerview)
        // The four default widgets come from the backend asynchronously.
        AppTestSupport.waitFor { shown.adapter!!.itemCount == 4 }

        shown.row(2).itemView.findViewById<View>(R.id.iv_remove).performClick()   // TOP_GAINERS_LOSERS
        // ItemTouchHelper keeps its callback in a private field. Reading it lets the test call
        // onMove directly instead of simulating a drag.
        val helper = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        val callback = helper.get((shown.adapter as ShowWidgetsAdapter).touchHelper) as ItemTouchHelper.Callback
        callback.onMove(shown, shown.row(0), shown.row(1))                        // WHAT_IS_NEW below FAVORITES
        // The removed widget is added to the end of the more list, so its last row puts that
        // widget back at the end of the shown list.
        more.row(more.adapter!!.itemCount - 1).itemView.findViewById<View>(R.id.iv_add).performClick() // back in, last
        screen.findViewById<View>(R.id.tv_save).performClick()

        AppTestSupport.waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The test starts with WHAT_IS_NEW, FAVORITES, TOP_GAINERS_LOSERS and WALLET_OVERVIEW.
        // Removing position 2 leaves WHAT_IS_NEW, FAVORITES and WALLET_OVERVIEW. The swap puts
        // FAVORITES first, and adding TOP_GAINERS_LOSERS back appends it as fourth.
        assertEquals(listOf("FAVORITES", "WHAT_IS_NEW", "WALLET_OVERVIEW", "TOP_GAINERS_LOSERS"), backend.widgetsOf(email))
    }

    @Test
    fun theLastTwoWidgetsCannotBeRemoved() {
        val screen = Robolectric.buildActivity(AddWidgetsActivity::class.java).setup().get()
        val shown = screen.findViewById<RecyclerView>(R.id.show_recyclerview)
        AppTestSupport.waitFor { shown.adapter!!.itemCount == 4 }
        // Removing row 0 three times from four widgets works twice. The third removal is refused,
        // leaving two.
        repeat(3) { shown.row(0).itemView.findViewById<View>(R.id.iv_remove).performClick() }

        assertEquals(2, shown.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the dialog is shown by a posted fragment transaction
        assertTrue(screen.supportFragmentManager.fragments.any { it.isAdded && it.javaClass.simpleName == "BncCommonDialog" })
        // The editor was never saved, so the backend keeps the default order.
        assertEquals(listOf("WHAT_IS_NEW", "FAVORITES", "TOP_GAINERS_LOSERS", "WALLET_OVERVIEW"), backend.widgetsOf(email))
    }
}
