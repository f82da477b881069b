/*
 * Exercises the BTCUSDT detail screen: its price header, order book, candle chart, depth chart and
 * favourite star, plus the depth presenter on its own. The chart runs as a Flutter entrypoint
 * registered before each test, and its handler records into chart the method names native code
 * sends on the candle channel. Tests wait on that list and on views while the backend publishes
 * trades and book changes. The entrypoint is unregistered after each test so later engines don't
 * start with it.
 */
package com.binance.market.marketdetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.datacentral.DataCentral
import com.binance.market.MarketTest
import com.binance.market.R
import com.binance.market.depth.DepthLiveData
import com.binance.market.depth.DepthPresenter
import com.binance.market.depth.DepthView
import com.binance.market.depth.KDepthFragment
import com.binance.market.depth.fullview.KDepthView
import com.binance.market.fragment.BookAndHistoryFragment
import com.binance.market.sdk.watchlist.PortfolioSymbolLoader
import com.binance.skylinef.plugin.CandleMethodCodec
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.Proxy

class MarketDetailActivityTest : MarketTest() {
    /**
     * Method names received by the chart's candle channel, in arrival order.
     */
    private val chart = mutableListOf<String>()

    @Before
    fun chartApp() = DartExecutor.registerEntrypoint("main") { dart ->
        MethodChannel(dart, "skylinef/candle", CandleMethodCodec()).setMethodCallHandler { call, _ -> chart += call.method }
    }

    @After
    fun noChartApp() = DartExecutor.registerEntrypoint("main", null)

    private fun MarketDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads [column] of the first order-book row on the book page tagged "f0". It returns null
     * while that page, its list or its first row is missing, so await keeps polling.
     */
    private fun bookRow(activity: MarketDetailActivity, column: Int): String? {
        val book = activity.supportFragmentManager.fragments.filterIsInstance<BookAndHistoryFragment>().single()
            .childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.book_list_view) ?: return null
        return book.getChildAt(0)?.findViewById<TextView>(column)?.text?.toString()
    }

    @Test
    fun showsHeaderChartAndOrderBookThenFollowsTheStreams() {
        val detail = pairDetail()

        await("price header") { detail.text(R.id.price) == "30000.00" }
        // The book's best bid and best ask sit 15.00 either side of the 30000.00 price.
        await("order book") { bookRow(detail, R.id.bidPrice) == "29985.00" && bookRow(detail, R.id.askPrice) == "30015.00" }
        await("klines on the chart") { "setCandles" in chart }

        // One trade at 31000.00 should move both the ticker header and the live candle.
        backend.marketTrade("BTCUSDT", "31000.00", "0.2")

        await("ticker price") { detail.text(R.id.price) == "31000.00" }
        await("live candle") { "updateCandleAuto" in chart }
    }

    @Test
    fun depthChartResyncsFromASnapshotWhenAnUpdateIsMissing() {
        val detail = pairDetail()
        detail.findViewById<View>(R.id.marketDetailDepth).performClick()
        lateinit var depth: KDepthView
        await("depth snapshot") {
            depth = detail.supportFragmentManager.fragments.filterIsInstance<KDepthFragment>().single().requireView().findViewById(R.id.depthView)
            depth.stockData.bids[0][0] == "29985.00"
        }

        // This level change is not published, so the next published change follows a missing
        // update; only a fresh snapshot can bring in the 29999.00 bid.
        backend.setBookLevel("BTCUSDT", true, "29999.00", "1.5", publish = false)
        backend.setBookLevel("BTCUSDT", true, "29990.00", "2.0")

        // Both bids showing, best first, shows the depth was rebuilt from a snapshot.
        await("resynced depth") { depth.stockData.bids.take(2).map { it[0] } == listOf("29999.00", "29990.00") }
    }

    @Test
    fun favouriteWhileLoggedOutStaysOnTheDevice() {
        val detail = pairDetail()
        await("pair") { detail.text(R.id.price) == "30000.00" }

        detail.findViewById<View>(R.id.favTab).performClick()

        // The watchlist loader held by DataCentral, which the setup cleared before this test.
        val watchlist = DataCentral.getOrCreate(PortfolioSymbolLoader::class.java)!!
        await("local watchlist") { watchlist.getCurrentValue()?.last() == "BTCUSDT" } // after the device's default list
        assertTrue(detail.findViewById<View>(R.id.imgFav).isSelected)
        assertNull(shadowOf(detail).nextStartedActivity) // no login asked
    }

    @Test
    fun favouriteWhileLoggedInIsSavedOnTheBackendAndRemovedAgain() {
        login()
        val detail = pairDetail()
        await("pair") { detail.text(R.id.price) == "30000.00" }

        detail.findViewById<View>(R.id.favTab).performClick()
        // The backend's list and the selected star must both reflect the favourite before the next
        // tap.
        await("saved favourite") { backend.favouritesOf(email) == listOf("BTCUSDT") && detail.findViewById<View>(R.id.imgFav).isSelected }

        Thread.sleep(600) // the star drops taps within 500 ms (wall clock) of the last one
        detail.findViewById<View>(R.id.favTab).performClick()
        await("removed favourite") { backend.favouritesOf(email).isEmpty() && !detail.findViewById<View>(R.id.imgFav).isSelected }
    }

    @Test
    fun depthSnapshotThatFailsHidesTheProgressAndTheNextGapFetchesAgain() {
        var shown = 0
        var hidden = 0
        val disposables = CompositeDisposable()
        // A DepthView built by reflection. It counts showProgress and hideProgress calls, hands
        // out one CompositeDisposable for getDisposables and answers null to every other method.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DepthView::class.java)) { _, method, _ ->
            when (method.name) {
                "showProgress" -> shown++
                "hideProgress" -> hidden++
                "getDisposables" -> return@newProxyInstance disposables
            }
            null
        } as DepthView
        val presenter = DepthPresenter(view, DepthLiveData())
        // With the backend down, the snapshot fetched for the reported gap fails.
        backend.shutdown() // the snapshot request fails
        presenter.onError("BTCUSDT")
        // The failed fetch must still hide the progress.
        await("progress hidden") { hidden == 1 }
        // A second gap must fetch again, which shows the progress a second time.
        presenter.onError("BTCUSDT")
        assertEquals(2, shown)
    }
}
