package com.binance.market

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.datacentral.DataCentral
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.market.sdk.livedata.MarketDataLiveData
import com.binance.market.sdk.livedata.StringLiveData
import com.binance.market.sdk.network.TradeHistoryRepositoryImpl
import com.binance.stub.backend.Backend
import java.time.Duration
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import storage.prefs.SharedPreferenceManager

/** Screens of the market part against the backend stand-in; waits by running the main looper. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MarketTestApp::class)
abstract class MarketTest {
    protected val backend = Backend().start()
    protected val email = "ann@example.org"
    private val controllers = mutableListOf<ActivityController<*>>()

    /** A screen of the app that hosts one fragment, as MainActivity hosts its tabs. */
    class Host : BaseAppActivity() {
        val containerId = View.generateViewId()
        override fun initBeforeCreate() = setTheme(com.binance.app.R.style.AppTheme)
        override fun hasToolbar2() = false
        override fun getLayoutId() = 0
        override fun getPageName() = "host"
        override fun initView(savedInstanceState: Bundle?) = setContentView(FrameLayout(this).apply { id = containerId })
        override fun initListeners(savedInstanceState: Bundle?) = Unit
    }

    @Before
    fun pointTheAppAtTheBackend() {
        ApiHostManager.host = backend.baseUrl.substringAfter("://")
        ApiHostManager.baseUrl = backend.baseUrl
        RsaPublicKeyHolder.publicKey = backend.publicKeyBase64
        AppState.reset()
        DataCentral.clear()
        TradeHistoryRepositoryImpl.clearInstance()
        // a fresh store, as in a new process: screens of earlier tests may still observe the old one
        MarketDataLiveData::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        StringLiveData::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) // the typed search too
    }

    @After
    fun tearDown() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        backend.shutdown()
    }

    protected fun <T : android.app.Activity> track(controller: ActivityController<T>): T = controller.also { controllers += it }.setup().get()

    /** Runs the main looper (and its clock) until [done] holds. */
    protected fun await(what: String, done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** What the Markets tab starts when its first row (the largest quote volume of USDT) is tapped. */
    protected fun detailIntentFromMarketsTab(): android.content.Intent {
        val host = track(org.robolectric.Robolectric.buildActivity(Host::class.java))
        val tab = module.core.service.api.ServiceLocator.getService(com.binance.market.api.ModuleNavigator::class.java).getFragmentClass()
        host.supportFragmentManager.beginTransaction().add(host.containerId, tab, null).commitNow()
        val markets = host.supportFragmentManager.fragments.single { tab.isInstance(it) }
        lateinit var list: androidx.recyclerview.widget.RecyclerView
        await("the market list") {
            list = markets.childFragmentManager.findFragmentByTag("f1")!!.requireView().findViewById(R.id.recyclerView)
            list.childCount == 3
        }
        list.getChildAt(0).performClick()
        return shadowOf(host).nextStartedActivity
    }

    /** Signs in as the launcher does: the session is stored and bound to this device. */
    protected fun login() {
        backend.registerUser(email, "pw-hash")
        val form = FormBody.Builder().add("email", email).add("password", "pw-hash").build()
        val body = BncHttpClient.getInstance().getOkHttpClient()
            .newCall(Request.Builder().url(ApiHostManager.buildUrl("/gateway-api/v1/public/authcenter/login")).post(form).build())
            .execute().use { it.body!!.string() }
        val data = JSONObject(body).getJSONObject("data")
        SharedPreferenceManager.getInstance().userId = data.getString("userId")
        SharedPreferenceManager.getInstance().token = data.getString("token")
        MarketTestApp.loggedIn = true
    }
}
