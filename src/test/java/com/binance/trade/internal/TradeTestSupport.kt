package com.binance.trade.internal

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.market.MarketTest
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.pojo.TradeBean
import com.binance.trade.internal.activity.TradeActivity
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The trade screens' tests: a signed-in user (2FA bound, KYC done) with 10000 USDT and 1 BTC on the backend stand-in,
 * on a phone-sized screen (the order form fits it, keypad included).
 */
@Config(qualifiers = "w360dp-h760dp")
abstract class TradeTest : MarketTest() {
    override val email = "tia@example.com"
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun fundedUser() {
        login()
        backend.deposit(email, "USDT", "10000")
        backend.deposit(email, "BTC", "1")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // frames run as the clock moves

    /** Order entry as the pair screen's Buy/Sell buttons open it, for the rules of the form. */
    internal fun openTrade(side: Int, type: Int, limitPrice: String? = null): TradeActivity {
        val pair = MarketPair(symbol = "BTCUSDT", baseAsset = "BTC", quoteAsset = "USDT", close = "30000", tickSize = "0.01", minTrade = "0.000001")
        val intent = Intent(app, TradeActivity::class.java).putExtra("bundle_data", TradeBean(side, pair, type, limitPrice))
        return track(Robolectric.buildActivity(TradeActivity::class.java, intent)).also { idle() }
    }

    /** The Orders tab of the main screen. */
    fun ordersTab() = mainTab(R.id.orders, "ORDERS").second

    /** Types [keys] on the form's own keypad. */
    fun press(root: View, keys: String) {
        val pad = root.findViewById<RecyclerView>(com.binance.uikit.R.id.recyclerViewNum)
        keys.forEach { key ->
            var button: View? = null
            await("key $key") { // the keypad is laid out on a frame
                button = (0 until pad.childCount).map { pad.getChildAt(it) }
                    .firstOrNull { (it as? TextView ?: it.findViewById<TextView?>(com.binance.uikit.R.id.tvNum))?.text?.toString() == key.toString() }
                button != null
            }
            button!!.performClick()
            idle()
        }
    }

    fun rows(list: View): List<View> {
        val recycler = list.findViewById<RecyclerView>(R.id.orderList)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
