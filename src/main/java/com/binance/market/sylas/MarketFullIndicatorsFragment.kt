/*
 * Shows a candlestick chart drawn by an embedded Flutter engine inside a fragment, and drives it
 * from a presenter and a live websocket worker. The engine is created in onCreate, and initViews
 * adds a FlutterView to the layout. initData settles symbol, interval and sizes from arguments,
 * saved state or a pending switch, then attaches the view and registers the plugin. Candle lists
 * flow from the presenter through the candles LiveData into candleList, and reach the chart only
 * after the first frame has rendered. Single live candles reach the chart only after onChartReady.
 * Indicator choices are persisted in SharedPreferenceManager and reported to an optional
 * IndicatorListener.
 */
package com.binance.market.sylas

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.binance.datacentral.ValueCallback2
import com.binance.dev.base.extensions.getTradeTypeFrom
import com.binance.dev.base.extensions.setTradeTypeFrom
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.AppStyle
import com.binance.market.kline.extension.setMainIndicator
import com.binance.market.kline.extension.setSubIndicator
import com.binance.imageloader.loadResource
import com.binance.market.R
import com.binance.market.kline.extension.getMainIndicator
import com.binance.market.kline.extension.getSubIndicator
import com.binance.market.sdk.watchlist.WssUrlLoader
import com.binance.skylinef.plugin.Candle
import com.binance.skylinef.plugin.ChartPluginRegistry
import com.binance.skylinef.plugin.FlutterEngineFactory
import com.binance.skylinef.plugin.SkylinefPlugin
import storage.prefs.SharedPreferenceManager
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import java.util.Locale

/**
 * Passes itself as the SkylineView to the SkylinePresenter and SkylineWebSocketWorker it builds,
 * and receives their loading, failure, readiness and candle callbacks.
 */
class MarketFullIndicatorsFragment : BaseAppFragment(), SkylineView {

  companion object {
    /**
     * Arguments are set only when non-null; with none, initData leaves symbol and interval empty
     * and sizes at their defaults. The listener is stored before any view exists.
     */
    fun newInstance(
      argument: Bundle?,
      listener: IndicatorListener?
    ): MarketFullIndicatorsFragment {
      val fragment = MarketFullIndicatorsFragment ()
      if (argument != null) {
        fragment.arguments = argument
      }
      fragment.setIndicatorListener (listener)
      return fragment
    }
  }

  /**
   * Receives the current main and sub indicator pair after every setMainIndicator or
   * setSubIndicator call, including the calls applyChartStyle makes when restoring preferences.
   */
  interface IndicatorListener {
    fun onIndicatorChanged(mainIndicator: String, subIndicator: String)
  }

  /**
   * Set once by the first-frame listener in initData. Until then, candle lists are only buffered
   * in candleList and are not sent to the plugin.
   */
  private var firstFrameRendered = false
  /**
   * Set by onChartReady and cleared by performSwitch, so onCandleUpdate drops live candles while
   * the chart is empty or switching.
   */
  private var chartReady = false

  // Args
  private var pendingArguments: Bundle? = null

  /**
   * True from the end of initData until onDestroyView; switchSymbol uses it to choose between
   * switching now and deferring through pendingArguments.
   */
  private var viewCreated = false
  private var listener: IndicatorListener? = null

  @ColorInt
  private fun resolveColor(context: Context, colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
  }

