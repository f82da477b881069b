package com.binance.trade.internal

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.base.TestApp
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.market.router.MarketModule
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.pojo.TradeBean
import com.binance.stub.backend.Backend
import com.binance.trade.internal.activity.TradeActivity
import com.binance.trade.internal.service.TradeInitializer
import com.google.gson.JsonParser
import com.binance.heimerdinger.MonitorConfig
import com.binance.heimerdinger.MonitorManager
import module.core.service.api.ServiceLocator
import okhttp3.FormBody
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager
import java.time.Duration
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.AppTestSupport
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A logged-in user with 10000 USDT and 1 BTC on the backend stand-in, and the screens of the trade part. */
class TradeSession {
    val backend = Backend().start()
    val email = "tia@example.com"
    val app = RuntimeEnvironment.getApplication()

    init {
        // as the app's start-up does: the network monitor the HTTP client reports to
        if (MonitorManager.getInstance().config == null) MonitorManager.getInstance().init(MonitorConfig.MonitorConfigBuilder().build())
        MonitorManager.getInstance().start()
        ApiHostManager.host = backend.baseUrl.substringAfter("://")
        ApiHostManager.baseUrl = backend.baseUrl
        RsaPublicKeyHolder.publicKey = backend.publicKeyBase64
        backend.registerUser(email, "pw-hash")
        backend.deposit(email, "USDT", "10000")
        backend.deposit(email, "BTC", "1")
        val form = FormBody.Builder().add("email", email).add("password", "pw-hash").build()
        val body = BncHttpClient.getInstance().getOkHttpClient()
            .newCall(Request.Builder().url(ApiHostManager.buildUrl("/gateway-api/v1/public/authcenter/login")).post(form).build())
            .execute().use { it.body!!.string() }
        val data = JsonParser.parseString(body).asJsonObject["data"].asJsonObject
        SharedPreferenceManager.getInstance().token = data["token"].asString
        SharedPreferenceManager.getInstance().userId = data["userId"].asString
        TestApp.loggedIn = true
        ServiceLocator.initModules(app, listOf(TradeInitializer(), MarketModule(), object : core.platform.service.module.ServiceModule() {
            // the order book asks KYC before it resizes; a KYC double that always passes, as the market tests use
            override fun registerServices(application: android.app.Application) = registerService(KycApiService::class.java,
                object : core.platform.service.module.provider.ServiceProvider<KycApiService>() {
                    override fun create() = java.lang.reflect.Proxy.newProxyInstance(KycApiService::class.java.classLoader, arrayOf(KycApiService::class.java)) { _, m, _ ->
                        if (m.returnType == Boolean::class.javaPrimitiveType) true else null
                    } as KycApiService
                })
        }))
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // frames run as the clock moves

    fun waitFor(@Suppress("UNUSED_PARAMETER") what: String, condition: () -> Boolean) = AppTestSupport.waitFor { runCatching(condition).getOrDefault(false) }

    fun pair() = MarketPair(symbol = "BTCUSDT", baseAsset = "BTC", quoteAsset = "USDT", close = "30000",
        tickSize = "0.01", minTrade = "0.000001")

    /** Order entry as the pair screen's Buy/Sell buttons open it. */
    internal fun openTrade(side: Int, type: Int, limitPrice: String? = null): TradeActivity {
        val intent = Intent(app, TradeActivity::class.java).putExtra("bundle_data", TradeBean(side, pair(), type, limitPrice))
        return Robolectric.buildActivity(TradeActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Types [keys] on the form's own keypad. */
    fun press(root: View, keys: String) {
        val pad = root.findViewById<RecyclerView>(com.binance.uikit.R.id.recyclerViewNum)
        keys.forEach { key ->
            var button: View? = null
            waitFor("key $key") { // the keypad is laid out on a frame
                button = (0 until pad.childCount).map { pad.getChildAt(it) }
                    .firstOrNull { (it as? TextView ?: it.findViewById<TextView?>(com.binance.uikit.R.id.tvNum))?.text?.toString() == key.toString() }
                button != null
            }
            button!!.performClick()
            idle()
        }
    }

    /** A screen holding one fragment, as MainActivity holds its tabs. */
    fun host(fragment: Fragment): HostActivity =
        Robolectric.buildActivity(HostActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
            idle()
        }

    fun rows(list: View): List<View> {
        val recycler = list.findViewById<RecyclerView>(R.id.orderList)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun close() = backend.shutdown()
}

/** The trade screens' tests: each starts with a new [TradeSession] on a phone-sized screen (the order form fits it, keypad included). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class, qualifiers = "w360dp-h760dp")
abstract class TradeTest {
    protected lateinit var s: TradeSession

    @Before
    fun setUp() {
        s = TradeSession()
    }

    @After
    fun tearDown() {
        if (::s.isInitialized) s.close()
    }
}

class HostActivity : BaseAppActivity() {
    override fun initBeforeCreate() = setTheme(com.binance.app.R.style.AppTheme)
    override fun hasToolbar2() = false
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(FrameLayout(this).apply { id = CONTAINER; layoutParams = ViewGroup.LayoutParams(-1, -1) })
    }
    override fun initListeners(savedInstanceState: Bundle?) {}
    override fun getPageName() = "host"
    override fun getLayoutId() = 0

    companion object {
        val CONTAINER = View.generateViewId()
    }
}
