/*
 * Drives the app's cold start under Robolectric against a fresh in-process backend. Each test
 * builds SplashActivity and reads which screen it started from the application's shadow. setUp
 * calls useBackend before any screen is built, so the app's hosts and public key point at this
 * backend, and tearDown shuts the backend down. A signed-out start opens the guide. A signed-in
 * start opens MainActivity on its Home tab. A start carrying a push extra opens the push's web
 * screen and reports the click to the backend.
 */
package com.binance.dev

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.app.BinanceApp
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.home.fragment.HomeScreenFragment
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.hybrid.BardActivity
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

/** The app started as a user starts it: the Application, then the launcher screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The application's shadow records activity starts for the whole app, so started screens are
     * popped from it rather than from the splash activity.
     */
    private val app = RuntimeEnvironment.getApplication() as BinanceApp
    /**
     * JUnit builds one test instance per test method, so each test gets its own started backend,
     * and tearDown stops it.
     */
    private val backend = Backend().start()

    @Before
    fun setUp() {
        AppTestSupport.useBackend(backend)
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Builds SplashActivity with the optional intent, takes it through create, start and resume,
     * then pops the most recently started activity. The return type is non-null, so a start that
     * opens no screen fails here.
     */
    private fun startedBy(intent: Intent? = null): Intent {
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun loggedOutStartOpensTheGuide() {
        assertEquals(GuideLoginActivity::class.java.name, startedBy().component?.className)
    }

    @Test
    fun loggedInStartOpensMainWithTheHomeTab() {
        // Storing a session in shared preferences before the splash is built makes the start a
        // signed-in one.
        AppTestSupport.signIn(backend, "ann@example.com")
        backend.deposit("ann@example.com", "BTC", "0.1")
        val main = startedBy()
        assertEquals(MainActivity::class.java.name, main.component?.className)

        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val home = activity.supportFragmentManager.findFragmentByTag("HOME") as HomeScreenFragment
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The home list holds one row per widget the backend keeps for the user, plus two more, so
        // four widgets give six rows. waitFor keeps running the main looper because the backend
        // answers on its own thread.
        AppTestSupport.waitFor { list.adapter!!.itemCount == backend.widgetsOf("ann@example.com").size + 2 }
        assertTrue(home.isVisible)
        assertEquals(R.id.index, activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun pushClickIsRoutedAndReported() {
        // Action 2 carries the web link. msg_id and push_trace_id are the values the feedback
        // report is later checked for.
        val push = """{"msg_id":"m7","n_title":"News","n_extras":{"action":2,"web":"https://exchange.example/news","push_trace_id":"t1","push_channel":"jpush"}}"""
        val web = startedBy(Intent().putExtra("JMessageExtra", push))
        // action 2 opens the guide first (the main screen is not open), then the web page of the push;
        // Robolectric hands started screens back last first
        assertEquals(BardActivity::class.java.name, web.component?.className)
        // The second pop returns the earlier start.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(GuideLoginActivity::class.java.name, opened.component?.className)
        // The click report is sent asynchronously. After the wait, single also fails if more than
        // one feedback report was recorded.
        AppTestSupport.waitFor { backend.pushReports().any { it["path"] == "feedback" } }
        val feedback = backend.pushReports().single { it["path"] == "feedback" }
        assertEquals("clicked", feedback["action"])
        assertEquals("m7", feedback["msgId"])
        assertEquals("t1", feedback["push_trace_id"])
    }
}
