package com.binance.dev.risk.cybersource

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.app.BinanceApp
import com.binance.dev.AppTestSupport
import com.binance.stub.backend.Backend
import cybersource.profiling.ProfilingManager
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Device profiling starts on login with the session the backend hands out. Its own class (so its own JVM, as one
 * process of the app): the login receiver is registered once per app start, in a process-wide broadcast manager.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceProfilingTest {
    private val app = RuntimeEnvironment.getApplication() as BinanceApp
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun loginStartsDeviceProfilingWithTheBackendSession() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.waitFor { app.initialized }
        AppTestSupport.signIn(backend, "bob@example.com")
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("bc_user_login"))
        AppTestSupport.waitFor { ProfilingManager.fetchSessionId() == backend.fingerSessionId("bob@example.com") }
    }
}
