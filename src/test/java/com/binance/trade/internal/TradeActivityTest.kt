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
