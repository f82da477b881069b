/*
 * Checks the chart plugin's two Flutter method channels against a Dart side played by a registered
 * entrypoint. The "skylinef/candle" channel uses CandleMethodCodec and the "skylinef/platform"
 * channel uses JSON. Every call that side receives lands in received. It answers each
 * updateCandleAuto by invoking showCandle with the same candle, and the plugin passes that candle
 * to the handler that records into selected. The entrypoint is registered before the engine is
 * created and the plugin added, and it is removed after each test.
 */
package com.binance.skylinef.plugin

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SkylinefPluginTest {
    private val received = ArrayList<MethodCall>()
    private val selected = ArrayList<Candle?>()
    /**
     * Kept so a test can call native code from the Dart side.
     */
    private var candleChannel: MethodChannel? = null
    private val plugin = SkylinefPlugin()
    private lateinit var engine: FlutterEngine

    /**
     * One sample candle; the tests vary it with copy.
     */
    private val candle = Candle(101.5, 99.0, 98.25, 100.0, 12.0, 1200.0, 1_700_000_000_000, 1_700_000_059_999)

    @Before
    fun setUp() {
        // the chart app's Dart side: records what native sends and answers a new candle with showCandle
        DartExecutor.registerEntrypoint("main") { dart ->
            candleChannel = MethodChannel(dart, "skylinef/candle", CandleMethodCodec()).apply {
                setMethodCallHandler { call, _ ->
                    received.add(call)
                    // Echoes the candle back as showCandle, the path by which a shown candle
                    // returns to native code.
                    if (call.method == "updateCandleAuto") invokeMethod("showCandle", call.arguments)
                }
            }
            MethodChannel(dart, "skylinef/platform", JSONMethodCodec.INSTANCE).setMethodCallHandler { call, _ -> received.add(call) }
        }
        engine = FlutterEngineFactory.createEngine(RuntimeEnvironment.getApplication(), "skylinef")
        // Set before the plugin joins the engine, so candles coming back from Dart have somewhere
        // to go.
        plugin.setCandleHandler(ChartPluginRegistry { selected.add(it) })
        engine.plugins.add(plugin)
    }

    @After
    fun tearDown() = DartExecutor.registerEntrypoint("main", null)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun candlesReachTheChartAndTheShownCandleComesBack() {
        // Two candles that differ from the sample in close and openTime, so the equality checks
        // below can tell them apart.
        val history = listOf(candle.copy(close = 99.5), candle.copy(openTime = 1_700_000_060_000))
        plugin.candleChannelHandler.setCandles(history)
        plugin.candleChannelHandler.updateCandleAuto(candle)
        // Channel messages are delivered on the main looper, so nothing is received until it runs.
        idle()

        assertEquals(listOf("setCandles", "updateCandleAuto"), received.map { it.method })
        assertEquals(history, received[0].arguments)
        assertEquals(candle, received[1].arguments)
        // The echoed updateCandleAuto comes back as exactly one selected candle.
        assertEquals(listOf(candle), selected)
    }

    @Test
    fun macdSettingsGoAsJsonWithTheirCycles() {
        plugin.indicatorHandler.showMacd(1, 2, 3, 1.0, 1.5, "DIF", "DEA", "MACD", 12, 26, 9)
        idle()

        // The MACD settings arrive as a JSONObject on the platform channel. The checks tie the 7th
        // argument to demName, the 5th to demWidth and the last three to x, y and z.
        val args = received.single { it.method == "showMacd" }.arguments as JSONObject
        assertEquals("DEA", args.getString("demName"))
        assertEquals(1.5, args.getDouble("demWidth"), 0.0)
        assertEquals(listOf(12, 26, 9), listOf(args.getInt("x"), args.getInt("y"), args.getInt("z")))
    }

    @Test
    fun noCandleIsForwardedOnceThePluginIsRemoved() {
        // Removing the plugin leaves the candle channel with no native handler.
        engine.plugins.remove(SkylinefPlugin::class.java)
        var notImplemented = false
        candleChannel!!.invokeMethod("showCandle", candle, object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            // With no handler, the call is answered as not implemented.
            override fun notImplemented() { notImplemented = true }
        })
        idle()

        assertTrue(notImplemented)
        assertTrue(selected.isEmpty())
    }
}