  /**
   * Runs on the first rendered frame and after every performSwitch. Interval "time" selects line
   * mode with only the AVG line. Any other interval selects candle mode and restores the persisted
   * main indicator. The persisted sub indicator is restored in both cases, so every call persists
   * values again and notifies the listener.
   */
  private fun applyChartStyle() {
    if (interval == "time") {
      skylinePlugin.chartStyleHandler.setLineMode(true)
      skylinePlugin.indicatorHandler.clearMainIndicators()
      skylinePlugin.indicatorHandler.showAvg(0, Color.parseColor("#bfF0C80C"), 1.0, "AVG")
      skylinePlugin.chartStyleHandler.setSubGraphWeight(0)
    } else {
      skylinePlugin.chartStyleHandler.setLineMode(false)
      skylinePlugin.chartStyleHandler.setSubGraphWeight(1)
      skylinePlugin.indicatorHandler.clearMainIndicators()
      // Only a non-"BLANK" value is applied; clearMainIndicators above has already left the main
      // graph empty for "BLANK".
      var main = SharedPreferenceManager.getInstance ().getMainIndicator()
      if (main != "BLANK") {
        setMainIndicator(main)
      }
    }
    setSubIndicator(SharedPreferenceManager.getInstance ().getSubIndicator())
    // Example: "1d", "1w" and "1M" show "MM/dd/yyyy", while "15m" falls to the 12-hour date and
    // time pattern.
    if (interval == "1d" || interval == "1w" || interval == "1M") {
      skylinePlugin.chartStyleHandler.setTimePattern("MM/dd/yyyy")
    } else {
      skylinePlugin.chartStyleHandler.setTimePattern("MM/dd hh:mm a")
    }

    // 主图
    val settings = skylinePlugin.chartStyleHandler
    // These weights are set after the mode branch and after setSubIndicator, so the sub graph
    // weight is 1 when this method returns, in "time" mode too.
    settings.setMainGraphWeight(3)
    settings.setSubGraphWeight(1)
    // tickSize and minTrade come from arguments, saved state or switchSymbol, with defaults 8 and
    // 4.
    settings.setTickSize(tickSize)
    settings.setLotSize(minTrade)
    settings.setFont("Din")
    settings.setVolumeShowTextValues(true)
    settings.showOnlyCenterAxisValue(true)
    settings.setLineModeChangeColor(true)
    settings.setLineModeLineWidth(1.5)
    settings.setLineModePointInnerRadius(4.0)
    settings.setLineModePointOuterRadius(8.0)

    // under cursor
    settings.enableCrosslineHover(true)
    // A zero duration passed to the crossline hover setting.
    settings.setCrosslineHoverDuration(0)
    settings.sendCrosslineCandleToPlatform(true)

    // Comes from the justShowPortraitCrossLine parameter of switchSymbol, or from the
    // "bundle_kline_just_show_vertical" key.
    settings.setCrosslineVerticalOnly(justShowVerticalCrossLine)

    settings.showCloseInfo(true)
    settings.showWatermarkLogo(0)
    // Skipped when the fragment has no context; the chart then keeps whatever colours it already
    // had.
    context?.let { ctx ->
      val darkBg = resolveColor (ctx, R.color.grey_1000)
      settings.setBackgroundColor(darkBg)
      settings.setBorderColor(resolveColor (ctx, R.color.grey_800))

      settings.setAxisTextColor(resolveColor (ctx, R.color.grey_500))
      settings.setAxisIndicatorTextStartPadding(20.0)

      settings.setAxisTextEndPadding(20.0)

      settings.setLineModeFillStartColor(resolveColor (ctx, R.color.transparent))
      settings.setLineModeFillEndColor(resolveColor (ctx, R.color.transparent))

      settings.setCrosslineColor(resolveColor (ctx, R.color.grey_0))
      settings.setCrosslineTextColor(resolveColor (ctx, R.color.grey_1000))
      settings.setCrosslineTextRectColor(resolveColor (ctx, R.color.grey_0))

      var positiveColor = resolveColor (ctx, R.color.green_400)
      // Same RGB as the increase colour with alpha 40 out of 255; the decrease colour below is
      // derived the same way.
      var positiveColorFade = Color.argb(40, Color.red(positiveColor), Color.green(positiveColor), Color.blue(positiveColor))

      var negativeColor = resolveColor (ctx, R.color.red_500)
      var negativeColorFade = Color.argb(40, Color.red(negativeColor), Color.green(negativeColor), Color.blue(negativeColor))

      // 颜色
      settings.setIncreaseColor(positiveColor)
      settings.setIncreaseTransparentColor(positiveColorFade)
      settings.setDecreaseColor(negativeColor)
      settings.setDecreaseTransparentColor(negativeColorFade)

      settings.setMarkTextColor (Color.TRANSPARENT)

      settings.setLineModeLineColor(resolveColor (ctx, R.color.blue_400))
      // Runs after the earlier setLineModeChangeColor(true), so whenever a context exists the
      // final value is false.
      settings.setLineModeChangeColor(false)
    }

    val indicators = skylinePlugin.indicatorHandler
    // The indicator decimal size is never below 6: a tickSize of 2 gives 6, and a tickSize of 8
    // gives 8.
    indicators.setIndicatorDecimalSize(if (tickSize <= 6) 6 else tickSize)

    var closeStyle = skylinePlugin.closeStyleHandler
    // All four colours are Color.TRANSPARENT, so the close label, line and text draw invisibly.
    closeStyle.setCloseTextColor(Color.TRANSPARENT)
    closeStyle.setCloseLabelSolidColor(Color.TRANSPARENT)
    closeStyle.setCloseLabelStrokeColor(Color.TRANSPARENT)
    closeStyle.setCloseLineColor(Color.TRANSPARENT)
    closeStyle.setCloseTriangleVisible(false)

    closeStyle.setCloseLabelPadding(3.0)
    closeStyle.setCloseTextContainerRadius(50.0)

    val theme = skylinePlugin.floatingWindowStyleHandler

    // Like the block above, this block is skipped without a context; the floating window is still
    // enabled below.
    context?.let { ctx ->
      theme.setFloatingWindowStrokeColor(resolveColor (ctx, R.color.grey_700))
      theme.setFloatingWindowSolidColor(resolveColor (ctx, R.color.grey_700))
      theme.setFloatingWindowLeftTextColor(resolveColor (ctx, R.color.grey_500))
      theme.setFloatingWindowRightTextColor(resolveColor (ctx, R.color.grey_0))
    }

    theme.setFloatingWindowEnable(true)
  }

