package com.binance.market

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.binance.datacentral.DataCentral
import com.binance.dev.AppTestSupport
import com.binance.dev.activities.main.MainActivity
import com.binance.market.fragment.MarketsItemFragment
import com.binance.market.marketdetail.MarketDetailActivity
import com.binance.market.sdk.livedata.MarketDataLiveData
import com.binance.market.sdk.livedata.StringLiveData
import com.binance.market.sdk.network.TradeHistoryRepositoryImpl
import com.binance.stub.backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The market and trade screens on the program's own Application and modules, against the backend stand-in,
 * reached as a user reaches them from the main screen; waits by running the main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class MarketTest {
    protected val backend = Backend().start()
    protected open val email = "ann@example.org"
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun pointTheAppAtTheBackend() {
        AppTestSupport.useBackend(backend)
        DataCentral.clear()
        TradeHistoryRepositoryImpl.clearInstance()
        // a fresh store, as in a new process: screens of earlier tests may still observe the old one
        MarketDataLiveData::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        StringLiveData::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) // the typed search too
    }

    @After
    fun tearDown() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        backend.shutdown()
    }

    protected fun <T : android.app.Activity> track(controller: ActivityController<T>): T = controller.also { controllers += it }.setup().get()

    /** Opens the screen the activity [from] started last. */
    protected fun <T : android.app.Activity> next(from: android.app.Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return track(Robolectric.buildActivity(type, intent))
    }

    /** Runs the main looper (and its clock) until [done] holds. */
    protected fun await(what: String, done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Signs in through the app's login API as a user with 2FA bound and KYC done on the backend. */
    protected fun login() {
        AppTestSupport.signIn(backend, email)
        backend.bindMobile(email, "1", "5550100")
        backend.passKyc(email)
    }

    /** The main screen with [tab] picked in its bottom bar. */
    protected fun mainTab(tab: Int, tag: String): Pair<MainActivity, androidx.fragment.app.Fragment> {
        val main = track(Robolectric.buildActivity(MainActivity::class.java))
        main.findViewById<BottomNavigationView>(com.binance.dev.R.id.bottomNavigationView).selectedItemId = tab
        lateinit var fragment: androidx.fragment.app.Fragment
        await("the $tag tab") { fragment = main.supportFragmentManager.findFragmentByTag(tag)!!; fragment.view != null }
        return main to fragment
    }

    /** The Markets tab's first quote market (USDT), once its three products are listed. */
    protected fun marketsTab(): MarketsItemFragment {
        val markets = mainTab(com.binance.dev.R.id.market, "MARKETS").second
        lateinit var page: MarketsItemFragment
        await("the USDT market's page") {
            page = markets.childFragmentManager.findFragmentByTag("f1") as MarketsItemFragment
            page.requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount == 3
        }
        return page
    }

    /** The detail of the Markets tab's first row (the largest quote volume of USDT), tapped. */
    protected fun pairDetail(): MarketDetailActivity {
        val page = marketsTab()
        page.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        return next(page.requireActivity(), MarketDetailActivity::class.java)
    }
}
