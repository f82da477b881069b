package com.binance.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.SplashActivity
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.main.MainActivity
import com.components.basic.edittext.USWidgetEditText
import com.binance.dev.wallet.balance.WalletDetailActivity
import com.binance.market.marketdetail.MarketDetailActivity
import com.binance.market.sdk.pojo.MarketPair
import com.binance.stub.backend.Backend
import com.binance.aquarius.http.SignatureUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start path: the backend stand-in, then the program as Android starts it (the manifest's
 * Application, its launcher screen); signed in through the login screen, it opens each of the five tabs,
 * prints it and saves a screenshot of it under target/screens, and opens one screen of each module.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = Backend().start()
    private val email = "ann@example.com"

    @After
    fun tearDown() = backend.shutdown()

    private fun next(): android.content.Intent = shadowOf(app).nextStartedActivity

    private fun <T : Activity> open(type: Class<T>, name: String): T {
        val intent = next()
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { shot(it, name) }
    }

    private fun shot(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $name (${activity.javaClass.simpleName}) -> $file")
    }

    @Test
    fun startsSignsInAndOpensEveryTab() {
        AppTestSupport.useBackend(backend)
        backend.registerUser(email, SignatureUtils.md5WithSalt(email, "Password1"))
        backend.deposit(email, "BTC", "0.5")

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val guide = open(GuideLoginActivity::class.java, "guide")
        guide.findViewById<View>(R.id.tvSignIn).performClick()
        val login = open(LoginActivity::class.java, "login")
        login.findViewById<USWidgetEditText>(R.id.edtEmail).editText!!.setText(email)
        login.findViewById<USWidgetEditText>(R.id.edtPassword).editText!!.setText("Password1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        AppTestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val main = open(MainActivity::class.java, "main")

        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        for ((id, tab) in listOf(R.id.index to "HOME", R.id.market to "MARKETS", R.id.wallet to "WALLET",
                R.id.orders to "ORDERS", R.id.account to "ACCOUNT")) {
            nav.selectedItemId = id
            val fragment = main.supportFragmentManager.findFragmentByTag(tab)!!
            assertTrue(tab, fragment.isVisible)
            shot(main, tab.lowercase())
        }

        nav.selectedItemId = R.id.market
        val markets = main.supportFragmentManager.findFragmentByTag("MARKETS")!!
        lateinit var products: RecyclerView
        AppTestSupport.waitFor {
            val page = markets.childFragmentManager.findFragmentByTag("f1")?.view
            products = page?.findViewById(R.id.recyclerView) ?: return@waitFor false
            products.childCount > 0
        }
        products.getChildAt(0).performClick()
        val pair = open(MarketDetailActivity::class.java, "pair-detail")
        assertEquals("BTCUSDT", pair.intent.getParcelableExtra<MarketPair>("bundle_data")!!.symbol)

        nav.selectedItemId = R.id.wallet
        val coins = main.supportFragmentManager.findFragmentByTag("WALLET")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        lateinit var coin: View // the list starts with a category header; the first coin row follows
        AppTestSupport.waitFor {
            coin = (0 until coins.childCount).map(coins::getChildAt)
                .firstOrNull { coins.getChildViewHolder(it).itemViewType == 0 } ?: return@waitFor false
            true
        }
        coin.performClick()
        open(WalletDetailActivity::class.java, "asset-detail")
    }
}
