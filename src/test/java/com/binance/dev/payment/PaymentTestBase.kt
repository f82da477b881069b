package com.binance.dev.payment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.binance.dev.AppTestSupport
import com.binance.dev.base.storage.setUniqueId
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.heimerdinger.MonitorConfig
import com.binance.heimerdinger.MonitorManager
import com.binance.stub.backend.Backend
import com.binance.datacentral.DataCentral
import com.pelleza.internal.link.LinkWebViewActivity
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager
import java.time.Duration

/** A signed-in user on the backend stand-in, the app pointed at it, and helpers to drive screens. */
abstract class PaymentTestBase {
    protected val backend = Backend().start()
    protected val email = "ann@example.com"
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // The app starts the network monitor before its first request (its client reports to it).
        if (MonitorManager.getInstance().config == null) MonitorManager.getInstance().init(MonitorConfig.MonitorConfigBuilder().build())
        DataCentral.clear() // a new process: nothing cached by earlier tests
        SharedPreferenceManager.getInstance().setUniqueId("device-1") // as at app start: the login binds the session to it
        AppTestSupport.useBackend(backend)
        backend.registerUser(email, "pw-hash")
        // Signs in as the login screen does: the session is stored and sent with every private request.
        val session = BncHttpClient.getInstance().requestPost<Map<String, Any>>(
            ApiHostManager.buildUrl("/gateway-api/v1/public/authcenter/login"), mapOf("email" to email, "password" to "pw-hash"),
            type = object : TypeToken<Response<Map<String, Any>>>() {}.type
        ).blockingFirst().data
        SharedPreferenceManager.getInstance().userId = session["userId"] as String
        SharedPreferenceManager.getInstance().token = session["token"] as String
    }

    private val started = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        started.reversed().forEach { it.pause().stop().destroy() } // closed as the user leaves, so no later test finds them
        backend.shutdown()
    }

    protected fun <T> await(read: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // the clock runs as it would
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    protected fun <A : Activity> start(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()

    protected fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The screen the activity started for a result, once it has started one. */
    protected fun Activity.awaitStarted() = await { shadowOf(this).nextStartedActivityForResult }

    /** Opens the bank-link screen [host] started, taps [button] as the user, hands the result back. */
    protected fun finishBankLink(host: Activity, button: Int) {
        val started = host.awaitStarted()
        val link = start(LinkWebViewActivity::class.java, started.intent)
        link.click(button)
        shadowOf(host).receiveResult(started.intent, shadowOf(link).resultCode, shadowOf(link).resultIntent)
    }

    /** Passes the result [child] set back to [parent], which started it for a result. */
    protected fun returnResult(parent: Activity, started: Intent, child: Activity) =
        shadowOf(parent).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
}
