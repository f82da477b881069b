package com.binance.launcher.sdk

import android.os.Looper
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.storage.setUniqueId
import com.binance.stub.backend.Backend
import okhttp3.FormBody
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager

/**
 * Points the app at the backend stand-in and logs [email] in on this device: as at app start the
 * device gets its unique id (BNC-UUID header), to which the login binds the session.
 */
fun Backend.loginOnThisDevice(email: String) {
    ApiHostManager.baseUrl = baseUrl
    RsaPublicKeyHolder.publicKey = publicKeyBase64
    SharedPreferenceManager.getInstance().setUniqueId("device-1")
    AppState.reset()
    registerUser(email, "pw-hash")
    val form = FormBody.Builder().add("email", email).add("password", "pw-hash").build()
    BncHttpClient.getInstance().getOkHttpClient()
        .newCall(Request.Builder().url(ApiHostManager.buildUrl("/gateway-api/v1/public/authcenter/login")).post(form).build())
        .execute().close()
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

