/*
 * Tests the hybrid web pages. Each BardActivity hosts a BardWebView whose JavaScript bridge,
 * registered as BardMagicalJourney, must exist only on listed hosts. The tests call the bridge's
 * dispatch from a worker thread, as a page script would, then advance the main looper so the
 * action and its callback run. Results are read from the web view shadow's last evaluated script,
 * the fragments shown and the activities started. Any session comes from the token and userId
 * stored in SharedPreferenceManager beforehand.
 */
package com.binance.dev.hybrid

import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import com.binance.bard.bridge.JSPluginHost
import com.binance.bard.webview.BardWebView
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.activities.invite.InviteActivity
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.base.widgets.ReferralDetailsUrl
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
class BardActivityTest {

    /** Opens [url] in a Bard page (the SDK as the app's App.initBard set it up); returns the page's bridge, if it got one. */
    private fun open(url: String): Pair<BardActivity, JSPluginHost?> {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(BardActivity::class.java, BardActivity.createIntent(app, url)).setup().get()
        // The page's web view is the first child of its container.
        val web = page.findViewById<FrameLayout>(R.id.webview_container).getChildAt(0) as BardWebView
        // Null when no interface was added under that name, which is how an unlisted host shows
        // up.
        return page to shadowOf(web).getJavascriptInterface("BardMagicalJourney") as JSPluginHost?
    }

    @Test
    fun pageOnAVerifiedHostShowsAToastThroughTheBridge() {
        val (page, bridge) = open("https://www.host-two.example/help")
        // dispatch runs on a joined worker thread, so the action itself only runs once the main
        // looper is advanced.
        Thread { bridge!!.dispatch("cb1", "toast", "{\"message\":\"Copied\"}") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // vsync is paused: the clock runs

        // The toast is shown as a BncCommonDialog fragment tagged with its message.
        assertNotNull(page.supportFragmentManager.findFragmentByTag("BncCommonDialog-Copied"))
        // The callback echoes the call id cb1 with success and a null payload.
        assertEquals("window.bardCallback && window.bardCallback(\"cb1\",\"success\",null)",
            shadowOf(bridge!!.webView).lastEvaluatedJavascript)
    }

    @Test
    fun pageOnAnUnlistedHostGetsNoBridge() {
        assertNull(open("https://unlisted.example/").second)
    }

    @Test
    fun pageAsksLoginStateBroadcastsToAnotherPageAndGoesBack() {
        SharedPreferenceManager.getInstance().apply { token = "t1"; userId = "u1" } // a stored session
        // A second page on the same host, opened first, is the one expected to receive the
        // broadcast.
        val other = open("https://www.host-two.example/a").second!!.webView
        val (page, bridge) = open("https://www.host-two.example/help")
        // Dispatches off the main thread, then runs the main clock for 100 ms so the bridge's work
        // and callback complete.
        fun call(action: String, params: String?) {
            Thread { bridge!!.dispatch("c", action, params) }.apply { start(); join() }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
        call("isLogged", null)
        // The login state is returned as a JSON object in single quotes: logged is true because a
        // token and userId were stored.
        assertEquals("window.bardCallback && window.bardCallback(\"c\",\"success\",'{\"logged\":true}')",
            shadowOf(bridge!!.webView).lastEvaluatedJavascript)
        call("broadcast", "{\"n\":1}") // the other page's receiver hands it to its script; the sender skips its own
        // The other page gets the payload as an escaped JSON string inside a bardEvent call, while
        // the sender only gets its own success callback.
        assertEquals("window.bardEvent && window.bardEvent(\"broadcast\",\"{\\\"n\\\":1}\")",
            shadowOf(other).lastEvaluatedJavascript)
        assertEquals("window.bardCallback && window.bardCallback(\"c\",\"success\",null)",
            shadowOf(bridge.webView).lastEvaluatedJavascript)
        call("back", null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun fetchToAnotherHostCarriesNoSession() {
        SharedPreferenceManager.getInstance().apply { token = "t1"; userId = "u1" }
        // A separate MockWebServer stands for a host other than the page's, with one empty JSON
        // body queued.
        val other = MockWebServer().apply { enqueue(MockResponse().setBody("{}")); start() }
        val bridge = open("https://www.host-two.example/help").second!!
        Thread { bridge.dispatch("c", "fetch", "{\"url\":\"${other.url("/data")}\"}") }.apply { start(); join() }
        AppTestSupport.waitFor { other.requestCount > 0 } // the bridge runs on the main thread
        // Even with a stored session, the request to the other host carries no x-token header.
        assertNull(other.takeRequest().getHeader("x-token"))
        other.shutdown()
    }

    @Test
    fun loginCheckWithNoSessionOpensTheLoginScreenAlone() {
        val bridge = open("https://www.host-two.example/help").second!!
        Thread { bridge.dispatch("c", "ensureLogged", null) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val app = RuntimeEnvironment.getApplication()
        // generateSequence drains every started intent until none is left, so LoginActivity must
        // be the only screen started.
        assertEquals(listOf(LoginActivity::class.java.name),
            generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList())
    }

    @Test
    fun invitePageLoadsTheReferralPageAndHandsItTheSession() {
        SharedPreferenceManager.getInstance().apply { token = "t1"; userId = "u1" }
        val page = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        val web = page.findViewById<FrameLayout>(R.id.webView_container).getChildAt(0) as WebView
        assertEquals(ReferralDetailsUrl.getReferralDetailsUrl(), shadowOf(web).lastLoadedUrl)
        // Reporting 100 percent progress must make the page call getCommissionTotal with the
        // stored userId first, then the token.
        shadowOf(web).webChromeClient.onProgressChanged(web, 100) // the page has loaded
        assertEquals("javascript:getCommissionTotal('u1','t1')", shadowOf(web).lastLoadedUrl)
    }
}
