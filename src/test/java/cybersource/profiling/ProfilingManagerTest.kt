/*
 * Initialises the profiling manager, runs profiling for session id s1 and polls until that id is
 * saved to shared preferences and returned by fetchSessionId. A second run with an id containing
 * spaces must leave s1 in place. A blank first org id must make init throw.
 */
package cybersource.profiling

import android.content.Context
import android.os.Looper
import cybersource.profiling.config.InitConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfilingManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun profiledSessionIsKeptAndRejectedOneIsNot() {
        ProfilingManager.init(InitConfig(app, "sandbox-org", "live-org", "fp.example", "app_", true, false))
        ProfilingManager.doProfiling("s1")
        val saved = app.getSharedPreferences("cybersource_sp_v6", Context.MODE_PRIVATE)
        // Polls for up to 5 seconds while the profiler writes the preference.
        val end = System.currentTimeMillis() + 5000
        while (saved.getString("available_session_id", null) == null && System.currentTimeMillis() < end) idle()
        assertEquals("s1", saved.getString("available_session_id", null))
        assertEquals("s1", ProfilingManager.fetchSessionId())

        ProfilingManager.doProfiling("not a valid id")
        // Forty rounds of idling give the second run time to act before checking that s1 is kept.
        repeat(40) { idle() }
        assertEquals("s1", ProfilingManager.fetchSessionId())
    }

    /** Lets the profiler's thread finish work it posts to the main thread. */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }

    @Test(expected = Exception::class)
    fun blankOrgIdIsRefused() {
        ProfilingManager.init(InitConfig(app, " ", "live-org", "fp.example", "app_", true, false))
    }
}
