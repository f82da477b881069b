package com.binance.ocbs.activity

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.binance.dev.base.TestApp
import com.binance.ocbs.OcbsTestBase
import com.binance.ocbs.R
import com.binance.ocbs.fragment.BaseOcbsTradeFragment
import com.binance.ocbs.fragment.OcbsTradeConfirmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class OcbsBuySellTest : OcbsTestBase() {

    /** The picker for [direction], the row of [coin] tapped, and the trade screen it starts. */
    private fun tradeScreen(direction: Int, coin: String): Pair<OcbsTradeActivity, Fragment> {
        val picker = start(OcbsSelectCoinActivity::class.java,
            Intent(app, OcbsSelectCoinActivity::class.java).putExtra("KEY_EXTRA_TRADE_DIRECTION", direction))
        await { rows(picker.findViewById(R.id.recyclerViewCoinList)).firstOrNull { texts(it).contains(coin) } }.performClick()
        val trade = start(OcbsTradeActivity::class.java, shadowOf(picker).nextStartedActivityForResult.intent)
        return trade to await { trade.supportFragmentManager.findFragmentById(R.id.layoutContainer) as? BaseOcbsTradeFragment<*> }
    }

    /** Clears the amount on the keypad and types [amount]. */
    private fun type(page: Fragment, amount: String) {
        val keys = rows(page.requireView().findViewById<View>(R.id.recyclerViewKeyBoard).findViewById(R.id.recyclerViewNum))
        repeat(12) { keys[11].performClick() }
        amount.forEach { c -> keys.first { texts(it) == listOf(c.toString()) }.performClick() }
    }

    /** Waits for the quote of the amount to enable the preview button, then taps it. */
    private fun preview(page: Fragment) {
        val button = page.requireView().findViewById<View>(R.id.btnConfirmToPreview)
        val typed = System.currentTimeMillis()
        await { button.takeIf { it.isEnabled && System.currentTimeMillis() - typed > 1000 } }.performClick()
    }

    /** The texts of the dialog the trade page shows. */
    private fun dialogText(page: Fragment) =
        await { page.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView }
            .let { texts(it).joinToString(" ") }

    /** Confirms on the confirmation page once its quote arrives and returns the result page's texts. */
    private fun confirm(trade: OcbsTradeActivity): String {
        val page = await { trade.supportFragmentManager.fragments.filterIsInstance<OcbsTradeConfirmFragment>().firstOrNull()?.view }
        await { page.findViewById<View>(R.id.btnConfirm).takeIf { it.isEnabled } }.performClick()
        return texts(await { trade.supportFragmentManager.findFragmentById(R.id.result_container)?.view }).joinToString(" ")
    }

    @Test
    fun buyRefusesAnAmountUnderTheMinimumThenBuysBtcWithTheUsdWallet() {
        backend.deposit(email, "USD", "1000")
        val (trade, page) = tradeScreen(0, "BTC")
        type(page, "0.5")
        preview(page)
        dialogText(page).let { assertTrue(it, it.contains("Under the minimum limit The amount must be at least 1.00 USD.")) }
        type(page, "100")
        preview(page)
        val result = confirm(trade)
        assertEquals(0, BigDecimal("900").compareTo(backend.freeBalance(email, "USD")))
        val btc = backend.freeBalance(email, "BTC")
        assertTrue(btc.signum() > 0)
        assertTrue(result, result.contains(btc.stripTrailingZeros().toPlainString()))
    }

    @Test
    fun sellRefusesMoreThanTheBalanceThenSellsHalfTheBtc() {
        backend.deposit(email, "BTC", "1")
        val (trade, page) = tradeScreen(1, "BTC")
        page.requireView().findViewById<View>(R.id.change_layout).performClick() // amount in BTC
        type(page, "2")
        preview(page)
        dialogText(page).let { assertTrue(it, it.contains("The sale amount is more than your available balance.")) }
        page.requireView().findViewById<View>(R.id.tvSell50).performClick()
        preview(page)
        val result = confirm(trade)
        assertEquals(0, BigDecimal("0.5").compareTo(backend.freeBalance(email, "BTC")))
        assertTrue(backend.freeBalance(email, "USD").signum() > 0)
        assertTrue(result, result.contains("0.5"))
    }
}
