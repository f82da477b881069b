package com.binance.skylinef.plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.binance.skylinef.plugin.chart.CandleChannel
import com.binance.skylinef.plugin.chart.ChartStyleChannel
import com.binance.skylinef.plugin.chart.CloseStyle
import com.binance.skylinef.plugin.chart.FloatingWindowStyle
import com.binance.skylinef.plugin.chart.IndicatorChannel

/**
 * extends [FlutterPlugin]
 */
class SkylinefPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * channels
     */
    private var platformChannel: MethodChannel? = null
    private var candleChannel: MethodChannel? = null

    /**
     * channel name prefix
     */
    private val channelName = "skylinef"

    /**
     * channel handlers
     */
    val indicatorHandler = IndicatorChannel()
    val candleChannelHandler = CandleChannel()
    val chartStyleHandler = ChartStyleChannel()
    val floatingWindowStyleHandler = FloatingWindowStyle()
    val closeStyleHandler = CloseStyle()

    /**
     * receives the candle of showCandle calls
     */
    private var candleHandler: ChartPluginRegistry? = null

    //candle method
    private val showCandleMethod = "showCandle"

    /**
     * Both channels route calls to this plugin's onMethodCall. The platform channel is JSON-coded
     * and shared with four handlers. The candle channel uses CandleMethodCodec, so its arguments
     * decode to Candle or List<Candle>.
     */
    private fun setUpChannels(messenger: BinaryMessenger) {
        platformChannel =
            MethodChannel(messenger, "${channelName}/platform", JSONMethodCodec.INSTANCE)

        // This cannot be null here, as it was assigned just above.
        platformChannel!!.setMethodCallHandler(this)

        platformChannel?.let {
            indicatorHandler.setChannel(it)
            chartStyleHandler.setChannel(it)
            floatingWindowStyleHandler.setChannel(it)
            closeStyleHandler.setChannel(it)
        }

        candleChannel = MethodChannel(messenger, "${channelName}/candle", CandleMethodCodec())

        candleChannel?.let {
            candleChannelHandler.setChannel(it)
        }

        candleChannel?.setMethodCallHandler(this)
    }

    /**
     * Handlers are cleared first so the messenger stops delivering to this plugin before the
     * references are dropped.
     */
    private fun tearDownChannels() {
        platformChannel?.setMethodCallHandler(null)
        candleChannel?.setMethodCallHandler(null)

        platformChannel = null
        candleChannel = null
    }

    /**
     * Passing null leaves showCandle calls unforwarded.
     */
    fun setCandleHandler(handler: ChartPluginRegistry?) {
        candleHandler = handler
    }

    /**
     * Sets up the channels on the engine's messenger.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Each attach builds new channels and replaces the references from any earlier attach.
        setUpChannels(binding.binaryMessenger);
    }

    /**
     * Releases the channels.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        tearDownChannels()
    }

    /**
     * Handles calls of both channels; only showCandle is acted on.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            showCandleMethod -> {
                // Arguments that are not a single Candle reach register as null. This covers a
                // list from the candle channel and JSON from the platform channel. No answer is
                // sent: CandleMethodCodec encodes no reply, so the candle channel cannot carry one.
                candleHandler?.register(call.arguments as? Candle?)
            }
            else -> result.notImplemented()
        }
    }
}
