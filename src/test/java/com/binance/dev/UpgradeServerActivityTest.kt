/*
 * Tests the maintenance screen against the backend's upgrade flag. While the flag is on, the
 * screen stays open. Once the flag is cleared, a pause and resume make the screen finish and start
 * MainActivity. A second test shows that bringing MainActivity to the front during an upgrade
 * starts the maintenance screen. Started activities are drained from the application's shadow,
 * newest first.
 */
package com.binance.dev

import com.binance.dev.activities.main.MainActivity
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The server-maintenance screen: shown while the backend upgrades, left when the upgrade ends. */
@RunWith(RobolectricTestRunner::class)
class UpgradeServerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = Backend().start()

    @Before
    fun setUp() {
        AppTestSupport.useBackend(backend)
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * generateSequence stops at the first null, so this empties the queue of started activities. A
     * later call returns only starts made after it.
     */
    private fun startedActivities(): List<String> =
        generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    @Test
    fun upgradeKeepsTheScreenUntilItEndsThenMainOpens() {
        backend.setServerUpgrade(true)
        val screen = Robolectric.buildActivity(UpgradeServerActivity::class.java).setup()
        // Thirty rounds of one looper pass and a 10 ms sleep give the screen about 300 ms of real
        // time with the backend still upgrading. The screen must not be finishing afterwards.
        repeat(30) { AppTestSupport.waitFor { true }; Thread.sleep(10) }
        assertFalse(screen.get().isFinishing)

        backend.setServerUpgrade(false)
        // Pausing and resuming gives the screen another chance to ask the backend, which now
        // answers that the upgrade has ended.
        screen.pause().resume()
        AppTestSupport.waitFor { screen.get().isFinishing }
        assertEquals(MainActivity::class.java.name, startedActivities().first()) // the last started comes first
    }

    @Test
    fun appComingToTheForegroundDuringAnUpgradeShowsTheScreen() {
        backend.setServerUpgrade(true)
        // The activity tracker is app-wide: screens earlier tests left started count as foreground.
        listOf("startedActivities", "foregroundState").forEach {
            // Both private counters are set to zero through reflection, so the tracker sees the
            // app as in the background when MainActivity starts.
            ActivityTracker::class.java.getDeclaredField(it).apply { isAccessible = true }.setInt(ActivityTracker.getInstance(), 0)
        }
        val started = mutableListOf<String>()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Started names are collected across polls, because each drain empties the queue and a
        // start seen once would otherwise be lost.
        AppTestSupport.waitFor { started.addAll(startedActivities()); UpgradeServerActivity::class.java.name in started }
    }
}
