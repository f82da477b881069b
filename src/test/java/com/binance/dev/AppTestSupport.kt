package com.binance.dev

import android.os.Looper
import android.view.View
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.main.AppViewModel
import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.storage.setDeviceId
import com.binance.dev.base.storage.setEmail
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.stub.backend.Backend
import com.components.basic.edittext.USWidgetEditText
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager
import java.time.Duration

/**
 * What the app tests share: pointing the app at the backend stand-in, a user signed in through the
 * app's own login API.
 */
object AppTestSupport {
    fun useBackend(backend: Backend) {
        ApiHostManager.host = backend.baseUrl.substringAfter("://")
        ApiHostManager.baseUrl = backend.baseUrl
        UrlBuilder.baseUrl = backend.baseUrl
        RsaPublicKeyHolder.publicKey = backend.publicKeyBase64
        AppState.reset()
        AppViewModel.setMainPageAlive(false) // a new process: no main screen yet
    }

    /** Registers [email] on the backend and signs in as the login screen does, storing the session. */
    fun signIn(backend: Backend, email: String, password: String = "pw-hash") {
        backend.registerUser(email, password)
        val login = RepositoryCentral.authRepo.login("", email, password, "", "", "", "", "gt").blockingFirst().data
        SharedPreferenceManager.getInstance().token = login.token
        SharedPreferenceManager.getInstance().userId = login.userId
        SharedPreferenceManager.getInstance().setEmail(email)
        SharedPreferenceManager.getInstance().setDeviceId(email, login.currentDeviceId)
    }

    /** Types [email] and [password] into the login screen and taps Log in, as the user does. */
    fun submitLogin(login: LoginActivity, email: String, password: String): LoginActivity = login.apply {
        findViewById<USWidgetEditText>(R.id.edtEmail).editText!!.setText(email)
        findViewById<USWidgetEditText>(R.id.edtPassword).editText!!.setText(password)
        findViewById<View>(R.id.btnLogin).performClick()
    }

    /** Runs the main looper until [done] holds (the backend answers on its own thread). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // the clock runs as it would
        }
    }
}
