/*
 * Checks the Orders tab against orders on the backend: an open order cancelled from its row,
 * cancel-all from the tab, and the history page with a market fill and a side filter. Orders are
 * placed first, either through the app's OrderApi (blocking on the first result) or directly on
 * the backend. The tab is then opened, and each step waits until a list shows the expected row
 * count. The assertions imply starting free balances of 10000 USDT and 1 BTC, which any cancel
 * must restore.
 */
package com.binance.trade.internal

import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.trade.internal.activity.OrderDetailActivity
import com.binance.trade.internal.orderapi.OrderApi
import com.components.basic.dialogs.BncCommonDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal
import com.binance.uikit.R as UiR

class OrdersFragmentTest : TradeTest() {
    /**
     * Places a BTCUSDT order through the app's order API and blocks until the first response; the
     * price stays empty for market orders.
     */
    private fun place(side: String, type: String, qty: String, price: String = "") =
        OrderApi.placeOrder("BTCUSDT", side, type, price, "", qty).blockingFirst()

    @Test
    fun openOrderIsCancelledFromItsRow() {
        place("BUY", "LIMIT", "0.1", "25000")
        val orders = ordersTab()
        // A lambda, so each call finds the list again, since it may not be in the view yet.
        val list = { orders.requireView().findViewById<View>(R.id.orderListView) }
        await("open order row") { list() != null && rows(list()).size == 1 }

        rows(list()).single().findViewById<View>(R.id.swipeDelete).performClick()

        await("row removed") { rows(list()).isEmpty() }
        // The buy of 0.1 at 25000 had locked 2500 USDT; cancelling returns the free balance to
        // 10000.
        assertEquals(0, BigDecimal("10000").compareTo(backend.freeBalance(email, "USDT")))
    }

    @Test
    fun cancelAllFromTheTabEmptiesTheOpenOrders() {
        // Placed on the backend directly: the buy locks 2500 USDT and the sell locks 0.5 BTC.
        backend.placeLimitOrder(email, "BTC", "USDT", "BUY", "0.1", "25000")
        backend.placeLimitOrder(email, "BTC", "USDT", "SELL", "0.5", "40000")
        val orders = ordersTab()
        val list = { orders.requireView().findViewById<View>(R.id.orderListView) }
        await("two open rows") { list() != null && rows(list()).size == 2 }

        orders.requireView().findViewById<View>(com.binance.dev.base.R.id.rightView).performClick()
        // Lets the tap's confirmation dialog appear before it is looked up by tag.
        idle()
        val dialog = orders.requireActivity().supportFragmentManager.findFragmentByTag("deleteAllOpenOrders") as BncCommonDialog
        dialog.requireView().findViewById<View>(UiR.id.rightButton).performClick()

        await("rows removed") { rows(list()).isEmpty() }
        assertEquals(0, BigDecimal("10000").compareTo(backend.freeBalance(email, "USDT")))
        // Both locks are released, so 10000 USDT and 1 BTC are free again.
        assertEquals(0, BigDecimal.ONE.compareTo(backend.freeBalance(email, "BTC")))
    }

    @Test
    fun marketOrderLandsInHistoryWithItsFill() {
        place("BUY", "MARKET", "0.1")
        val orders = ordersTab()
        // Page 1 of the tab's pager is the order history.
        orders.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(com.binance.dev.base.R.id.viewPager).setCurrentItem(1, false)
        val history = { orders.requireView().findViewById<View>(R.id.orderHistoryListView) }
        await("history row") { history() != null && rows(history()).size == 1 }
        val row = rows(history()).single()
        assertEquals("Market Buy", text(row, R.id.tvType))
        assertEquals("100%", text(row, R.id.tvPercent))

        row.performClick()
        val detail = next(orders.requireActivity(), OrderDetailActivity::class.java)
        val fills = detail.findViewById<RecyclerView>(R.id.recyclerView)
        await("fill row") { fills.childCount == 1 }
        // Grouping commas are stripped before comparing, so the check does not depend on how
        // thousands are shown.
        assertEquals("30000.00000000", text(fills.getChildAt(0), R.id.tvPrice).replace(",", ""))
        assertEquals("0.10000000", text(fills.getChildAt(0), R.id.tvAmount))
    }

    @Test
    fun historyIsFilteredBySide() {
        place("BUY", "MARKET", "0.1")
        place("SELL", "MARKET", "0.2")
        val orders = ordersTab()
        orders.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(com.binance.dev.base.R.id.viewPager).setCurrentItem(1, false)
        val history = { orders.requireView().findViewById<View>(R.id.orderHistoryListView) }
        await("two history rows") { history() != null && rows(history()).size == 2 }

        orders.requireView().findViewById<View>(com.binance.dev.base.R.id.rightView).performClick()
        idle()
        val sheet = orders.requireActivity().supportFragmentManager.findFragmentByTag("openFilterBottomDialog")!!
        await("filter page") { sheet.childFragmentManager.fragments.isNotEmpty() }
        val page = sheet.childFragmentManager.fragments.first().requireView()
        val sides = page.findViewById<RadioGroup>(R.id.typeGroup)
        // Picks the third option of the side group, which this test expects to keep only sells.
        sides.check(sides.getChildAt(2).id)
        page.findViewById<View>(R.id.apply).performClick()

        // Of the buy and the sell, only the sell row is left.
        await("sell only") { rows(history()).size == 1 }
        assertEquals("Market Sell", text(rows(history()).single(), R.id.tvType))
    }
}
