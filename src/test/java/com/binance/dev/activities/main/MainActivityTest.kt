/*
 * Tests the main shell's tab routing, deep links, the open-orders badge and the push alias. The
 * deep-link test follows the link to a new MainActivity intent, feeds that intent back and runs
 * the clock so the target tab attaches. A signed-out user picking a tab that needs a login stays
 * on Home. A signed-in user with an open order gets a badge on the orders tab. Starting
 * MainActivity sends an alias operation to the push service that depends on whether a user is
 * signed in.
 */
package com.binance.dev.activities.main

import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.base.common.dispatchDeepLink
import com.binance.dev.base.storage.userId
import com.binance.stub.backend.Backend
import com.components.basic.tags.badge.BadgeView
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.view.View
import android.view.ViewGroup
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
import storage.prefs.SharedPreferenceManager

/** The main shell: its tabs, deep links and the open-orders badge. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = Backend().start()

    @Before
    fun setUp() {
        AppTestSupport.useBackend(backend)
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun deepLinkIsDispatchedThroughTheMainScreenToItsTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        "https://exchange.example/universal_JHHGDSKDJ/markets/main".dispatchDeepLink(main.get())
        // The link does not switch tabs by itself. It starts MainActivity again with an intent
        // that names the target.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)

        // Delivering the intent to the existing activity through newIntent, pause and resume is
        // what selects the tab.
        main.newIntent(started).pause().resume()
        // vsync is paused in tests: the clock must run for the window's first frame, which attaches the tab
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))

        val tabs = main.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(R.id.market, tabs.selectedItemId)
        assertTrue(main.get().supportFragmentManager.findFragmentByTag("MARKETS")!!.isVisible)
    }

    @Test
    fun tabsNeedingALoginStayOnHomeWhenLoggedOut() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)

        // The wallet tab needs a login, so with no session the selection is refused.
        tabs.selectedItemId = R.id.wallet

        assertEquals(R.id.index, tabs.selectedItemId)
        // No WALLET fragment is ever created.
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("WALLET"))
    }

    @Test
    fun openOrdersShowABadgeOnTheOrdersTab() {
        AppTestSupport.signIn(backend, "dan@example.com")
        // The order locks 0.01 x 20000 = 200 USDT, which the 1000 USDT deposit covers.
        backend.deposit("dan@example.com", "USDT", "1000")
        backend.placeLimitOrder("dan@example.com", "BTC", "USDT", "BUY", "0.01", "20000")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val orders = main.findViewById<View>(R.id.orders)
        // the tab's item view is a FrameLayout: the badge is added into it
        AppTestSupport.waitFor { (orders as ViewGroup).let { p -> (0 until p.childCount).any { p.getChildAt(it) is BadgeView } } }
    }

    @Test
    fun startingSignedOutDropsThePushAliasAndStartingSignedInSetsItToTheUser() {
        // Empties the queue of started services and keeps only the alias operations, each as an op
        // and alias pair in start order.
        fun aliasOps() = generateSequence { shadowOf(app).nextStartedService }.filter { it.getStringExtra("op") in setOf("alias", "deleteAlias") }
            .map { it.getStringExtra("op") to it.getStringExtra("alias") }.toList()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A signed-out start sends exactly one deleteAlias, with no alias value.
        assertEquals(listOf("deleteAlias" to null), aliasOps())

        AppTestSupport.signIn(backend, "fay@example.com")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The earlier drain emptied the queue, so only this start's operation is seen. Its alias
        // is the stored user ID.
        assertEquals(listOf("alias" to SharedPreferenceManager.getInstance().userId), aliasOps())
    }
}