  /**
   * Called from hideLoading, so the primary background set by performSwitch shows only while
   * loading.
   */
  private fun clearBackground() {
    flutterView?.setBackgroundColor(Color.TRANSPARENT)
  }

  /**
   * Points the worker at the new symbol and interval, then disconnects it. Next it empties the
   * buffered and LiveData candles, clears the chart, and resets chartReady so that stale live
   * candles are dropped. It then reapplies the style for the new interval and removes the
   * WssUrlLoader view model.
   */
  private fun performSwitch() {
    setPrimaryBackground()
    worker?.setSymbol(symbol)
    worker?.setInterval(interval)
    worker?.disconnect()

    // Clear last result
    candleList.clear()
    candles.value = arrayListOf ()
    skylinePlugin.candleChannelHandler.clearCandles()
    chartReady = false

    // Update style
    applyChartStyle()

    withViewModelAgent { removeViewModel(WssUrlLoader::class.java) }
    AppLogger.logDebug(logTag, "perform switch $symbol $interval")
  }

  private fun setPrimaryBackground() {
    // appContext!! throws when no application context is available.
    flutterView?.setBackgroundColor(ContextCompat.getColor(appContext!!, R.color.primary_background));
  }

  /**
   * Persists the choice before drawing it. Each branch clears the main indicators first, so
   * calling again with the same name does not stack lines. Names other than BOLL, EMA and SMA
   * leave the main graph empty, like "BLANK".
   */
  fun setMainIndicator(mainIndicator: String) {
    this.mainIndicator = mainIndicator
    SharedPreferenceManager.getInstance ().setMainIndicator(this.mainIndicator)
    when (this.mainIndicator) {
      "BLANK" -> {
        skylinePlugin.indicatorHandler.clearMainIndicators()
      }
      "BOLL" -> {
        skylinePlugin.indicatorHandler.clearMainIndicators()
        skylinePlugin.indicatorHandler.showBoll(
          Color.parseColor("#fff0c706"), 1.0, "UPPER:",
          Color.parseColor("#ffff79d4"), 1.0, "MIDDLE:",
          Color.parseColor("#ff20acea"), 1.0, "LOWER:",
          20, 2
        )
      }
      "EMA" -> {
        skylinePlugin.indicatorHandler.clearMainIndicators()
        skylinePlugin.indicatorHandler.addEma(7, Color.parseColor("#FFbe076c"), 1.0, "EMA(7):")
        skylinePlugin.indicatorHandler.addEma(25, Color.parseColor("#FF13cabc"), 1.0, "EMA(25):")
        skylinePlugin.indicatorHandler.addEma(99, Color.parseColor("#FFca3f20"), 1.0, "EMA(99):")
      }
      "SMA" -> {
        skylinePlugin.indicatorHandler.clearMainIndicators()
        skylinePlugin.indicatorHandler.addSma(7, Color.parseColor("#FFF0C706"), 1.0, "MA(7):")
        skylinePlugin.indicatorHandler.addSma(25, Color.parseColor("#FF20ACEA"), 1.0, "MA(25):")
        skylinePlugin.indicatorHandler.addSma(99, Color.parseColor("#FFFF79D4"), 1.0, "MA(99):")
      }
      else -> {
        skylinePlugin.indicatorHandler.clearMainIndicators()
      }
    }
    // Reports the new main value together with the stored subIndicator field.
    listener?.onIndicatorChanged(mainIndicator, subIndicator)
  }

