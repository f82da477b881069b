/*
 * Walks the buy and sell flow that starts at the Wallet tab's buy entry: coin picker, keypad on
 * the trade page, preview with its error dialogs, confirmation page and result page. tradeScreen
 * runs the navigation. type, preview, confirm and dialogText then act on the returned page in that
 * order, each polling with await until the view it needs exists or is enabled. Balances are seeded
 * with deposits on the backend and checked there afterwards.
 */
package com.binance.ocbs.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.WalletTestBase
import com.binance.ocbs.R
import com.binance.ocbs.fragment.BaseOcbsTradeFragment
import com.binance.ocbs.fragment.OcbsTradeConfirmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** Buy and sell from the Wallet tab's buy entry, by a user with 2FA bound and KYC done. */
@RunWith(RobolectricTestRunner::class)
class OcbsBuySellTest : WalletTestBase() {

    /** Wallet tab -> buy entry -> [entry] (buy or sell) -> the row of [coin] in the picker -> the trade screen. */
    private fun tradeScreen(entry: Int, coin: String, coins: List<String>? = null): Pair<OcbsTradeActivity, Fragment> {
        verified()
        val tab = walletTab()
        tab.findViewById<View>(R.id.iv_ocbs_enter).performClick()
        main.dialog("WalletInstantTradeBottomDialogTag").findViewById<View>(entry).performClick()
        val picker = start(OcbsSelectCoinActivity::class.java, started(OcbsSelectCoinActivity::class.java))
        val list = picker.findViewById<RecyclerView>(R.id.recyclerViewCoinList)
        fun codes() = list.laidOut().let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.tvCoin).text.toString() } }
        // Waits for the first non-empty list of coin codes; when [coins] is given, the list must
        // match it exactly and in order.
        await { codes().takeIf { it.isNotEmpty() } }.let { if (coins != null) assertEquals(coins, it) }
        // Taps the row whose code is [coin], found by its position among the laid-out rows.
        list.getChildAt(codes().indexOf(coin)).performClick()
        // The picker starts the trade screen for a result, so the intent comes from its
        // started-for-result record.
        val trade = start(OcbsTradeActivity::class.java, await { shadowOf(picker).nextStartedActivityForResult }.intent)
        // Returns once the container holds the trade page fragment.
        return trade to await { trade.supportFragmentManager.findFragmentById(R.id.layoutContainer) as? BaseOcbsTradeFragment<*> }
    }

    /** Clears the amount on the keypad and types [amount]. */
    private fun type(page: Fragment, amount: String) {
        val keys = page.requireView().findViewById<View>(R.id.recyclerViewKeyBoard).findViewById<RecyclerView>(R.id.recyclerViewNum).laidOut()
        // Twelve taps on the key at position 11 clear whatever was typed before, such as the
        // refused 0.5 before 100 is typed.
        repeat(12) { keys.getChildAt(11).performClick() }
        // Each character goes to the key showing the same text, so "0.5" taps 0, then . and then
        // 5.
        amount.forEach { c -> keys.withText(c.toString())!!.performClick() }
    }

    /** Waits for the quote of the amount to enable the preview button, then taps it. */
    private fun preview(page: Fragment) {
        val button = page.requireView().findViewById<View>(R.id.btnConfirmToPreview)
        val typed = System.currentTimeMillis()
        // The button is tapped only when it is enabled and more than 1000 ms of wall clock have
        // passed since this call began, so it is not tapped in the state left by the previous
        // amount.
        await { button.takeIf { it.isEnabled && System.currentTimeMillis() - typed > 1000 } }.performClick()
    }

    /** The texts of the dialog the trade page shows. */
    private fun dialogText(page: Fragment) =
        await { page.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView }.texts()

    /** Confirms on the confirmation page once its quote arrives and returns the result page's texts. */
    private fun confirm(trade: OcbsTradeActivity): String {
        val page = await { trade.supportFragmentManager.fragments.filterIsInstance<OcbsTradeConfirmFragment>().firstOrNull()?.view }
        await { page.findViewById<View>(R.id.btnConfirm).takeIf { it.isEnabled } }.performClick()
        return await { trade.supportFragmentManager.findFragmentById(R.id.result_container)?.view }.texts()
    }

    /**
     * Joins the texts of all TextViews under this view, depth-first, with spaces. For example, a
     * row holding "Buy" and a group of "0.1" and "BTC" gives "Buy 0.1 BTC". Other views add empty
     * strings.
     */
    private fun View.texts(): String = when (this) {
        is TextView -> text.toString()
        is android.view.ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).texts() }
        else -> ""
    }

    @Test
    fun buyRefusesAnAmountUnderTheMinimumThenBuysBtcWithTheUsdWallet() {
        backend.deposit(email, "USD", "1000")
        val (trade, page) = tradeScreen(R.id.buy, "BTC", listOf("BTC", "ETH", "LTC", "USDT"))
        type(page, "0.5")
        preview(page)
        dialogText(page).let { assertTrue(it, it.contains("Under the minimum limit The amount must be at least 1 USD.")) }
        type(page, "100")
        preview(page)
        val result = confirm(trade)
        // 1000 USD deposited, less the 100 spent, leaves 900.
        assertEquals(0, BigDecimal("900").compareTo(backend.freeBalance(email, "USD")))
        val btc = backend.freeBalance(email, "BTC")
        assertTrue(btc.signum() > 0)
        // The result page must show the BTC credited, without trailing zeros.
        assertTrue(result, result.contains(btc.stripTrailingZeros().toPlainString()))
    }

    @Test
    fun sellRefusesMoreThanTheBalanceThenSellsHalfTheBtc() {
        backend.deposit(email, "BTC", "1")
        val (trade, page) = tradeScreen(R.id.sell, "BTC")
        page.requireView().findViewById<View>(R.id.change_layout).performClick() // amount in BTC
        type(page, "2")
        preview(page)
        dialogText(page).let { assertTrue(it, it.contains("The sale amount is more than your available balance.")) }
        // The 50% button fills in half of the 1 BTC balance, which is 0.5.
        page.requireView().findViewById<View>(R.id.tvSell50).performClick()
        preview(page)
        val result = confirm(trade)
        // 1 BTC less the 0.5 sold.
        assertEquals(0, BigDecimal("0.5").compareTo(backend.freeBalance(email, "BTC")))
        val credited = backend.freeBalance(email, "USD")
        // The result must show the USD credited after "$ " with two decimals, and also the 0.5
        // sold.
        assertTrue(result, credited.signum() > 0 && result.contains("$ " + credited.setScale(2).toPlainString()) && result.contains("0.5"))
    }
}
