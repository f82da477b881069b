/*
 * Tests how a pooled web view exposes the page bridge. A URL policy scores each loaded page. For
 * the hosts used here, a score of 2002 turns on JavaScript, the bridge and the app's user-agent
 * tag. A score of 1001 turns on JavaScript only, and a score of -1 turns on nothing. A page call
 * reaches JSPluginHost on a background thread, goes to the bridge registered under its action, and
 * comes back as a JavaScript callback that is evaluated on the main looper. setUp gives each test
 * a view from the pool with a new host attached. Release resets a view so that the next obtain can
 * hand it out again.
 */
package com.binance.bard.bridge

import android.content.pm.PackageInfo
import android.os.Looper
import com.binance.bard.BardConfig
import com.binance.bard.BardSdk
import com.binance.bard.webpolicy.PolicyRegistry
import com.binance.bard.webpolicy.UrlPolicy
import com.binance.bard.webview.BardWebView
import com.binance.bard.webview.WebViewPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import org.robolectric.annotation.Config
import android.app.Application

/** Answers with the params it got, as a page bridge like "getUserInfo" does. */
object EchoBridge : JSPlugin() {
    /**
     * The answer is the params passed in, unchanged, so the test can see exactly what the page
     * sent.
     */
    override fun handle(callbackId: String?, params: String?) = successWithMessage(callbackId, params)
}

/** Trusted host gets the bridge (2002), a partner host only JavaScript (1001), the rest nothing. */
object TestHosts : UrlPolicy() {
    override fun getPriority(url: String) = when {
        url.startsWith("https://trusted.example/") -> 2002
        url.startsWith("https://partner.example/") -> 1001
        else -> -1
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the library on its own, without the app's start
class JSPluginHostTest {
    private lateinit var view: BardWebView
    private lateinit var host: JSPluginHost

    @Before
    fun setUp() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo())
        // The SDK is a process singleton: the first init wins, later ones return at once.
        BardSdk.getInstance().init(RuntimeEnvironment.getApplication(),
            BardConfig.Builder().setName("1.0.0").addBridge("getUserInfo", EchoBridge).build())
        // Replacing the registry on every test makes TestHosts the only policy consulted.
        BardSdk.getInstance().setPolicyRegistry(PolicyRegistry().apply { policies = listOf(TestHosts) })
        // The pool may hand out a view that an earlier test released, so every test sets the
        // bridge again.
        view = WebViewPool.getInstance().obtain()
        host = JSPluginHost(view)
        view.setBridge(host)
    }

    /** What the page sees as window.BardMagicalJourney, or null. */
    private fun pageBridge() = shadowOf(view).getJavascriptInterface("BardMagicalJourney") as JSPluginHost?

    private fun callFromPage(callbackId: String, action: String, params: String?): String {
        // The page's call arrives on the WebView's JavaBridge thread.
        Thread { pageBridge()!!.dispatch(callbackId, action, params) }.apply { start(); join() }
        // The callback is only evaluated once the main looper has run what the dispatch posted.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(view).lastEvaluatedJavascript
    }

    @Test
    fun pageCallReachesBridgeAndCallbackComesBack() {
        view.loadUrl("https://trusted.example/account")
        assertSame(host, pageBridge())
        assertTrue(view.settings.javaScriptEnabled)
        assertTrue(view.settings.userAgentString.contains(" BNC/1.0.0 (Android "))
        // The callback id and status are sent as double-quoted strings. The params are sent as a
        // single-quoted string, passed through unchanged from what the page sent.
        assertEquals("window.bardCallback && window.bardCallback(\"cb1\",\"success\",'{\"uid\":7}')",
            callFromPage("cb1", "getUserInfo", "{\"uid\":7}"))
    }

    @Test
    fun unknownActionFails() {
        view.loadUrl("https://trusted.example/")
        // An action with no registered bridge gets "fail" and the message 'unknown bridge',
        // without any bridge being called.
        assertEquals("window.bardCallback && window.bardCallback(\"cb2\",\"fail\",'unknown bridge')",
            callFromPage("cb2", "transfer", null))
    }

    @Test
    fun onlyTrustedPagesGetTheBridge() {
        view.loadUrl("https://trusted.example/")
        // Moving from a page scored 2002 to one scored 1001 takes the bridge and the user-agent
        // tag away again but keeps JavaScript on.
        view.loadUrl("https://partner.example/")
        assertNull(pageBridge())
        assertTrue(view.settings.javaScriptEnabled)
        assertFalse(view.settings.userAgentString.contains("BNC"))
        // A score of -1 turns JavaScript off as well.
        view.loadUrl("https://evil.example/")
        assertNull(pageBridge())
        assertFalse(view.settings.javaScriptEnabled)
    }

    @Test
    fun standaloneViewSkipsPolicy() {
        // In standalone mode the policy is not applied. JavaScript is on even though a page scored
        // 2002 still gets no bridge.
        view.setStandaloneMode(true)
        view.loadUrl("https://trusted.example/")
        assertNull(pageBridge())
        assertTrue(view.settings.javaScriptEnabled)
    }

    @Test
    fun eventReachesPageQuoted() {
        // The event name and payload are quoted as JSON-style strings. Double quotes in the
        // payload are escaped and the apostrophe is left as it is.
        host.callEventJs(BridgeEvent("broadcast", "it's \"done\""))
        assertEquals("window.bardEvent && window.bardEvent(\"broadcast\",\"it's \\\"done\\\"\")",
            shadowOf(view).lastEvaluatedJavascript)
    }

    @Test
    fun releasedViewIsRecycledClean() {
        view.loadUrl("https://trusted.example/")
        view.updateProgress(40)
        // On release the view is sent to about:blank, JavaScript is turned off and the view is
        // marked so its history is cleared.
        WebViewPool.getInstance().release(view)
        assertEquals("about:blank", shadowOf(view).lastLoadedUrl)
        assertFalse(view.settings.javaScriptEnabled)
        assertTrue(view.isNeedClearHistory)
        // The pool hands the released instance back on the next obtain.
        assertSame(view, WebViewPool.getInstance().obtain())
        view.loadUrl("https://trusted.example/")
        // The host set in setUp does not survive release. A reused view shows no bridge even on a
        // page scored 2002 until setBridge is called again.
        assertNull(pageBridge())
    }
}