  override fun onRequestTimeout() {
    showToast(resources.getString(R.string.network_request_timeout))
  }

  override fun onRequestFailed() {
    showToast(resources.getString(R.string.network_request_failed))
  }

  /**
   * Persists the choice, then redraws the sub graph. MACD, KDJ, WR and RSI call
   * clearSubIndicatorsAndVol, which also removes volume. "VOL", "BLANK" and any unknown name fall
   * to the last branch, which shows volume.
   */
  fun setSubIndicator(subIndicator: String) {
    this.subIndicator = subIndicator
    SharedPreferenceManager.getInstance().setSubIndicator(this.subIndicator)
    when (this.subIndicator) {
      "MACD" -> {
        skylinePlugin.indicatorHandler.clearSubIndicatorsAndVol()
        skylinePlugin.indicatorHandler.showMacd(
          Color.parseColor("#ff20acea"),
          Color.parseColor("#ffff79d4"),
          Color.parseColor("#ff127018"), 1.0, 1.0,
          "DIF:", "DEM:", "MACD:", 12, 26, 9
        );

        skylinePlugin.chartStyleHandler.setSubGraphWeight(1)
      }
      "KDJ" -> {
        skylinePlugin.indicatorHandler.clearSubIndicatorsAndVol()
        skylinePlugin.indicatorHandler.showKdj(
          Color.parseColor("#fff0b90b"),
          Color.parseColor("#ffe840b5"),
          Color.parseColor("#ff8b68c4"),
          1.0, 1.0, 1.0, "K:", "D:", "J:", 9
        )
        skylinePlugin.chartStyleHandler.setSubGraphWeight(1)
      }
      "WR" -> {
        skylinePlugin.indicatorHandler.clearSubIndicatorsAndVol()
        skylinePlugin.indicatorHandler.addWr(14, Color.parseColor("#ff8b68c4"), 1.0, "WR(14):")

        skylinePlugin.chartStyleHandler.setSubGraphWeight(1)
      }
      "RSI" -> {
        skylinePlugin.indicatorHandler.clearSubIndicatorsAndVol()
        skylinePlugin.indicatorHandler.addRsi(6, Color.parseColor("#ff20acea"), 1.0, "RSI(6):")
        skylinePlugin.indicatorHandler.addRsi(12, Color.parseColor("#ffff79d4"), 1.0,"RSI(12):")
        skylinePlugin.indicatorHandler.addRsi(24, Color.parseColor("#fff0c706"), 1.0,"RSI(24):")

        skylinePlugin.chartStyleHandler.setSubGraphWeight(1)
      }
      else -> { // VOL, BLANK
        skylinePlugin.indicatorHandler.clearSubIndicators()
        skylinePlugin.indicatorHandler.showVol()

        skylinePlugin.chartStyleHandler.setSubGraphWeight(1)
      }
    }
    listener?.onIndicatorChanged(mainIndicator, this.subIndicator)
  }

  private var layoutId: Int = R.layout.fragment_market_full_indicators_skyline

