package com.binance.launcher.sdk.viewmodel

import android.content.Context
import android.os.Looper
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.util.AppContext
import com.binance.stub.backend.Backend
import okhttp3.FormBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
class AssetOverviewLiveDataTest {
    private val backend = Backend().start()
    private val email = "ann@example.com"

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        SharedPreferenceManager.initialize(app, "binance-sp", Context.MODE_PRIVATE)
        ApiHostManager.host = backend.baseUrl.substringAfter("://")
        ApiHostManager.baseUrl = backend.baseUrl
        RsaPublicKeyHolder.publicKey = backend.publicKeyBase64
        backend.registerUser(email, "pw-hash")
        // The login binds this device (BNC-UUID header of the app's client) to the session.
        val form = FormBody.Builder().add("email", email).add("password", "pw-hash").build()
        BncHttpClient.getInstance().getOkHttpClient()
            .newCall(Request.Builder().url(ApiHostManager.buildUrl("/gateway-api/v1/public/authcenter/login")).post(form).build())
            .execute().close()
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun <T> awaitValue(read: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun combinesAssetsValuationAndDailyChange() {
        backend.deposit(email, "BTC", "0.5")
        backend.deposit(email, "ETH", "2")
        val live = AssetOverviewLiveData()

        live.onStart()
        val overview = awaitValue { live.value }

        val btc = overview.assets.first { it.asset == "BTC" }
        assertEquals(0, btc.totalAmount.toBigDecimal().compareTo("0.5".toBigDecimal()))
        assertEquals("0.50000000", btc.btcValue)
        assertEquals("15000.00", btc.freeUsdValue)
        assertEquals("0.63333333", overview.totalInUSDValue)
        assertEquals(300.0, overview.dailyChangeAmount!!, 0.001)
        assertEquals(1.6, overview.dailyChangePercentage!!, 0.001)
    }

    @Test
    fun failedRequestPublishesNothing() {
        backend.shutdown()
        val live = AssetOverviewLiveData()

        live.onStart()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        assertEquals(null, live.value)
        assertEquals(true, live.isEmpty())
    }
}
