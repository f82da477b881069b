/*
 * Runs the Link flow under Robolectric. A host activity opens Link through the SDK entry point,
 * and the recorded start intent is replayed into LinkWebViewActivity. A button or the network
 * state ends the activity, and its result is fed to a LinkResultHandler. The handler callbacks and
 * the event listener fill the test's fields, which the tests check for a manual account
 * connection, a user exit and an exit without network.
 */
package com.pelleza.internal.link

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.widget.Button
import com.pelleza.link.Plaid
import com.pelleza.link.configuration.LinkLogLevel
import com.pelleza.link.event.LinkEvent
import com.pelleza.link.event.LinkEventName
import com.pelleza.link.event.LinkEventViewName
import com.pelleza.link.linkTokenConfiguration
import com.pelleza.link.result.LinkAccountVerificationStatus
import com.pelleza.link.result.LinkExit
import com.pelleza.link.result.LinkResultHandler
import com.pelleza.link.result.LinkSuccess
import com.pelleza.link_sdk_web.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class LinkWebViewActivityTest {
    /**
     * JUnit 4 builds a new instance for each test, so these fields start empty every time.
     */
    private val events = mutableListOf<LinkEvent>()
    private var success: LinkSuccess? = null
    private var exit: LinkExit? = null
    private val handler = LinkResultHandler(onSuccess = { success = it }, onExit = { exit = it })

    /** Opens Link from a host activity as the ACH screens do; returns the started Link activity. */
    private fun openLink(): Pair<ShadowActivity.IntentForResult, Activity> {
        // Registered before opening, so events from the flow land in this test's list.
        Plaid.setLinkEventListener { events += it }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(Plaid.create(host.application, linkTokenConfiguration { token = "link-sandbox-42"; logLevel = LinkLogLevel.ERROR }).open(host))
        // Robolectric records the start instead of launching it. Its intent builds the Link
        // activity, and its request code later routes the result.
        val started = shadowOf(host).nextStartedActivityForResult
        return started to Robolectric.buildActivity(LinkWebViewActivity::class.java, started.intent).setup().get()
    }

    /**
     * Passes Link's result code and data along with the original request code, as the host's
     * onActivityResult would, and returns whether the handler accepted them.
     */
    private fun deliver(started: ShadowActivity.IntentForResult, link: Activity) =
        handler.onActivityResult(started.requestCode, shadowOf(link).resultCode, shadowOf(link).resultIntent)

    @Test
    fun connectingAccountReturnsPublicTokenAndAccountToResultHandler() {
        val (started, link) = openLink()
        link.findViewById<Button>(R.id.link_connect_manual).performClick()

        assertTrue(link.isFinishing)
        assertTrue(deliver(started, link))
        assertTrue(success!!.publicToken.startsWith("public-sandbox-"))
        val account = success!!.metadata.accounts.single()
        assertTrue(account.id.isNotEmpty())
        assertEquals(LinkAccountVerificationStatus.PENDING_MANUAL_VERIFICATION, account.verificationStatus)
        assertEquals(LinkEventViewName.NUMBERS, events.single().metadata.viewName)
    }

    @Test
    fun exitingReportsExitEventAndIgnoresOtherRequests() {
        val (started, link) = openLink()
        link.findViewById<Button>(R.id.link_exit).performClick()

        // A request code that Link was not started with makes the handler return false.
        assertFalse(handler.onActivityResult(started.requestCode + 1, 0, null))
        assertTrue(deliver(started, link))
        assertEquals(null, exit!!.error)
        assertEquals(LinkEventName.EXIT, events.single().eventName)
        assertEquals(null, success)
    }

    @Test
    fun withoutNetworkLinkExitsWithError() {
        val connectivity = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the device looks offline before Link opens, so Link finishes
        // at once with an error.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val (started, link) = openLink()

        assertTrue(link.isFinishing)
        assertTrue(deliver(started, link))
        assertEquals("LinkNoNetworkException", exit!!.error!!.errorCode)
    }
}