  /**
   * Reads the market from arguments, or uses "exchange" when there are none. It then observes
   * WssUrlLoader: for each non-empty URL it builds the stream address, for example "BTCUSDT" with
   * "time" becomes url + "/btcusdt@kline_1m". It then asks the worker to keep the connection
   * alive.
   */
  override fun onBeforeCreate() {
    market = arguments?.let { it.getTradeTypeFrom () } ?: "exchange"
    withViewModelAgent {
      val urlLoader = getViewModel (WssUrlLoader :: class.java)
      urlLoader?.observeResult(this@MarketFullIndicatorsFragment, object : ValueCallback2<String> {
        override fun onValue(url: String?) {
          // URLs that arrive before symbol and interval are known are ignored.
          if (url != null && url.isNotEmpty () && symbol.isNotEmpty () && interval.isNotEmpty ()) {
            var tempInterval = interval
            if (tempInterval == "time") {
              tempInterval = "1m" // line mode subscribes to 1m candles
            }
            worker?.setUrl (url + "/" + symbol.lowercase(Locale.US) + "@kline_" + tempInterval)
            worker?.setSymbol(symbol)
            // The worker keeps the real interval, such as "time"; only the stream address uses
            // "1m".
            worker?.setInterval(interval)
            worker?.ensureConnectionAlive()
          }
        }
      })
    }
  }

  /**
   * Creates the worker only once, and only with an application context. Registering it as a
   * lifecycle observer ties it to this fragment's lifecycle.
   */
  override fun onAfterCreate() {
    super.onAfterCreate()
    if (worker == null && appContext != null) {
      worker = SkylineWebSocketWorker(commonConfig.client, this)
      worker?.setShouldConnect(true)
      lifecycle.addObserver(worker!!)
    }
  }

  override fun onCreateSetup() {
    super.onCreateSetup()
    // Null lists are ignored. Each list is copied into candleList so that the first-frame listener
    // can push it later; before the first frame, nothing reaches the plugin.
    candles.observe(this, Observer<ArrayList<Candle>> { cdl ->
      if (cdl != null) {
        candleList.clear()
        for (candle in cdl) {
          candleList.add(candle)
        }
        if (firstFrameRendered) {
          skylinePlugin.candleChannelHandler.setCandles(candleList)
          skylinePlugin.candleChannelHandler.flushCandles()
        }
      }
    })
  }

  override fun getLayoutId(): Int {
    return this.layoutId
  }

  override fun showLoading() {
    progressView?.visibility = View.VISIBLE
  }

  /**
   * Besides hiding the spinner, this makes the FlutterView background transparent.
   */
  override fun hideLoading() {
    progressView?.visibility = View.GONE
    clearBackground()
  }

  private var container: FrameLayout? = null

  private var progressView: ImageView? = null

  /**
   * Builds the FlutterView only when none exists, using a texture view. It is inserted at index 0,
   * so the other children of the container, such as the progress image, stay in front of it.
   */
  override fun initViews(view: View, savedInstanceState: Bundle?) {
    container = view.findViewById(R.id.skylineContainer)

    if (flutterView == null) {
      flutterView = FlutterView(
        appContext!!,
        FlutterTextureView(appContext!!)
      )
      flutterView?.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
      container?.addView(flutterView, 0)
    }

    progressView = view.findViewById(R.id.progress)
    progressView?.let { it.loadResource(R.drawable.loadling_progress) }
  }

  private var flutterEngine: FlutterEngine? = null

  /**
   * One engine per fragment instance; it outlives view recreation and is destroyed only in
   * onDestroy.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (appContext != null && flutterEngine == null) {
      flutterEngine = FlutterEngineFactory.createEngine(appContext!!, "skylinef")
    }
  }

  /**
   * Also drops the candle-selection handler given through setCandleSelectedListener.
   */
  override fun onDestroy() {
    flutterEngine?.destroy()
    flutterEngine = null
    skylinePlugin.setCandleHandler(null)
    super.onDestroy()
  }

  /**
   * onPause, onResume and onStop forward the fragment's state to the engine as inactive, resumed
   * and paused.
   */
  override fun onPause() {
    super.onPause()
    flutterEngine?.lifecycleChannel?.appIsInactive()
  }

