/*
 * Runs the whole app under Robolectric with native graphics, against a local Backend holding one
 * user with a BTC deposit. From the splash screen it follows each started intent through the guide
 * and login screens into MainActivity, then visits every bottom-navigation tab and several detail
 * screens. Each screen is reached by taking the next started intent, checking its target class and
 * building that activity from it. Screenshots are taken only after each screen's data appears, so
 * a missing wait leaves an empty image.
 */
package com.binance.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.SplashActivity
import com.binance.dev.kyc.UserKYCTransitionActivity
import com.binance.dev.router.DispatchRouterActivity
import com.binance.appeal.internal.activities.AppealTransitionActivity
import com.binance.card.internal.activity.JoinCardActivity
import com.binance.ocbs.activity.OcbsSelectCoinActivity
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.main.MainActivity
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
    /**
     * JUnit makes a new instance per test, so each test gets its own freshly started backend, shut
     * down in tearDown.
     */
    private val backend = Backend().start()
    private val email = "ann@example.com"

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Consumes the next recorded start request, so each call must match the screens in the order
     * the app started them.
     */
    private fun next(): android.content.Intent = shadowOf(app).nextStartedActivity

    /** Starts the next started screen and saves its screenshot once [ready] holds (its data has arrived). */
    private fun <T : Activity> open(type: Class<T>, name: String, ready: (T) -> Boolean = { true }): T {
        val intent = next()
        assertEquals(type.name, intent.component!!.className)
        // setup() runs the activity through create, start and resume before waitFor polls ready
        // and the screenshot is drawn.
        return Robolectric.buildActivity(type, intent).setup().get().also { AppTestSupport.waitFor { ready(it) }; shot(it, name) }
    }

    private fun shot(activity: Activity, name: String) {
        // Letting the main looper run for 200 ms first flushes pending layout and posted work, so
        // the drawing shows the settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, which an unmeasured window could report, so
        // each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs creates target/screens when it
        // is missing.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $name (${activity.javaClass.simpleName}) -> $file")
    }

    @Test
    fun startsSignsInAndOpensEveryTab() {
        AppTestSupport.useBackend(backend)
        // The stored password is the salted hash SignatureUtils gives for this email and
        // "Password1", so the password at login must stay the same literal.
        backend.registerUser(email, SignatureUtils.md5WithSalt(email, "Password1"))
        backend.deposit(email, "BTC", "0.5")

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val guide = open(GuideLoginActivity::class.java, "guide")
        guide.findViewById<View>(R.id.tvSignIn).performClick()
        AppTestSupport.submitLogin(open(LoginActivity::class.java, "login"), email, "Password1")
        // Sign-in finishes asynchronously, so the test polls until the login screen has started
        // its successor.
        AppTestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val main = open(MainActivity::class.java, "main")

        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        val usd = "$15000.00" // 0.5 BTC at $30000
        // ORDERS has no entry, so its lookup at the wait below yields null and the fallback true
        // lets it proceed at once.
        val arrived = mapOf<String, (androidx.fragment.app.Fragment) -> Boolean>( // each tab's data, before its screenshot
            "HOME" to { it.requireView().findViewById<TextView>(R.id.tv_usd_value)?.text == usd },
            "MARKETS" to { (it.childFragmentManager.findFragmentByTag("f1")?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0) > 0 },
            "WALLET" to { it.requireView().findViewById<TextView>(R.id.usdValue).text == usd },
            "ACCOUNT" to { it.requireView().findViewById<View>(R.id.tvLevel).isActivated })
        for ((id, tab) in listOf(R.id.index to "HOME", R.id.market to "MARKETS", R.id.wallet to "WALLET",
                R.id.orders to "ORDERS", R.id.account to "ACCOUNT")) {
            nav.selectedItemId = id
            // The tab names double as fragment tags; !! fails the test if selecting the item did
            // not add that fragment.
            val fragment = main.supportFragmentManager.findFragmentByTag(tab)!!
            assertTrue(tab, fragment.isVisible)
            AppTestSupport.waitFor { arrived[tab]?.invoke(fragment) ?: true }
            shot(main, tab.lowercase())
        }

        nav.selectedItemId = R.id.market
        val markets = main.supportFragmentManager.findFragmentByTag("MARKETS")!!
        lateinit var products: RecyclerView
        AppTestSupport.waitFor {
            val page = markets.childFragmentManager.findFragmentByTag("f1")?.view
            // Returning false keeps waitFor polling until the child page and its list exist.
            products = page?.findViewById(R.id.recyclerView) ?: return@waitFor false
            products.childCount > 0
        }
        // Clicks the first market row, which the next assertion expects to be the BTCUSDT pair.
        products.getChildAt(0).performClick()
        val pair = open(MarketDetailActivity::class.java, "pair-detail")
        // The detail screen receives the chosen pair as a MarketPair parcelable under the
        // bundle_data key.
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

        // Buy and the card waitlist from the Wallet tab, the KYC hub from the Account tab's level row, the appeal status from a link.
        val wallet = main.supportFragmentManager.findFragmentByTag("WALLET")!!.requireView()
        wallet.findViewById<View>(R.id.iv_ocbs_enter).performClick()
        lateinit var buy: View
        // The buy option lives in a dialog created after the click, so dialogView returns null and
        // waitFor retries until it exists.
        AppTestSupport.waitFor { buy = dialogView(main, R.id.buy) ?: return@waitFor false; true }
        buy.performClick()
        open(OcbsSelectCoinActivity::class.java, "buy") { it.findViewById<RecyclerView>(R.id.recyclerViewCoinList).childCount > 0 } // the coins that can be bought
        // The waitlist entry only becomes clickable once it is shown.
        AppTestSupport.waitFor { wallet.findViewById<View>(R.id.join_card).isShown }
        wallet.findViewById<View>(R.id.join_card).performClick()
        open(JoinCardActivity::class.java, "card-waitlist") { it.findViewById<TextView>(R.id.tvTitle).text == "Get the card" }

        nav.selectedItemId = R.id.account
        val account = main.supportFragmentManager.findFragmentByTag("ACCOUNT")!!.requireView()
        AppTestSupport.waitFor { account.findViewById<View>(R.id.tvLevel).isActivated } // the level row opens once the KYC status has arrived
        account.findViewById<View>(R.id.level).performClick()
        open(UserKYCTransitionActivity::class.java, "kyc-hub") { it.findViewById<TextView>(R.id.stepsTips).text.toString() == "Just two more steps" }

        // The router handles the deep link by starting MainActivity first and then the appeal
        // screen, so both are taken in that order, each after waiting for its start.
        Robolectric.buildActivity(DispatchRouterActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://exchange.example/universal_JHHGDSKDJ/appeal-delay/appeal?encryptPaymentId=P1"))).setup()
        AppTestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        open(MainActivity::class.java, "appeal-link")
        AppTestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        open(AppealTransitionActivity::class.java, "appeal-status")
        assertEquals(0, backend.appealStatOf("P1")) // the status was asked for the linked payment
    }

    /**
     * Looks one level deep only: dialogs among the child fragments of the activity's fragments; a
     * dialog shown by the activity's own manager is not found.
     */
    private fun dialogView(activity: androidx.fragment.app.FragmentActivity, id: Int): View? =
        activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .firstNotNullOfOrNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.findViewById<View>(id) }
}
