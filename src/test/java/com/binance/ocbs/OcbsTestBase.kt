package com.binance.ocbs

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.AppTestSupport
import com.binance.dev.base.storage.setUniqueId
import storage.prefs.SharedPreferenceManager
import com.binance.dev.kyc.api.KycApiService
import com.binance.heimerdinger.MonitorConfig
import com.binance.heimerdinger.MonitorManager
import com.binance.stub.backend.Backend
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import com.binance.ocbs.module.OcbsModule
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider
import java.lang.reflect.Proxy
import module.core.service.api.ServiceLocator
import org.junit.Before
import java.time.Duration

/** A signed-in user, the OCBS module registered as the app does, and a KYC service that has verified the user. */
abstract class OcbsTestBase {
    protected val backend = Backend().start()
    protected val email = "olu@example.com"
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signInAndRegisterModules() {
        // the frame monitor every screen starts posts a frame callback each frame: frames run only when asked
        ShadowChoreographer.setPaused(true)
        if (MonitorManager.getInstance().config == null) MonitorManager.getInstance().init(MonitorConfig.MonitorConfigBuilder().build())
        MonitorManager.getInstance().start()
        ApiHostManager.host = backend.baseUrl.substringAfter("://")
        ApiHostManager.baseUrl = backend.baseUrl
        RsaPublicKeyHolder.publicKey = backend.publicKeyBase64
        // signs in as the login screen does: the session is stored and sent with every private request
        SharedPreferenceManager.getInstance().setUniqueId("device-1") // the device id every request carries
        AppTestSupport.signIn(backend, email)
        ServiceLocator.initModules(app, listOf(OcbsModule(), object : ServiceModule() {
            override fun registerServices(application: Application) {
                registerService(KycApiService::class.java, object : ServiceProvider<KycApiService>() {
                    override fun create(): KycApiService = Proxy.newProxyInstance(KycApiService::class.java.classLoader,
                        arrayOf(KycApiService::class.java)) { _, m, _ -> if (m.name.startsWith("tryAuth")) true else null } as KycApiService
                })
            }
        }))
    }

    @After
    fun stop() = backend.shutdown()

    protected fun <T> await(read: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // the clock runs as it would
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    protected fun <A : Activity> start(cls: Class<A>, intent: Intent): A = Robolectric.buildActivity(cls, intent).setup().get()

    /** Texts of every TextView under [view]. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of [list] as its adapter binds them (frames are paused, so nothing lays the list out). */
    @Suppress("UNCHECKED_CAST")
    protected fun rows(list: RecyclerView): List<View> {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }
}
