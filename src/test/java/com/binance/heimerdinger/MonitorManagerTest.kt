/*
 * Checks that a network sample from an OkHttp call reaches a reporter registered for a monitor.
 * The monitor config is built with a 1 second interval and a filter with id 11 bound to a
 * ListCallback, and the manager must be initialised before it is started. Calls made through a
 * client with OkHttpEventListener are recorded, and scheduling id 11 then idling the main looper
 * past the interval delivers the collected samples to the callback.
 */
package com.binance.heimerdinger

import android.os.Looper
import com.binance.heimerdinger.network.NetworkData
import com.binance.heimerdinger.network.OkHttpEventListener
import com.binance.heimerdinger.scheduler.ListCallback
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the library on its own, without the app's start
class MonitorManagerTest {

    @Test
    fun networkSampleReachesTheRegisteredReporter() {
        val reported = CountDownLatch(1)
        var samples: List<NetworkData> = emptyList()
        // The callback keeps the delivered list and releases the latch that the assertion waits
        // on.
        val reporter = ListCallback<NetworkData> { samples = it; reported.countDown() }
        // As App.initHeimerdinger builds it, with a short interval.
        val config = MonitorConfig.MonitorConfigBuilder()
            .setBenchmarkInterval(1, TimeUnit.SECONDS)
            .setE2eTimeout(5, TimeUnit.SECONDS)
            .addFilter(11, reporter)
            .build()
        MonitorManager.getInstance().init(config)
        MonitorManager.getInstance().start()

        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("ok"))
            // Only clients built with this listener factory report their calls to the network
            // monitor.
            val client = OkHttpClient.Builder().eventListenerFactory(OkHttpEventListener.FACTORY).build()
            // The String tag on the request is what the sample reports as its page name.
            client.newCall(Request.Builder().url(server.url("/api/ping")).tag(String::class.java, "HomePage").build())
                .execute().use { it.body!!.string() }
        }

        // On foreground App queues the first poll of each monitor; it fires after the interval.
        Thread.sleep(200)
        // Schedules the poll for the filter registered under id 11 above.
        MonitorManager.getInstance().schedule(11)
        // Two seconds of main looper time lets the 1 second interval pass so the poll fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(reported.await(5, TimeUnit.SECONDS))
        assertEquals(1, samples.size)
        val sample = samples[0]
        // The full URL is passed as the failure message so a mismatch shows what was recorded.
        assertTrue(sample.url, sample.url.endsWith("/api/ping"))
        assertEquals("HomePage", sample.pageName)
        assertEquals(200, sample.status)
        assertEquals(200, sample.code)
    }
}
