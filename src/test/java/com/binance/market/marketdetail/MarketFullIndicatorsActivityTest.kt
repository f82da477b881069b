/*
 * Opens the full indicators screen from the pair detail. It checks that an interval switch, a
 * sub-indicator pick and the date header reach both the chart and the stored settings. The Flutter
 * chart entrypoint records method names from the candle and platform channels in one list. That
 * list is cleared just before the screen opens, so only this screen's calls count.
 */
package com.binance.market.marketdetail

import android.view.View
import android.widget.TextView
import com.binance.market.MarketTest
import com.binance.market.R
import com.binance.market.kline.extension.KViewInterval
import com.binance.market.kline.extension.getSubIndicator
import com.binance.skylinef.plugin.CandleMethodCodec
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import storage.prefs.SharedPreferenceManager

class MarketFullIndicatorsActivityTest : MarketTest() {
    private val chart = mutableListOf<String>()

    @Before
    fun chartApp() = DartExecutor.registerEntrypoint("main") { dart ->
        MethodChannel(dart, "skylinef/candle", CandleMethodCodec()).setMethodCallHandler { call, _ -> chart += call.method }
        // The platform channel carries indicator calls such as showMacd, encoded as JSON.
        MethodChannel(dart, "skylinef/platform", JSONMethodCodec.INSTANCE).setMethodCallHandler { call, _ -> chart += call.method }
    }

    @After
    fun noChartApp() = DartExecutor.registerEntrypoint("main", null)

    @Test
    fun switchesIntervalPicksASubIndicatorAndShowsTheServerDate() {
        val detail = pairDetail()
        await("pair") { detail.findViewById<TextView>(R.id.price).text.toString() == "30000.00" }
        detail.findViewById<View>(R.id.marketFullIndicators).performClick()
        // Drops the pair detail's own setCandles, so the waits below see only this screen's calls.
        chart.clear()
        val full = next(detail, MarketFullIndicatorsActivity::class.java)
        await("klines") { "setCandles" in chart }

        full.findViewById<View>(R.id.oneHour).performClick()
        assertEquals("1h", KViewInterval.getCurrentInterval(true))
        // A second setCandles marks the reload for the hourly interval.
        await("hourly klines") { chart.count { it == "setCandles" } >= 2 }

        full.findViewById<View>(R.id.portraitIndicators).performClick()
        // The indicator menu opens as a popup window, which is found through the application's
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.indicatorMACD).performClick()
        assertEquals("MACD", SharedPreferenceManager.getInstance().getSubIndicator())
        await("MACD on the chart") { "showMacd" in chart }

        // The header must show the server's date, matching today's date in this US pattern.
        val today = SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US).format(Date())
        await("server date") { full.findViewById<TextView>(R.id.portraitDate).text.toString() == today }
    }
}
