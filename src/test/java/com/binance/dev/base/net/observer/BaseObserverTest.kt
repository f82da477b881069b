/*
 * Sends real requests through BncHttpClient into BaseObserver subclasses against a stub backend.
 * It checks that success data, a failure with its error code, and a skipped logged-in-only request
 * each reach the right callback. Before each test the monitor manager is started and the client's
 * host and RSA public key are pointed at the backend. After each test they are restored, and the
 * monitor manager's private thread and initialized flag are reset by reflection so the next setup
 * can start it again. The recorder is read right after subscribe, with no waiting.
 */
package com.binance.dev.base.net.observer

import android.os.HandlerThread
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.base.net.RequestFailedException
import com.binance.dev.base.TestApp
import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.heimerdinger.MonitorConfig
import com.binance.heimerdinger.MonitorManager
import com.binance.stub.backend.Backend
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BaseObserverTest {
    private val backend = Backend().start()
    /**
     * Both values are static and are captured at construction so tearDown can restore them.
     */
    private val shippedHost = ApiHostManager.baseUrl
    private val shippedKey = RsaPublicKeyHolder.publicKey
    /**
     * Gson type token for the Response wrapper around a map, passed so the client can parse the
     * generic body.
     */
    private val type = object : TypeToken<Response<Map<String, Any>>>() {}.type

    /** Collects what the observer is handed. */
    private class Recorder : BaseObserver<Map<String, Any>>() {
        /**
         * Kept as a list so tests can assert exactly one delivery; a null delivery is kept as an
         * entry.
         */
        val data = mutableListOf<Map<String, Any>?>()
        var error: Throwable? = null
        override fun onSuccess(data: Map<String, Any>?) {
            this.data += data
        }
        override fun onFailure(e: Throwable) {
            error = e
        }
    }

    @Before
    fun pointTheAppAtTheBackend() {
        // the app starts its monitors before any request (the network monitor sees every call)
        MonitorManager.getInstance().init(MonitorConfig.MonitorConfigBuilder().setEnabled(false).build())
        MonitorManager.getInstance().start()
        ApiHostManager.baseUrl = backend.baseUrl
        RsaPublicKeyHolder.publicKey = backend.publicKeyBase64
        AppState.reset()
        // Registered with a plain string here, and login below sends the password exactly as
        // given.
        backend.registerUser("ann@example.org", "secret1")
    }

    @After
    fun tearDown() {
        backend.shutdown()
        ApiHostManager.baseUrl = shippedHost
        RsaPublicKeyHolder.publicKey = shippedKey
        // the monitors are set up once per process: undo it for the next test that sets them up
        val monitors = MonitorManager.getInstance()
        MonitorManager::class.java.getDeclaredField("scheduleThread").apply { isAccessible = true }.let {
            (it.get(monitors) as HandlerThread).quitSafely()
            it.set(monitors, null)
        }
        MonitorManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(monitors, false)
    }

    /**
     * Posts the credentials to the public login endpoint and returns the Recorder that was
     * subscribed.
     */
    private fun login(password: String) = Recorder().also {
        BncHttpClient.getInstance().requestPost<Map<String, Any>>(
            ApiHostManager.buildUrl("/gateway-api/v1/public/authcenter/login"),
            mapOf("email" to "ann@example.org", "password" to password), type = type
        ).subscribe(it)
    }

    @Test
    fun loginDataReachesOnSuccessAndTheStoredTokenIsSent() {
        val login = login("secret1")
        val session = login.data.single()!!
        // The session from the login response is stored in preferences, the source of the token
        // for the next request.
        SharedPreferenceManager.getInstance().userId = session["userId"] as String
        SharedPreferenceManager.getInstance().token = session["token"] as String

        val detail = Recorder()
        BncHttpClient.getInstance().requestWithOptionalToken<Map<String, Any>>(
            ApiHostManager.buildUrl("/gateway-api/v1/private/account/user/base-detail"), type = type
        ).subscribe(detail)

        assertEquals("ann@example.org", detail.data.single()!!["email"])
        assertNull(detail.error)
    }

    @Test
    fun wrongPasswordReachesOnFailureWithItsCode() {
        val login = login("wrong")

        // The wrong password ends in onFailure with a RequestFailedException carrying code
        // 200001004, and onSuccess is never called.
        assertEquals("200001004", (login.error as RequestFailedException).errorCode)
        assertEquals(0, login.data.size)
    }

    @Test
    fun loggedOutRequestIfLoggedInSendsNothingAndEndsWithNoData() {
        val detail = Recorder()
        BncHttpClient.getInstance().requestIfLoggedIn<Map<String, Any>>(
            ApiHostManager.buildUrl("/gateway-api/v1/private/account/user/base-detail"), type = type
        ).subscribe(detail)

        // With no stored session, onSuccess is called once with null and onFailure is not called.
        assertEquals(listOf(null), detail.data)
        assertNull(detail.error)
    }
}
