package com.binance.launcher.sdk

import android.os.HandlerThread
import android.os.Looper
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.AppTestSupport
import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.storage.setUniqueId
import com.binance.heimerdinger.MonitorConfig
import com.binance.heimerdinger.MonitorManager
import com.binance.stub.backend.Backend
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager

/** The app starts its monitors before any request (the network monitor sees every call). */
fun startMonitors() = MonitorManager.getInstance().run {
    init(MonitorConfig.MonitorConfigBuilder().setEnabled(false).build())
    start()
}

/** The monitors are set up once per process: undone for the next test that sets them up. */
fun stopMonitors() {
    val monitors = MonitorManager.getInstance()
    MonitorManager::class.java.getDeclaredField("scheduleThread").apply { isAccessible = true }.let {
        (it.get(monitors) as HandlerThread).quitSafely()
        it.set(monitors, null)
    }
    MonitorManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(monitors, false)
}

/**
 * Points the app at the backend stand-in and logs [email] in on this device (as at app start the device gets
 * its unique id, the BNC-UUID header); the session is stored as the login screen stores it.
 */
fun Backend.loginOnThisDevice(email: String) {
    startMonitors()
    ApiHostManager.baseUrl = baseUrl
    RsaPublicKeyHolder.publicKey = publicKeyBase64
    SharedPreferenceManager.getInstance().setUniqueId("device-1")
    AppState.reset()
    AppTestSupport.signIn(this, email)
}

/** Runs the main looper until [read] gives a value. */
fun <T> awaitValue(read: () -> T?): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no value")
}

