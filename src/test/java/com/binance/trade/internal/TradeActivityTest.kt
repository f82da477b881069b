package com.binance.trade.internal

import com.binance.dev.base.TestApp
import com.binance.market.sdk.pojo.TradeBean
import com.binance.trade.internal.fragment.OrdersFragment
import com.components.basic.dialogs.BncCommonDialog
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal
import com.binance.uikit.R as UiR

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class TradeActivityTest {
    private lateinit var s: TradeSession

    @Before
    fun setUp() {
        s = TradeSession()
    }

    @After
    fun tearDown() {
        if (::s.isInitialized) s.close()
    }

    @Test
    fun limitOrderIsPlacedAndShowsInOpenOrders() {
        val trade = s.openTrade(TradeBean.STATUS_BUY, TradeBean.TYPE_LIMIT, "29000")
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        assertEquals("29000", s.text(form, R.id.et_input_limit)) // the price handed in, as given
        s.press(form, "0.1")
        assertEquals("2900.000", s.text(form, R.id.et_input_total))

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
        val trade = s.openTrade(TradeBean.STATUS_BUY, TradeBean.TYPE_LIMIT, "40000")
        val form = trade.findViewById<android.view.View>(R.id.scrollable_container)
        s.press(form, "0.1")
        form.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        s.idle()

        val dialog = trade.supportFragmentManager.findFragmentByTag("showTradeTipDialog") as BncCommonDialog
        assertFalse(trade.isFinishing)
        dialog.requireView().findViewById<android.view.View>(UiR.id.rightButton).performClick()
        s.waitFor("order placed") { trade.isFinishing }
        // a buy limit above the price fills at once at the price
        assertEquals(0, BigDecimal("7000").compareTo(s.backend.freeBalance(s.email, "USDT")))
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
