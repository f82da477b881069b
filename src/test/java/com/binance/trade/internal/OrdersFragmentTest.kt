package com.binance.trade.internal

import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.trade.api.TradeNavigator
import com.binance.trade.internal.activity.OrderDetailActivity
import com.binance.trade.internal.fragment.OrdersFragment
import com.binance.trade.internal.orderapi.OrderApi
import module.core.service.api.ServiceLocator
import com.components.basic.dialogs.BncCommonDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import com.binance.uikit.R as UiR

class OrdersFragmentTest : TradeTest() {
    private fun place(side: String, type: String, qty: String, price: String = "") =
        OrderApi.placeOrder("BTCUSDT", side, type, price, "", qty).blockingFirst()

    @Test
    fun ordersTabIsFoundThroughTheServiceLocatorAndCountsOpenOrders() {
        place("BUY", "LIMIT", "0.1", "25000")
        val navigator = ServiceLocator.getService(TradeNavigator::class.java)
        assertEquals(OrdersFragment::class.java, navigator.spotFragmentClass)

        var count: Int? = null
        navigator.subscribeProgress { n, _ -> count = n }
        s.waitFor("open order count") { count != null }
        assertEquals(1, count)
    }

    @Test
    fun openOrderIsCancelledFromItsRow() {
        place("BUY", "LIMIT", "0.1", "25000")
        val orders = s.host(OrdersFragment())
        val list = { orders.findViewById<View>(R.id.orderListView) }
        s.waitFor("open order row") { list() != null && s.rows(list()).size == 1 }

        s.rows(list()).single().findViewById<View>(R.id.swipeDelete).performClick()

        s.waitFor("row removed") { s.rows(list()).isEmpty() }
        assertEquals(0, BigDecimal("10000").compareTo(s.backend.freeBalance(s.email, "USDT")))
    }

    @Test
    fun cancelAllFromTheTabEmptiesTheOpenOrders() {
        s.backend.placeLimitOrder(s.email, "BTC", "USDT", "BUY", "0.1", "25000")
        s.backend.placeLimitOrder(s.email, "BTC", "USDT", "SELL", "0.5", "40000")
        val orders = s.host(OrdersFragment())
        val list = { orders.findViewById<View>(R.id.orderListView) }
        s.waitFor("two open rows") { list() != null && s.rows(list()).size == 2 }

        orders.findViewById<View>(com.binance.dev.base.R.id.rightView).performClick()
        s.idle()
        val dialog = orders.supportFragmentManager.findFragmentByTag("deleteAllOpenOrders") as BncCommonDialog
        dialog.requireView().findViewById<View>(UiR.id.rightButton).performClick()

        s.waitFor("rows removed") { s.rows(list()).isEmpty() }
        assertEquals(0, BigDecimal("10000").compareTo(s.backend.freeBalance(s.email, "USDT")))
        assertEquals(0, BigDecimal.ONE.compareTo(s.backend.freeBalance(s.email, "BTC")))
    }

    @Test
    fun marketOrderLandsInHistoryWithItsFill() {
        place("BUY", "MARKET", "0.1")
        val orders = s.host(OrdersFragment())
        orders.findViewById<androidx.viewpager2.widget.ViewPager2>(com.binance.dev.base.R.id.viewPager).setCurrentItem(1, false)
        val history = { orders.findViewById<View>(R.id.orderHistoryListView) }
        s.waitFor("history row") { history() != null && s.rows(history()).size == 1 }
        val row = s.rows(history()).single()
        assertEquals("Market Buy", s.text(row, R.id.tvType))
        assertEquals("100%", s.text(row, R.id.tvPercent))

        row.performClick()
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(orders).nextStartedActivity).setup().get()
        val fills = detail.findViewById<RecyclerView>(R.id.recyclerView)
        s.waitFor("fill row") { fills.childCount == 1 }
        assertEquals("30000.00000000", s.text(fills.getChildAt(0), R.id.tvPrice).replace(",", ""))
        assertEquals("0.10000000", s.text(fills.getChildAt(0), R.id.tvAmount))
    }

    @Test
    fun historyIsFilteredBySide() {
        place("BUY", "MARKET", "0.1")
        place("SELL", "MARKET", "0.2")
        val orders = s.host(OrdersFragment())
        orders.findViewById<androidx.viewpager2.widget.ViewPager2>(com.binance.dev.base.R.id.viewPager).setCurrentItem(1, false)
        val history = { orders.findViewById<View>(R.id.orderHistoryListView) }
        s.waitFor("two history rows") { history() != null && s.rows(history()).size == 2 }

        orders.findViewById<View>(com.binance.dev.base.R.id.rightView).performClick()
        s.idle()
        val sheet = orders.supportFragmentManager.findFragmentByTag("openFilterBottomDialog")!!
        s.waitFor("filter page") { sheet.childFragmentManager.fragments.isNotEmpty() }
        val page = sheet.childFragmentManager.fragments.first().requireView()
        val sides = page.findViewById<RadioGroup>(R.id.typeGroup)
        sides.check(sides.getChildAt(2).id)
        page.findViewById<View>(R.id.apply).performClick()

        s.waitFor("sell only") { s.rows(history()).size == 1 }
        assertEquals("Market Sell", s.text(s.rows(history()).single(), R.id.tvType))
    }
}
