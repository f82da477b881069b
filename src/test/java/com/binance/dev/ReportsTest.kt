/*
 * Checks what the app reports to the backend without opening any screen: push registration and its
 * tags, frame-drop samples, and the update check. setUp points the app at a fresh backend and then
 * waits for the application's initialized flag, so every test starts after the app's startup work
 * has run. Each test then triggers or awaits one report and polls the backend's records, or a
 * callback, through waitFor until it appears or ten seconds pass.
 */
package com.binance.dev

import android.content.Intent
import com.binance.app.BinanceApp
import com.binance.dev.metrics.BlockDataReporter
import com.binance.dev.update.AppUpdateFacade
import com.binance.heimerdinger.fps.FrameData
import cn.jiguang.privates.push.api.JPushMessage
import com.binance.hydrogen.push.jpush.JPushHelper
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push reports, performance logs, the app-update check and device profiling, against the backend. */
@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    private val app = RuntimeEnvironment.getApplication() as BinanceApp
    private val backend = Backend().start()

    @Before
    fun setUp() {
        AppTestSupport.useBackend(backend)
        // Startup work finishes after the Application is created, and the push registration
        // checked below depends on it.
        AppTestSupport.waitFor { app.initialized }
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun pushRegistrationIsReportedWithTheRegistrationIdAndTheTagsAreSet() {
        // The app's start sets the default tags: the push SDK's service starts, and with it the push process.
        // That process broadcasts from its own thread, so the recorded broadcasts are read from a copy.
        val tags = { shadowOf(app).broadcastIntents.toTypedArray<Intent?>().firstOrNull { it?.getStringExtra("op") == "tags" }?.getSerializableExtra("message") as JPushMessage? }
        AppTestSupport.waitFor { backend.pushReports().any { it["action"] == "change_regid" } && tags() != null }
        val report = backend.pushReports().first { it["action"] == "change_regid" }
        assertEquals("update", report["path"])
        // The report's channels text must include the registration ID that the push SDK itself
        // returns for this app.
        assertEquals(true, report["channels"]!!.contains(JPushHelper.getRegistrationID(app)))
        assertEquals(0, tags()!!.errorCode) // registered
    }

    @Test
    fun blockSamplesArePostedToTheLog() {
        // A single sample with a page name and 12 skipped frames. Only the page name is checked in
        // the posted data-list.
        val sample = FrameData.obtain().apply { setPageName("MainActivity"); setSkippedFrames(12) }
        BlockDataReporter().onResult(listOf(sample))
        AppTestSupport.waitFor { backend.monitorLogs().isNotEmpty() }
        // single also fails if the sample was posted as more than one log.
        assertEquals(true, backend.monitorLogs().single()["data-list"]!!.contains("MainActivity"))
    }

    @Test
    fun releasedVersionAsksForAForcedUpdate() {
        // Both the latest and the minimum supported version are Long.MAX_VALUE, so any installed
        // version falls below the minimum and the update must be forced.
        backend.releaseVersion(latest = Long.MAX_VALUE, minSupported = Long.MAX_VALUE)
        var forced: Boolean? = null
        // forced stays null until the update callback runs, so the wait ends only when the check
        // has answered.
        AppUpdateFacade.configure { onUpdate { forced = it } }
        AppTestSupport.waitFor { forced != null }
        assertEquals(true, forced)
    }
}
