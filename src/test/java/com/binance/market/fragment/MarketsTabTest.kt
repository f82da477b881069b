/*
 * Checks the Markets tab's USDT page. Header taps re-sort its three rows, and the last choice is
 * kept in shared preferences. The search box filters across every quote market until it is closed.
 * Rows are read as the asset text of each laid-out child of the page's RecyclerView, and every
 * step waits on the main looper until the expected list appears.
 */
package com.binance.market.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.storage.getMarketSort
import com.binance.dev.base.storage.getMarketSortBy
import com.binance.market.MarketTest
import com.binance.market.R
import org.junit.Assert.assertEquals
import org.junit.Test
import storage.prefs.SharedPreferenceManager

class MarketsTabTest : MarketTest() {

    private fun list(page: MarketsItemFragment) = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Only laid-out children are read, so this gives the visible rows in screen order, e.g.
     * ["BTC/USDT", "ETH/USDT", "LTC/USDT"].
     */
    private fun rows(page: MarketsItemFragment) = list(page).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.asset).text.toString() }
    }

    /**
     * Taps a sort header and waits until the rows match [expected]; a second tap on the same
     * header reverses the order.
     */
    private fun sortBy(page: MarketsItemFragment, id: Int, expected: List<String>) {
        page.requireView().findViewById<TextView>(id).performClick()
        await("rows $expected") { rows(page) == expected }
    }

    @Test
    fun quoteMarketListsItsProductsAndSortsThemByNameAndPrice() {
        val page = marketsTab()

        sortBy(page, R.id.sortName, listOf("BTC/USDT", "ETH/USDT", "LTC/USDT"))
        sortBy(page, R.id.sortName, listOf("LTC/USDT", "ETH/USDT", "BTC/USDT"))
        // The first price tap puts the cheapest pair first and the second tap the dearest, which
        // leaves BTC at 30000.00 on top.
        sortBy(page, R.id.sortPrice, listOf("LTC/USDT", "ETH/USDT", "BTC/USDT"))
        sortBy(page, R.id.sortPrice, listOf("BTC/USDT", "ETH/USDT", "LTC/USDT"))

        // The last choice, price descending, is what the preferences keep.
        assertEquals("price", SharedPreferenceManager.getInstance().getMarketSortBy())
        assertEquals("desc", SharedPreferenceManager.getInstance().getMarketSort())
        val price = list(page).getChildAt(0).findViewById<TextView>(R.id.price).text.toString()
        assertEquals("30000.00", price)
    }

    @Test
    fun searchFiltersTheListAndClosingItShowsTheMarketAgain() {
        val page = marketsTab()
        val markets = page.requireParentFragment()
        val tabs = markets.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        tabs.getTabAt(0)!!.select() // to another market and back: the page in front takes live updates
        await("the first tab in front") { markets.childFragmentManager.findFragmentByTag("f0")!!.isResumed }
        tabs.getTabAt(1)!!.select()
        // Waits until this page is resumed again before the query is typed.
        await("the USDT page in front") { page.isResumed }
        val search = markets.requireView().findViewById<android.view.View>(R.id.searchView)
        search.findViewById<android.view.View>(com.binance.uikit.R.id.bncSearchIcon).performClick()
        search.findViewById<android.widget.EditText>(com.binance.uikit.R.id.bncSearchEdit).setText("lite")

        // The rows are sorted because matches from different markets need not arrive in a fixed
        // order; "lite" finds the LTC pair of each quote market.
        await("Litecoin rows of every market") { rows(page).sorted() == listOf("LTC/BTC", "LTC/USD", "LTC/USDT") }

        // closed as the user leaves it, so the shared query is empty again
        search.findViewById<android.view.View>(com.binance.uikit.R.id.bncSearchClose).performClick()
        await("the USDT market again") { rows(page).size == 3 && rows(page).all { it.endsWith("/USDT") } }
    }

}