  override fun onResume() {
    super.onResume()
    flutterEngine?.lifecycleChannel?.appIsResumed()

    AppLogger.logDebug(logTag, "---------------------------------")
  }

  override fun onStop() {
    super.onStop()
    flutterEngine?.lifecycleChannel?.appIsPaused()
  }

  /**
   * Unregisters the plugin, detaches and drops the view so the next initViews builds a fresh one,
   * and marks the view gone so switchSymbol defers.
   */
  override fun onDestroyView() {
    flutterEngine?.plugins?.remove(skylinePlugin::class.java)
    flutterView?.detachFromFlutterEngine()
    flutterView = null
    viewCreated = false
    super.onDestroyView()
  }

  override fun onChartReady() {
    chartReady = true

  }

  /**
   * Candles that arrive before onChartReady, or after a switch and before the next onChartReady,
   * are dropped.
   */
  override fun onCandleUpdate(candle: Candle) {
    if (chartReady) {
      skylinePlugin.candleChannelHandler.updateCandleAuto(candle)
    }
  }

  /**
   * Created in onAfterCreate; it stays null without an application context.
   */
  var worker: ISkylineWebSocketWorker? = null

  private val logTag = "skylineFragment"
  /**
   * The single plugin instance is added to the engine in initData and removed in onDestroyView.
   */
  private val skylinePlugin: SkylinefPlugin = SkylinefPlugin()
  var presenter: ISkylinePresenter? = null

  private var flutterView: FlutterView? = null

  /**
   * Filled through the presenter, which receives it in initData; the observer in onCreateSetup
   * copies each value into candleList.
   */
  private var candles: MutableLiveData<ArrayList<Candle>> =
    MutableLiveData<ArrayList<Candle>>()

  private var candleList= ArrayList<Candle>()

  private var symbol = ""
  private var interval = ""
  private var market = "exchange"
  private var tickSize = 8
  private var minTrade = 4
  private var showFloatWindow: Boolean = false
  private var justShowVerticalCrossLine: Boolean = false

  /**
   * Defaults only; applyChartStyle and the indicator setters replace them with persisted values.
   */
  private var mainIndicator: String = "BLANK"
  private var subIndicator: String = "VOL"

  /**
   * Forwarded to the plugin; onDestroy resets it to null.
   */
  fun setCandleSelectedListener(candleSelectedListener: ChartPluginRegistry?) {
    skylinePlugin.setCandleHandler(candleSelectedListener)
  }

  fun setIndicatorListener(listener: IndicatorListener?) {
    this.listener = listener
  }

  /**
   * Stops the presenter and stores the new values. With a view, the switch happens at once.
   * Without one, the values go into a pending bundle using the saved-state keys, plus the current
   * market, and initData applies them later.
   */
  fun switchSymbol(
    symbol: String,
    interval: String,
    tickSize: Int,
    lotSize: Int,
    showFloatWindow: Boolean,
    justShowPortraitCrossLine: Boolean
  ) {
    // Clear
    presenter?.stop()

    // Update value
    this.symbol = symbol
    this.interval = interval
    this.tickSize = tickSize
    minTrade = lotSize
    this.showFloatWindow = showFloatWindow
    this.justShowVerticalCrossLine = justShowPortraitCrossLine
    AppLogger.logDebug(logTag, "switch $symbol $interval")

    if (viewCreated) {
      performSwitch()
      pendingArguments = null
    } else {
      // Update pending arguments and switch later
      pendingArguments = Bundle()
      val pending = pendingArguments!!
      pending.putString("bundle_symbol", this.symbol)
      pending.putString("bundle_interval", this.interval)
      pending.putInt("bundle_tick_size", this.tickSize)
      pending.putInt("bundle_min_trade", this.minTrade)
      pending.putBoolean("bundle_show_float_window", this.showFloatWindow)
      pending.putBoolean("bundle_kline_just_show_vertical", this.justShowVerticalCrossLine)
      pending.setTradeTypeFrom(market)
    }
  }

  /**
   * Loads candles for whatever symbol and interval are current when the call is made.
   */
  override fun requestCandles(showLoading: Boolean) {
    presenter?.loadCandles(symbol, interval, showLoading)
  }

