package com.binance.launcher.sdk.viewmodel

import android.os.Looper
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.base.TestApp
import com.binance.dev.base.net.ApiHostManager
import com.binance.launcher.sdk.awaitValue
import com.binance.launcher.sdk.loginOnThisDevice
import com.binance.launcher.sdk.stopMonitors
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AssetOverviewLiveDataTest {
    private val backend = Backend().start()
    /**
     * Saved before login replaces them, and restored in tearDown.
     */
    private val shippedHost = ApiHostManager.baseUrl
    private val shippedKey = RsaPublicKeyHolder.publicKey

    @Before
    fun setUp() = backend.loginOnThisDevice("ann@example.com")

    @After
    fun tearDown() {
        backend.shutdown()
        stopMonitors()
        ApiHostManager.baseUrl = shippedHost
        RsaPublicKeyHolder.publicKey = shippedKey
    }

    @Test
    fun combinesAssetsValuationAndDailyChange() {
        backend.deposit("ann@example.com", "BTC", "0.5")
        backend.deposit("ann@example.com", "ETH", "2")
        val live = AssetOverviewLiveData()

        live.onStart()
        val overview = awaitValue { live.value }

        val btc = overview.assets.first { it.asset == "BTC" }
        // compareTo ignores scale, so 0.50000000 equals 0.5.
        assertEquals(0, btc.totalAmount.toBigDecimal().compareTo("0.5".toBigDecimal()))
        assertEquals("15000.00", btc.btcValue)
        assertEquals("15000.00", btc.freeUsdValue)
        // 15000 for the BTC leaves 4000 for the 2 ETH in the 19000 total.
        assertEquals("19000.00", overview.totalInUSDValue)
        // The daily change values are doubles, so they are compared within a tolerance.
        assertEquals(300.0, overview.dailyChangeAmount!!, 0.001)
        assertEquals(0.016, overview.dailyChangePercentage!!, 0.0001)
    }

    @Test
    fun failedRequestPublishesNothing() {
        // With the backend shut down before onStart, the request fails.
        backend.shutdown()
        val live = AssetOverviewLiveData()

        live.onStart()
        // Fifty idles about 10 ms apart give the failed request time to finish before the checks.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        assertNull(live.value)
        // The live data reports itself empty when no overview was published.
        assertEquals(true, live.isEmpty())
    }
}
