package com.binance.dev.wallet.main

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.WalletTestBase
import com.binance.dev.wallet.balance.WalletDetailActivity
import com.binance.dev.wallet.choosecoin.ChooseFundsActivity
import com.binance.dev.wallet.main.WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletFragmentTest : WalletTestBase() {

    @Test
    fun walletTabShowsTheTotalHidesItOnTheEyeAndOpensDeposit() {
        backend.deposit(email, "BTC", "0.5")
        backend.placeLimitOrder(email, "BTC", "USDT", "SELL", "0.2", "40000") // 0.2 BTC held by an open order
        val tab = walletTab()
        val total = tab.findViewById<TextView>(R.id.usdValue)
        await { total.text.toString().takeIf { it == "$15000.00" } } // the dollar value of 0.5 BTC, in order or not, once the balances arrived
        // Only the prefix is checked, since the text goes on past the slash.
        assertTrue(tab.findViewById<TextView>(R.id.dailyChange).text.startsWith("+$500.00/")) // BTC rose since yesterday
        val coins = tab.findViewById<RecyclerView>(R.id.recyclerView)
        await { coins.laidOut().withText("BTC") }.rowOf(coins).performClick()
        // The detail screen is built from the intent that the row click started.
        val detail = start(WalletDetailActivity::class.java, started(WalletDetailActivity::class.java))
        await { detail.text(R.id.inOrderBalance).takeIf { it == "0.2" } }
        // 0.5 held minus the 0.2 locked in the sell order leaves 0.3 available.
        assertEquals("0.3", detail.text(R.id.availableBalance))

        tab.findViewById<android.view.View>(R.id.ivFundsEye).performClick()
        // Hidden, the total keeps its dollar sign in front of the hide_balance string.
        await { total.text.toString().takeIf { it == "$" + app.getString(R.string.hide_balance) } }

        tab.findViewById<android.view.View>(R.id.ll_in).performClick()
        val opened = started(ChooseFundsActivity::class.java)
        // The deposit entry opens ChooseFundsActivity with bundle_action set to 2.
        assertEquals(2, opened.getIntExtra("bundle_action", 0))
    }

    @Test
    fun coinsAddedAndRemovedInAddMoreCoinsChangeTheTabList() {
        backend.deposit(email, "BTC", "0.5")
        val coins = walletTab().findViewById<RecyclerView>(R.id.recyclerView)
        // The list starts with only the coin held, once the fiat row is dropped.
        await { coins.codes().takeIf { it == listOf("BTC") } }

        // The first round trip turns ETH on and checks that BTC's switch cannot be turned off.
        coins.switchIn("ETH") { assertFalse(it.switchOf("BTC").isEnabled) } // a coin held cannot be taken off
        await { coins.codes().takeIf { it == listOf("BTC", "ETH") } }
        // A second flip of the same switch takes ETH off the list again.
        coins.switchIn("ETH") {}
        await { coins.codes().takeIf { it == listOf("BTC") } }
    }

    @Test
    fun sortingTheCryptoCoinsByNameReordersThem() {
        backend.deposit(email, "BTC", "0.001") // $30
        backend.deposit(email, "LTC", "1") // $90
        val coins = walletTab().findViewById<RecyclerView>(R.id.recyclerView)
        // LTC at $90 comes before BTC at $30 while the rows are ordered by value.
        await { coins.codes().takeIf { it == listOf("LTC", "BTC") } } // by value at first

        // The crypto category header is found by its tag, and clicking it opens the sort sheet.
        coins.findViewWithTag<View>(CoinsCategory.CRYPTO).performClick()
        main.dialog("SortBottomSheetDialogTag").findViewById<View>(R.id.az_sort).performClick()
        await { coins.codes().takeIf { it == listOf("BTC", "LTC") } }
    }

    @Test
    fun aBalanceChangePushedOnTheUserDataStreamShowsOnTheTab() {
        backend.deposit(email, "BTC", "0.5")
        val coins = walletTab().findViewById<RecyclerView>(R.id.recyclerView)
        await { coins.amountOf("BTC")?.takeIf { it.startsWith("0.5") } }
        backend.deposit(email, "BTC", "0.25") // pushed as an outboundAccountInfo event
        await { coins.amountOf("BTC")?.takeIf { it.startsWith("0.75") } }
    }

    /**
     * Gives null until the row is laid out, so callers retry it inside await.
     */
    private fun RecyclerView.amountOf(code: String) = laidOut().withText(code)?.rowOf(this)
        ?.findViewById<TextView>(R.id.fund_amount)?.text?.toString()

    /**
     * The USD row is removed so the list compares only the coins that can be added or sorted.
     */
    private fun RecyclerView.codes() = laidOut().let { r -> (0 until r.childCount).mapNotNull { r.getChildAt(it).findViewById<TextView>(R.id.fund_code)?.text?.toString() } } - "USD" // the fiat row stays

    private fun RecyclerView.switchOf(code: String): SwitchCompat =
        await { laidOut().withText(code) }.rowOf(this).findViewById(R.id.switch_btn)

    /** Opens Add coins from the tab's footer, flips [code]'s switch, goes back to the tab. */
    private fun RecyclerView.switchIn(code: String, check: (RecyclerView) -> Unit) {
        // The add coin link is in the list footer, so it is awaited until the list lays it out.
        await { laidOut().findViewById<View>(R.id.add_coin) }.performClick()
        val opened = main.awaitStarted()
        // The add coin screen is built from the intent the main activity started.
        val more = start(AddMoreCoinActivity::class.java, opened.intent)
        val list = more.findViewById<RecyclerView>(R.id.list)
        check(list)
        list.switchOf(code).performClick()
        // settle lets the switch change take effect before the screen returns its result.
        settle()
        // The result is handed back to main so the tab reloads its list of coins.
        returnResult(main, opened.intent, more)
    }
}
