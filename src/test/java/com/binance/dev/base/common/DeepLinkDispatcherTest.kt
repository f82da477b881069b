/*
 * Checks how dispatchDeepLink routes a link by login state and foreground state, using TestApp's
 * recording launcher proxy instead of real navigation. Results are read from three places: the
 * shared AppState (the pending uri and handled flag), the launcher call log, and a local
 * broadcast. tearDown consumes the pending uri and resets the ready flag so the static AppState
 * does not carry over between tests.
 */
package com.binance.dev.base.common

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.base.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DeepLinkDispatcherTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AppState.consumePendingUri()
        AppState.isAppReady = false
    }

    @Test
    fun universalLinkIsStoredAndOpensTheMainScreen() {
        Uri.parse("https://www.exchange.example/universal_JHHGDSKDJ/markets/detail?symbol=BNBUSD").dispatchDeepLink(context)

        // The stored uri is the dispatched link with its first path segment dropped, and
        // isDeepLinkHandled is set.
        assertEquals("https://www.exchange.example/markets/detail?symbol=BNBUSD", AppState.pendingUri.toString())
        assertTrue(AppState.isDeepLinkHandled)
        // The launcher is asked isLoggedIn first, then openMainFromContext with only the context
        // as argument.
        assertEquals(listOf("isLoggedIn", "openMainFromContext()"), TestApp.launcherCalls)
    }

    @Test
    fun pageNeedingLoginStartsTheLoginWhenLoggedOut() {
        "https://www.exchange.example/universal_JHHGDSKDJ/funds/withdraw".dispatchDeepLink(context)

        assertEquals(listOf("isLoggedIn", "startGuideLogin(true)"), TestApp.launcherCalls)
    }

    @Test
    fun inForegroundTheScreenIsToldByBroadcast() {
        TestApp.loggedIn = true
        var jumps = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) {
                jumps++
            }
        }, IntentFilter("bc_deeplink_jump"))

        // In the foreground a bc_deeplink_jump local broadcast is sent; LocalBroadcastManager
        // delivers through the main looper, hence the idle before counting.
        DeepLinkRoute.DEEP_LINK_ROUTE_HOME.dispatchDeepLink(context, inForeground = true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, jumps)
        // The home route is still stored as the pending uri, with path /home/main.
        assertEquals("/home/main", AppState.pendingUri?.path)
    }
}
