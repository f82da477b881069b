package com.binance.dev.kyc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.binance.appeal.internal.impl.AppealModule
import com.binance.card.internal.module.CardModule
import com.binance.dev.AppTestSupport
import com.binance.dev.kyc.module.KycModule
import com.binance.heimerdinger.MonitorConfig
import com.binance.heimerdinger.MonitorManager
import com.binance.stub.backend.Backend
import com.binance.datacentral.DataCentral
import com.binance.dev.base.storage.setUniqueId
import storage.prefs.SharedPreferenceManager
import module.core.service.api.ServiceLocator
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A signed-in user on the backend stand-in, with the KYC, appeal and card modules registered as the app does. */
abstract class KycTestBase {
    protected val backend = Backend().start()
    protected val email = "ann@example.com"
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signInAndRegisterModules() {
        if (MonitorManager.getInstance().config == null) MonitorManager.getInstance().init(MonitorConfig.MonitorConfigBuilder().build())
        DataCentral.clear() // a new process: nothing cached by earlier tests
        SharedPreferenceManager.getInstance().setUniqueId("device-1") // as at app start: the login binds the session to it
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, email) // through the app's own login API
        ServiceLocator.initModules(app, listOf(KycModule(), AppealModule(), CardModule()))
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

    /** The user leaves [activity] for another app and comes back to it. */
    protected fun comeBackTo(activity: Activity) = started.first { it.get() === activity }.pause().resume()

    protected fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    protected fun Activity.awaitStarted() = await { shadowOf(this).nextStartedActivityForResult }

    protected fun returnResult(parent: Activity, started: Intent, child: Activity) =
        shadowOf(parent).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
}