  /**
   * Reads values in three passes: arguments, then saved state, then the pending switch. Each pass
   * overwrites the previous one, so a switch made before view creation wins. A pass resets any key
   * it lacks to its default. The method then builds the presenter, connects view, engine and
   * plugin, and waits for the first frame.
   */
  override fun initData(savedInstanceState: Bundle?) {
    setCommonConfig(AppStyle ())
    val arguments = arguments
    if (arguments != null) {
      AppLogger.logDebug(logTag, "read arguments")
      symbol = arguments.getString("bundle_symbol") ?: ""
      interval = arguments.getString("bundle_interval") ?: ""
      tickSize = arguments.getInt("bundle_tick_size", 8)
      minTrade = arguments.getInt("bundle_min_trade", 4)
      showFloatWindow = arguments.getBoolean("bundle_show_float_window", false)
      justShowVerticalCrossLine = arguments.getBoolean("bundle_kline_just_show_vertical", false)
      market = arguments!!.getTradeTypeFrom()
    }

    if (savedInstanceState != null) {
      AppLogger.logDebug(logTag, "read savedInstanceState")
      symbol = savedInstanceState.getString("bundle_symbol") ?: ""
      interval = savedInstanceState.getString("bundle_interval") ?: ""
      tickSize = savedInstanceState.getInt("bundle_tick_size", 8)
      minTrade = savedInstanceState.getInt("bundle_min_trade", 4)
      showFloatWindow = savedInstanceState.getBoolean("bundle_show_float_window", false)
      justShowVerticalCrossLine = savedInstanceState.getBoolean("bundle_kline_just_show_vertical", false)
      market = savedInstanceState.getTradeTypeFrom()
    }

    if (pendingArguments != null) {
      AppLogger.logDebug(logTag, "read pending value")
      val pending = pendingArguments!!
      symbol = pending.getString("bundle_symbol") ?: ""
      interval = pending.getString("bundle_interval") ?: ""
      tickSize = pending.getInt("bundle_tick_size", 8)
      minTrade = pending.getInt("bundle_min_trade", 4)
      showFloatWindow = pending.getBoolean("bundle_show_float_window", false)
      justShowVerticalCrossLine = pending.getBoolean("bundle_kline_just_show_vertical", false)
      market = pending.getTradeTypeFrom()
      pendingArguments = null
    }

    // A new presenter is built on every call, bound to the fragment's lifecycleScope and the
    // market chosen above.
    presenter = SkylinePresenter(this, candles, lifecycleScope, market)

    AppLogger.logDebug(logTag, "$symbol $interval")
    flutterEngine?.let { e ->
      flutterView?.attachToFlutterEngine(e)
      e.plugins?.add(skylinePlugin)
    }

    // Runs once: the listener removes itself, sets firstFrameRendered, applies the style, and
    // pushes any candles buffered before rendering.
    flutterView?.addOnFirstFrameRenderedListener(object : FlutterUiDisplayListener {
      override fun onFlutterUiDisplayed() {
        flutterView?.removeOnFirstFrameRenderedListener(this)
        firstFrameRendered = true
        applyChartStyle()
        if (candleList.isNotEmpty()) {
          skylinePlugin.candleChannelHandler.setCandles(candleList)
          skylinePlugin.candleChannelHandler.flushCandles()
        }
      }

      // Also removes itself when the UI stops being displayed before the first frame callback.
      override fun onFlutterUiNoLongerDisplayed() {
        flutterView?.removeOnFirstFrameRenderedListener(this)
      }
    })
    viewCreated = true
  }

  /**
   * Writes the same keys initData reads, so symbol, interval, sizes, cross-line mode and market
   * survive recreation.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("bundle_symbol", symbol)
    outState.putString("bundle_interval", interval)
    outState.putInt("bundle_tick_size", tickSize)
    outState.putInt("bundle_min_trade", minTrade)
    outState.putBoolean("bundle_show_float_window", showFloatWindow)
    outState.putBoolean("bundle_kline_just_show_vertical", justShowVerticalCrossLine)
    outState.setTradeTypeFrom(market)
  }
}
