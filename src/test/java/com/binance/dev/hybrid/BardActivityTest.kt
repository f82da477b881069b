package com.binance.dev.hybrid

import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.FrameLayout
import com.binance.bard.BardConfig
import com.binance.bard.BardSdk
import com.binance.bard.bridge.JSPluginHost
import com.binance.bard.webpolicy.PolicyRegistry
import com.binance.bard.webview.BardWebView
import com.binance.dev.R
import com.binance.dev.activities.ScreensTestApp
import com.binance.dev.hybrid.handlers.ToastBridge
import com.binance.dev.hybrid.hosts.VerifiedListRule
import com.binance.dev.hybrid.hosts.WhiteListRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensTestApp::class)
class BardActivityTest {

    /** Opens [url] in a Bard page as App.initBard sets the SDK up; returns the page's bridge, if it got one. */
    private fun open(url: String): Pair<BardActivity, JSPluginHost?> {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo())
        val app = RuntimeEnvironment.getApplication()
        BardSdk.getInstance().init(app, BardConfig.Builder().setName("1.0.0").addBridge("toast", ToastBridge()).build())
        BardSdk.getInstance().config.bridges["toast"] = ToastBridge() // the SDK keeps the first config it got
        BardSdk.getInstance().setMonitor(PolicyRegistry().apply { policies = listOf(VerifiedListRule(), WhiteListRule()) })
        val page = Robolectric.buildActivity(BardActivity::class.java, BardActivity.createIntent(app, url)).setup().get()
        val web = page.findViewById<FrameLayout>(R.id.webview_container).getChildAt(0) as BardWebView
        return page to shadowOf(web).getJavascriptInterface("BardMagicalJourney") as JSPluginHost?
    }

    @Test
    fun pageOnAVerifiedHostShowsAToastThroughTheBridge() {
        val (page, bridge) = open("https://www.host-two.example/help")
        Thread { bridge!!.dispatch("cb1", "toast", "{\"message\":\"Copied\"}") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // vsync is paused: the clock runs

        assertNotNull(page.supportFragmentManager.findFragmentByTag("BncCommonDialog-Copied"))
        assertEquals("window.bardCallback && window.bardCallback(\"cb1\",\"success\",null)",
            shadowOf(bridge!!.webView).lastEvaluatedJavascript)
    }

    @Test
    fun pageOnAnUnlistedHostGetsNoBridge() {
        assertNull(open("https://unlisted.example/").second)
    }
}
