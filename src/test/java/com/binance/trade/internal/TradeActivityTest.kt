package com.binance.trade.internal

import com.binance.market.sdk.pojo.TradeBean
import com.binance.trade.internal.fragment.OrdersFragment
import com.components.basic.dialogs.BncCommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal
import com.binance.uikit.R as UiR

class TradeActivityTest : TradeTest() {
    @Test
    fun limitOrderIsPlacedAndShowsInOpenOrders() {
        val trade = s.openTrade(TradeBean.STATUS_BUY, TradeBean.TYPE_LIMIT, "2900")
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        assertEquals("2900", s.text(form, R.id.et_input_limit)) // the price handed in, as given
        s.press(form, "1")
        assertEquals("2900.00", s.text(form, R.id.et_input_total))

        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        s.waitFor("order placed") { trade.isFinishing }

        val orders = s.host(OrdersFragment())
        s.waitFor("open order row") { s.rows(orders.findViewById(R.id.orderListView)).size == 1 }
        val row = s.rows(orders.findViewById(R.id.orderListView)).single()
        assertEquals("Limit Buy", s.text(row, R.id.tvType))
        assertEquals(0, BigDecimal("7100").compareTo(s.backend.freeBalance(s.email, "USDT")))
    }

    @Test
    fun farLimitAsksForConfirmation() {
        val trade = s.openTrade(TradeBean.STATUS_SELL, TradeBean.TYPE_LIMIT, "20000")
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        s.press(form, "1")
        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        s.idle()

        val dialog = trade.supportFragmentManager.findFragmentByTag("showTradeTipDialog") as BncCommonDialog
        assertFalse(trade.isFinishing)
        dialog.requireView().findViewById<android.view.View>(UiR.id.rightButton).performClick()
        s.waitFor("order placed") { trade.isFinishing }
        // a sell limit below the price fills at once
        assertEquals(0, BigDecimal.ZERO.compareTo(s.backend.freeBalance(s.email, "BTC")))
    }

    @Test
    fun stopLimitOrderIsConfirmedAndRestsOpen() {
        val trade = s.openTrade(TradeBean.STATUS_SELL, TradeBean.TYPE_STOP)
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        for ((field, keys) in listOf(R.id.et_input_stop to "29000", R.id.et_input_limit to "29000", R.id.et_input_amount to "1")) {
            form.findViewById<android.view.View>(field).requestFocus() // tapped
            s.idle()
            s.press(form, keys)
        }
        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        s.idle()

        val dialog = trade.supportFragmentManager.findFragmentByTag("showTradeTipDialog") as BncCommonDialog
        dialog.requireView().findViewById<android.view.View>(UiR.id.rightButton).performClick()
        s.waitFor("order placed") { trade.isFinishing }
        val orders = s.host(OrdersFragment())
        s.waitFor("open stop order row") { s.rows(orders.findViewById(R.id.orderListView)).size == 1 }
        assertEquals(0, BigDecimal.ZERO.compareTo(s.backend.freeBalance(s.email, "BTC"))) // locked in the order
    }

    @Test
    fun amountOverTheBalanceIsRefused() {
        val trade = s.openTrade(TradeBean.STATUS_BUY, TradeBean.TYPE_MARKET)
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        s.press(form, "1")
        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()

        s.waitFor("error dialog") { trade.supportFragmentManager.findFragmentByTag("tradeErrorDialog") != null }
        val dialog = trade.supportFragmentManager.findFragmentByTag("tradeErrorDialog") as BncCommonDialog
        assertTrue(s.text(dialog.requireView(), UiR.id.tvAlert).contains("insufficient balance"))
        assertEquals(0, BigDecimal("10000").compareTo(s.backend.freeBalance(s.email, "USDT")))
    }
}
