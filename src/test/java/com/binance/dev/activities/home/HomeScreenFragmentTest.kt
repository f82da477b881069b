/*
 * Checks that each Home widget shows what the backend holds for the signed-in user. The test first
 * starts signed out so the device's watchlist loads, then signs in and fills the backend with
 * balances, an open order, favourites, a device and a widget list. It opens MainActivity, lays the
 * home list out in full, and polls each widget type until its visible text contains the expected
 * strings, ending with the total dollar value.
 */
package com.binance.dev.activities.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.datacentral.DataCentral
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.SplashActivity
import com.binance.dev.activities.home.viewholder.AccountViewHolder
import com.binance.dev.activities.home.viewholder.FavoriteProductViewHolder
import com.binance.dev.activities.home.viewholder.OpenOrdersViewHolder
import com.binance.dev.activities.home.viewholder.TopGainersViewHolder
import com.binance.dev.activities.home.viewholder.WalletViewHolder
import com.binance.dev.activities.main.MainActivity
import com.binance.market.sdk.watchlist.PortfolioSymbolLoader
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Home tab's widgets, each showing what the backend holds for the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenFragmentTest {
    private val backend = Backend().start()
    private val email = "eve@example.com"

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun eachWidgetShowsTheUsersBackendState() {
        AppTestSupport.useBackend(backend)
        Robolectric.buildActivity(SplashActivity::class.java).setup() // signed out, the app comes to the front: the device's watchlist
        // Waiting for the device watchlist before signing in makes sure the favourites widget must
        // replace it with the user's list.
        AppTestSupport.waitFor { DataCentral.instance.getOrCreate(PortfolioSymbolLoader::class.java)!!.value != null }
        AppTestSupport.signIn(backend, email)
        backend.deposit(email, "BTC", "0.5")
        backend.deposit(email, "USDT", "1000")
        backend.placeLimitOrder(email, "BTC", "USDT", "BUY", "0.01", "20000") // 200 USDT of the 1000 locked in it
        backend.addFavourite(email, "ETHUSDT")
        backend.addFavourite(email, "BTCUSDT")
        backend.addDevice(email, "Office laptop")
        backend.showWidgets(email, listOf("FAVORITES", "TOP_GAINERS_LOSERS", "OPEN_ORDER", "WALLET_OVERVIEW", "ACCOUNT_ACTIVITY"))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.supportFragmentManager.findFragmentByTag("HOME")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Joins, with "|", the visible text of every laid-out view holder of the given type that
        // is currently shown.
        fun shown(type: Class<*>): String {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 10_000) // every widget laid out at once
            return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .filter { type.isInstance(it) && it.itemView.isShown }.joinToString("|") { texts(it.itemView) }
        }
        // Passes once every expected string appears somewhere in the joined text of that widget
        // type.
        fun await(type: Class<*>, vararg texts: String) = AppTestSupport.waitFor { shown(type).let { all -> texts.all { it in all } } }

        await(FavoriteProductViewHolder::class.java, "ETH/USDT", "2000.00", "BTC/USDT") // the user's, not the device's
        await(TopGainersViewHolder::class.java, "BTC/USDT +3.45%", "ETH/USDT -4.76%")
        await(OpenOrdersViewHolder::class.java, "Limit Buy BTC/USDT", "0.00% 0.01000000 20000.00000000") // filled, amount, price
        // 0.5 BTC at $30000 is $15000, and 1000 USDT at $1 is $1000.
        await(WalletViewHolder::class.java, "BTC (Bitcoin) 0.5 $15000.00", "USDT (TetherUS) 1000 $1000.00") // in dollars at $30000 a BTC, in order or not
        await(AccountViewHolder::class.java, "Office laptop (pc)")
        // The total is $15000 + $1000 = $16000. The 200 USDT locked in the open order still
        // counts.
        AppTestSupport.waitFor { main.findViewById<TextView>(R.id.tv_usd_value)?.text == "$16000.00" } // with the 1000 USDT
    }

    /**
     * Walks the view tree: a TextView gives its text, a ViewGroup joins its visible children with
     * spaces, and any other view gives nothing. Only each child's own visibility is checked here.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { view.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.joinToString(" ") { texts(it) }
        else -> ""
    }
}
