/*
 * Places spot orders from the trade screen and checks free balances on the backend afterwards. The
 * user is signed in with 2FA bound and KYC done, as the buy-button comment notes. Each test fills
 * the form with press, taps confirm and, where a tip dialog appears, accepts it; the screen
 * finishing marks the order as placed. The assertions imply starting balances of 10000 USDT and 1
 * BTC and a market price of 30000.
 */
package com.binance.trade.internal

import com.binance.market.sdk.pojo.TradeBean
import com.binance.trade.internal.activity.TradeActivity
import com.components.basic.dialogs.BncCommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal
import com.binance.uikit.R as UiR

class TradeActivityTest : TradeTest() {
    @Test
    fun marketBuyIsPlacedFromThePairDetailsBuyButton() {
        val detail = pairDetail()
        await("pair") { text(detail.window.decorView, com.binance.market.R.id.price) == "30000.00" }
        detail.findViewById<android.view.View>(com.binance.market.R.id.btnBuy).performClick() // signed in, 2FA bound, KYC done
        // Idles so the form is ready before keys are pressed.
        val trade = next(detail, TradeActivity::class.java).also { idle() }
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        press(form, "0.1")

        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        await("order placed") { trade.isFinishing }
        // 0.1 BTC at 30000 costs 3000 USDT, so 10000 - 3000 = 7000.
        assertEquals(0, BigDecimal("7000").compareTo(backend.freeBalance(email, "USDT")))
        // 1 + 0.1 - 0.1 × 0.001 = 1.0999 BTC.
        assertEquals(0, BigDecimal("1.0999").compareTo(backend.freeBalance(email, "BTC"))) // less the 0.1 % fee
    }

    @Test
    fun farLimitAsksForConfirmation() {
        // A sell limit at 20000 is a third under the 30000 market price, so the screen asks before
        // placing it.
        val trade = openTrade(TradeBean.STATUS_SELL, TradeBean.TYPE_LIMIT, "20000")
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        press(form, "1")
        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        idle()

        val dialog = trade.supportFragmentManager.findFragmentByTag("showTradeTipDialog") as BncCommonDialog
        // The order isn't placed until the dialog is accepted.
        assertFalse(trade.isFinishing)
        dialog.requireView().findViewById<android.view.View>(UiR.id.rightButton).performClick()
        await("order placed") { trade.isFinishing }
        // a sell limit below the price fills at once
        assertEquals(0, BigDecimal.ZERO.compareTo(backend.freeBalance(email, "BTC")))
    }

    @Test
    fun stopLimitOrderIsConfirmedAndRestsOpen() {
        val trade = openTrade(TradeBean.STATUS_SELL, TradeBean.TYPE_STOP)
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        // Each field gets focus first, as a tap would give it, so the keypad types into that
        // field.
        for ((field, keys) in listOf(R.id.et_input_stop to "29000", R.id.et_input_limit to "29000", R.id.et_input_amount to "1")) {
            form.findViewById<android.view.View>(field).requestFocus() // tapped
            idle()
            press(form, keys)
        }
        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        idle()

        // A stop-limit order also asks for confirmation before it is placed.
        val dialog = trade.supportFragmentManager.findFragmentByTag("showTradeTipDialog") as BncCommonDialog
        dialog.requireView().findViewById<android.view.View>(UiR.id.rightButton).performClick()
        await("order placed") { trade.isFinishing }
        assertEquals(0, BigDecimal.ZERO.compareTo(backend.freeBalance(email, "BTC"))) // locked in the order
    }

    @Test
    fun amountOverTheBalanceIsRefused() {
        // A market buy of 1 BTC at about 30000 needs more than the 10000 USDT held.
        val trade = openTrade(TradeBean.STATUS_BUY, TradeBean.TYPE_MARKET)
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        press(form, "1")
        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()

        await("error dialog") { trade.supportFragmentManager.findFragmentByTag("tradeErrorDialog") != null }
        val dialog = trade.supportFragmentManager.findFragmentByTag("tradeErrorDialog") as BncCommonDialog
        assertTrue(text(dialog.requireView(), UiR.id.tvAlert).contains("insufficient balance"))
        // Nothing was spent.
        assertEquals(0, BigDecimal("10000").compareTo(backend.freeBalance(email, "USDT")))
    }
}
