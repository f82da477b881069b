package com.binance.launcher.sdk

import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.datacentral.DataCentral
import com.binance.dev.base.TestApp
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class FundsWebSocketWorkerTest {
    private val backend = Backend().start()
    private val shippedHost = ApiHostManager.baseUrl
    private val shippedKey = RsaPublicKeyHolder.publicKey
    private val email = "ann@example.com"
    private val worker = FundsWebSocketWorker(BncHttpClient.getInstance().getOkHttpClient())

    @Before
    fun setUp() {
        DataCentral.clear()
        TestApp.loggedIn = true
        backend.loginOnThisDevice(email)
        backend.deposit(email, "BTC", "0.5")
    }

    @After
    fun tearDown() {
        worker.disconnect()
        backend.shutdown()
        ApiHostManager.baseUrl = shippedHost
        RsaPublicKeyHolder.publicKey = shippedKey
    }

    private val config get() = DataCentral.getOrCreate(ConfigLiveData::class.java)!!

    /** What the wallet screen does with the stream config: url "<wssUrl>/<key>", then connect. */
    private fun connect(keyGenTime: Long? = null) {
        config.onStart()
        val wss = awaitValue { config.value }
        worker.setUrl("${wss.wssUrl}/${wss.key}")
        worker.setListenKey(wss.key)
        worker.setLastUpdateTime(keyGenTime ?: wss.keyGenTime)
        worker.setShouldConnect(true)
        worker.onOwnerAlive()
        worker.ensureConnectionAlive()
    }

    private fun btcFree(live: AssetOverviewLiveData) = live.value?.assets?.first { it.asset == "BTC" }?.free

    @Test
    fun accountUpdateFromTheStreamPatchesTheHeldBalances() {
        val assets = DataCentral.getOrCreate(AssetOverviewLiveData::class.java)!!.apply { onStart() }
        assertEquals("0.50000000", awaitValue { btcFree(assets) })

        connect()
        backend.deposit(email, "BTC", "1")

        awaitValue { btcFree(assets).takeIf { it == "1.50000000" } }
        assertEquals("0.00000000", assets.value!!.assets.first { it.asset == "BTC" }.locked)
    }

    @Test
    fun staleListenKeyDropsTheSocketAndReloadsTheStreamConfig() {
        val stale = System.currentTimeMillis() - 41 * 60 * 1000
        connect(keyGenTime = stale)

        assertFalse(worker.isRunning())
        val firstKeyTime = config.value!!.keyGenTime
        awaitValue { config.value?.keyGenTime?.takeIf { it != firstKeyTime } }
    }
}
