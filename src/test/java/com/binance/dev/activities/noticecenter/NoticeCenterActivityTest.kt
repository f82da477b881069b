/*
 * Checks that the notice centre lists a signed-in user's inbox and marks it read: two notices are
 * sent through the stub backend, the screen is opened, and the test waits until the backend counts
 * none unread before checking the list size.
 */
package com.binance.dev.activities.noticecenter

import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.AppTestSupport
import com.binance.dev.AppTestSupport.waitFor
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class NoticeCenterActivityTest {
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun inboxIsListedAndMarkedRead() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, "mail@example.org")
        backend.sendNotice("mail@example.org", "Welcome", "Your account is ready")
        backend.sendNotice("mail@example.org", "Deposit", "1 BTC arrived")

        val screen = Robolectric.buildActivity(NoticeCenterActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The test expects opening the screen alone to bring the backend's unread count to zero.
        waitFor { backend.unreadNotices("mail@example.org") == 0 }
        assertEquals(3, list.adapter!!.itemCount) // two messages and the footer
    }
}
