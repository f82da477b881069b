/*
 * Hosts a Flutter-rendered price chart inside a FlutterView, feeds it candle data and lets the
 * user pick main and sub chart indicators. Settings such as symbol, interval, tick size, lot size,
 * display flags and market type come from three sources: fragment arguments, saved state, and a
 * pending bundle that switchSymbol records before the view is ready. initData reads them in that
 * order, so later sources win. The presenter posts full candle lists into candlesLiveData, but
 * they reach the plugin only after the first Flutter frame is shown, while live socket updates
 * pass through only after onChartReady. The engine lives from onCreate to onDestroy, and each view
 * creation attaches the kept FlutterView and the plugin to it again.
 */
package com.binance.market.sylas

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.extensions.getTradeTypeFrom
import com.binance.dev.base.extensions.setTradeTypeFrom
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.AppLogger
import com.binance.imageloader.loadResource
import com.binance.market.R
import com.binance.market.indicator.adapter.IndicatorAdapter
import com.binance.market.kline.extension.IndicatorCatalog
import com.binance.market.kline.extension.setMainIndicator
import com.binance.market.kline.extension.setSubIndicator
import com.binance.market.sdk.watchlist.WssUrlLoader
import com.binance.skylinef.plugin.Candle
import com.binance.skylinef.plugin.ChartPluginRegistry
import com.binance.skylinef.plugin.FlutterEngineFactory
import com.binance.skylinef.plugin.SkylinefPlugin
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import java.util.Locale
import storage.prefs.SharedPreferenceManager

class SkylineFragment : BaseAppFragment(), SkylineView {

    companion object {
        /**
         * One shared factory instance; each newInstance call still builds a separate fragment.
         */
        val FACTORY = Factory()
    }

    interface IndicatorChangeListener {
        fun onIndicatorChanged(mainIndicator: String, subIndicator: String)
    }

    interface Callback

    class Factory {
        /**
         * A null bundle leaves arguments unset, so symbol and interval stay empty until
         * switchSymbol or saved state supplies them; callback and listener are stored before the
         * fragment is attached.
         */
        fun newInstance(bundle: Bundle?, callback: Callback? = null, indicatorListener: IndicatorChangeListener? = null): SkylineFragment {
            return SkylineFragment().apply {
                bundle?.let { arguments = it }
                setCallback(callback)
                setIndicatorListener(indicatorListener)
            }
        }
    }

    private var container: FrameLayout? = null
    /**
     * Created once in onCreate and destroyed in onDestroy, so it outlives view recreation;
     * onDestroyView only detaches the view and removes the plugin.
     */
    private var flutterEngine: FlutterEngine? = null
    /**
     * Kept across view recreation; initViews moves this same instance into each new container
     * instead of building a new one.
     */
    private var flutterView: FlutterView? = null
    private var progressView: ImageView? = null
    
    // Indicator chooser UI components
    private var indicatorChooserLayout: LinearLayout? = null
    private var mainIndicatorList: RecyclerView? = null
    private var subIndicatorList: RecyclerView? = null
    private var mainAdapter: IndicatorAdapter? = null
    private var subAdapter: IndicatorAdapter? = null
    private var mainResetButton: android.widget.ImageView? = null
    private var subResetButton: android.widget.ImageView? = null

    /**
     * Becomes true when the first Flutter frame is displayed; before that, candle lists are only
     * cached in candles and pushed by the first-frame listener.
     */
    private var firstFrameRendered = false
    /**
     * Gates live candle updates: set by onChartReady and cleared by performSwitch, so ticks are
     * dropped until the chart reports ready again.
     */
    private var subscribed = false
    /**
     * Guards the one-time adapter setup in setupIndicatorLists; onDestroyView clears it because
     * the RecyclerViews belong to the destroyed view.
     */
    private var indicatorsInitialized = false

    /**
     * Filled by switchSymbol while restored is false, then read and cleared at the end of
     * initData, overriding arguments and saved state.
     */
    private var pendingArguments: Bundle? = null
    /**
     * True from the end of initData until onDestroyView; it decides whether switchSymbol applies a
     * switch at once or defers it.
     */
    private var restored = false
    private var indicatorListener: IndicatorChangeListener? = null

    var presenter: ISkylinePresenter? = null

    private var callback: Callback? = null
    var socketWorker: ISkylineWebSocketWorker? = null

    private var showFloatWindow = false
    private var justShowVerticalCrossLine = false
    private var showIndicatorChooser = false
    private val logTag = "skylineFragment"

    override fun getLayoutId(): Int = R.layout.fragment_skyline

    private val chartPlugin = SkylinefPlugin()
    /**
     * The presenter writes full candle lists here; the observer in onCreateSetup copies each list
     * into candles.
     */
    private val candlesLiveData = MutableLiveData<ArrayList<Candle>>()
    private val candles: ArrayList<Candle> = ArrayList()

    private var symbol = ""
    private var interval = ""
    private var marketType = "exchange"
    /**
     * Defaults of 8 and 4 match the fallbacks used when reading bundles in initData.
     */
    private var tickSize = 8
    private var minTrade = 4
    /**
     * "BLANK" and "VOL" are also the values the reset buttons restore.
     */
    private var mainIndicator = "BLANK"

    private var subIndicator = "VOL"

    @ColorInt
    private fun resolveColor(context: Context, colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Called after the first frame and on every performSwitch, so it must rely only on the current
     * fields. It sets the sub graph weight itself, so running it after setSubIndicator replaces
     * the weight that method chose.
     */
    private fun configureChart() {
        // Set chart type first based on interval
        if (interval == "time") {
            // Line mode chart type
            chartPlugin.chartStyleHandler.setLineMode(true)
            chartPlugin.chartStyleHandler.setSubGraphWeight(0)
        } else {
            // Candlestick mode chart type
            chartPlugin.chartStyleHandler.setLineMode(false)
            chartPlugin.chartStyleHandler.setSubGraphWeight(1)
        }

        // The comparison is case-sensitive: "1M" gets a date-only pattern, while "1m" falls to the
        // else branch and gets "MM-dd HH:mm".
        if (interval == "1d" || interval == "1w" || interval == "1M") {
            chartPlugin.chartStyleHandler.setTimePattern("yyyy-MM-dd") 
        } else {
            chartPlugin.chartStyleHandler.setTimePattern("MM-dd HH:mm")
        }

        chartPlugin.chartStyleHandler.apply {
            setTickSize(tickSize)
            setLotSize(minTrade)
            setFont("Din")
            setXBottomPadding(8.0)
            setAxisTextEndPadding(8.0)
            setVolumeShowTextValues(true)
            showOnlyCenterAxisValue(true)
            setLineModeChangeColor(true)
            setLineModeLineWidth(1.5)
            setLineModePointInnerRadius(4.0)
            setLineModePointOuterRadius(8.0)
            enableCrosslineHover(false)
            setCrosslineVerticalOnly(justShowVerticalCrossLine)
            sendCrosslineCandleToPlatform(true)
            setDefaultRightOffset(8.0)
            showCloseInfo(false)

            // If the fragment is not attached, context is null and every color setting in this
            // block is skipped, while the other style settings above still apply.
            this@SkylineFragment.context?.let { ctx ->
                setBackgroundColor(resolveColor(ctx, R.color.grey_1000))
                setBorderColor(resolveColor(ctx, R.color.transparent))
                setAxisTextColor(resolveColor(ctx, R.color.grey_500))
                setLineModeFillStartColor(resolveColor(ctx, R.color.transparent))
                setLineModeFillEndColor(resolveColor(ctx, R.color.transparent))
                setVolumeMonochromeColor(resolveColor(ctx, R.color.grey_800))
                setCrosslineColor(resolveColor(ctx, R.color.grey_0))
                val incrementColor = resolveColor(ctx, R.color.green_400)
                // Keeps the hue of the resolved color and sets alpha to 40 out of 255, giving a
                // faint version of the same increase or decrease color.
                val incrementTransparentColor = Color.argb(
                    40, Color.red(incrementColor), Color.green(incrementColor), Color.blue(incrementColor)
                )
                val decrementColor = resolveColor(ctx, R.color.red_500)
                val decrementTransparentColor = Color.argb(
                    40, Color.red(decrementColor), Color.green(decrementColor), Color.blue(decrementColor)
                )
                setIncreaseColor(incrementColor)
                setIncreaseTransparentColor(incrementTransparentColor)
                setDecreaseColor(decrementColor)
                setDecreaseTransparentColor(decrementTransparentColor)
                setShowLineEndCircle(true)
            }
        }

        chartPlugin.indicatorHandler.apply {
            // Indicator values show at least 6 decimals: a tickSize of 4 gives 6, and a tickSize
            // of 8 gives 8.
            setIndicatorDecimalSize(if (tickSize <= 6) 6 else tickSize)
        }
    }

    /**
     * appContext!! throws if the fragment has no context when the FlutterView is first built.
     */
    private fun initViews(root: View) {
        container = root.findViewById(R.id.skylineContainer)
        // Index 0 puts the FlutterView first in drawing order, under the progress view and the
        // indicator chooser.
        if (flutterView == null) {
            flutterView = FlutterView(appContext!!, FlutterView.RenderMode.texture).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                container?.addView(this, 0)
            }
        } else {
            (flutterView?.parent as? ViewGroup)?.removeView(flutterView)
            container?.addView(flutterView, 0)
        }
        progressView = root.findViewById(R.id.progress)
        progressView?.loadResource(R.drawable.loadling_progress)
        
        // Initialize indicator chooser UI components
        indicatorChooserLayout = root.findViewById(R.id.llIndicatorChooser)
        mainIndicatorList = root.findViewById(R.id.mainIndicatorList)
        subIndicatorList = root.findViewById(R.id.subIndicatorList)
        mainResetButton = root.findViewById(R.id.ivResetMainIndicator)
        subResetButton = root.findViewById(R.id.ivResetSubIndicator)
        
        // Setup reset buttons click listeners
        mainResetButton?.setOnClickListener {
            setMainIndicator("BLANK")
            applyMainIndicator("BLANK")
            mainResetButton?.setImageResource(R.drawable.ic_markets_reset_active)
        }
        
        // Same flow as the main reset: it restores "VOL", updates the adapter, and ends on the
        // active icon.
        subResetButton?.setOnClickListener {
            setSubIndicator("VOL")
            applySubIndicator("VOL")
            subResetButton?.setImageResource(R.drawable.ic_markets_reset_active)
        }
    }

    /**
     * Runs from initData and performSwitch. When the chooser is off or there is no context, it
     * only hides the layout, and the adapters are not built.
     */
    private fun setupIndicatorLists() {
        if (!showIndicatorChooser || appContext == null) {
            indicatorChooserLayout?.visibility = View.GONE
            return
        }
        
        indicatorChooserLayout?.visibility = View.VISIBLE
        
        // Adapters and layout managers are built once per view. Later calls only change visibility,
        // and selection changes go through applyMainIndicator and applySubIndicator.
        if (!indicatorsInitialized) {
            // Setup RecyclerViews
            mainIndicatorList?.layoutManager = LinearLayoutManager(appContext!!).apply {
                orientation = RecyclerView.VERTICAL
            }
            
            subIndicatorList?.layoutManager = LinearLayoutManager(appContext!!).apply {
                orientation = RecyclerView.VERTICAL
            }
            
            // Create adapters
            mainAdapter = IndicatorAdapter().apply {
                indicators = IndicatorCatalog.getMainIndicators()
                listener = object : IndicatorAdapter.OnIndicatorClickListener {
                    override fun onIndicatorSelected(indicator: String) {
                        // setMainIndicator changes the chart and stores the choice;
                        // applyMainIndicator only updates the list highlight and the reset icon.
                        setMainIndicator(indicator)
                        applyMainIndicator(indicator)
                    }
                }
            }
            
            subAdapter = IndicatorAdapter().apply {
                indicators = IndicatorCatalog.getSubIndicators()
                listener = object : IndicatorAdapter.OnIndicatorClickListener {
                    override fun onIndicatorSelected(indicator: String) {
                        setSubIndicator(indicator)
                        applySubIndicator(indicator)
                    }
                }
            }
            
            mainIndicatorList?.adapter = mainAdapter
            subIndicatorList?.adapter = subAdapter
            
            // Force refresh adapters
            mainAdapter?.notifyDataSetChanged()
            subAdapter?.notifyDataSetChanged()
            
            indicatorsInitialized = true
        }
    }

    /**
     * Only touches the chooser UI; the chart itself changes in setMainIndicator, which callers run
     * first.
     */
    private fun applyMainIndicator(mainIndicator: String) {
        // Update adapter selection
        mainAdapter?.selectedIndicator = mainIndicator
        mainAdapter?.notifyDataSetChanged()
        
        // Update reset button icon to disable state
        mainResetButton?.setImageResource(R.drawable.ic_markets_reset_disable)
    }
    
    /**
     * Mirrors applyMainIndicator for the sub list; it does not change the chart.
     */
    private fun applySubIndicator(subIndicator: String) {
        // Update adapter selection
        subAdapter?.selectedIndicator = subIndicator
        subAdapter?.notifyDataSetChanged()
        
        // Update reset button icon to disable state
        subResetButton?.setImageResource(R.drawable.ic_markets_reset_disable)
    }

    private fun clearFlutterBackground() {
        flutterView?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Resets chart state for a new symbol or interval. The socket gets the new symbol and interval
     * before disconnect. Candles are cleared in the local list, in the LiveData and in the plugin,
     * so no old bars stay visible. Clearing subscribed drops ticks until onChartReady.
     * configureChart then restyles for the new interval and tick size.
     */
    private fun performSwitch() {
        setPrimaryBackground()
        socketWorker?.setSymbol(symbol)
        socketWorker?.setInterval(interval)
        socketWorker?.disconnect()
        candles.clear()
        // Posting an empty list also fires the candlesLiveData observer, which clears candles
        // again and, once the first frame is rendered, pushes the empty list to the plugin.
        candlesLiveData.value = ArrayList()
        chartPlugin.candleChannelHandler.clearCandles()
        subscribed = false
        setupIndicatorLists()
        configureChart()
        
        withViewModelAgent { removeViewModel(WssUrlLoader::class.java) }
        
        AppLogger.logDebug(logTag, "perform switch $symbol $interval")
    }

    /**
     * appContext!! throws if detached. hideLoading later makes this background transparent again.
     */
    private fun setPrimaryBackground() {
        flutterView?.setBackgroundColor(
            ContextCompat.getColor(appContext!!, R.color.primary_background)
        )
    }

    fun setCandleSelectedListener(candleSelectedListener: ChartPluginRegistry?) {
        chartPlugin.setCandleHandler(candleSelectedListener)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setIndicatorListener(listener: IndicatorChangeListener?) {
        indicatorListener = listener
    }

    /**
     * Reads marketType before creation and registers the socket URL observer. A URL is used only
     * when it and both symbol and interval are non-empty; otherwise the result is ignored.
     */
    override fun onBeforeCreate() {
        marketType = arguments?.getTradeTypeFrom() ?: "exchange"
        withViewModelAgent {
            getViewModel(WssUrlLoader::class.java)?.observeResult(this@SkylineFragment) { socketUrl ->
                if (!socketUrl.isNullOrEmpty() && symbol.isNotEmpty() && interval.isNotEmpty()) {
                    // Line mode has no stream of its own, so "time" uses the 1-minute stream. For
                    // example, symbol "XYZ" with interval "time" gives "<socketUrl>/xyz@kline_1m".
                    val streamInterval = if (interval == "time") "1m" else interval
                    // Locale.US keeps lowercase() independent of the device locale, so letters
                    // such as "I" do not map to locale-specific characters.
                    socketWorker?.setUrl("$socketUrl/${symbol.lowercase(Locale.US)}@kline_$streamInterval")
                    socketWorker?.setSymbol(symbol)
                    socketWorker?.setInterval(interval)
                    socketWorker?.ensureConnectionAlive()
                }
            }
        }
    }

    override fun onAfterCreate() {
        super.onAfterCreate()

        // Builds the worker only once per fragment instance; adding it as a lifecycle observer
        // ties it to this fragment's lifecycle.
        if (socketWorker == null && appContext != null) {
            socketWorker = SkylineWebSocketWorker(commonConfig.client, this)
            socketWorker?.setShouldConnect(true)
            lifecycle.addObserver(socketWorker!!)
        }
    }

    override fun onCreateSetup() {
        super.onCreateSetup()

        // Observes with the fragment as owner rather than the view lifecycle. Candles are always
        // cached, so the first-frame listener can push them if they arrive before rendering.
        candlesLiveData.observe(this, Observer { newCandles ->
            newCandles?.let {
                candles.clear()
                candles.addAll(it)
                if (firstFrameRendered) {
                    chartPlugin.candleChannelHandler.setCandles(candles)
                    chartPlugin.candleChannelHandler.flushCandles()
                }
            }
        })
    }

    /**
     * Updates arriving before onChartReady, or after performSwitch until the next onChartReady,
     * are dropped.
     */
    override fun onCandleUpdate(candle: Candle) {
        if (subscribed) {
            chartPlugin.candleChannelHandler.updateCandleAuto(candle)
        }
    }

    override fun onRequestFailed() {
        showToast(resources.getString(R.string.network_request_failed))
    }

    override fun onRequestTimeout() {
        showToast(resources.getString(R.string.network_request_timeout))
    }

    /**
     * Destroys the engine created in onCreate and clears the candle handler, so the plugin no
     * longer refers to the handler that setCandleSelectedListener registered.
     */
    override fun onDestroy() {
        flutterEngine?.destroy()
        flutterEngine = null
        chartPlugin.setCandleHandler(null)
        super.onDestroy()
    }

    /**
     * Stops the presenter, then stores every setting. Once the view is restored it switches at
     * once; otherwise it saves a pending bundle with the same keys as onSaveInstanceState, so
     * initData reads it the same way and it wins over the other sources. marketType is carried
     * over unchanged.
     */
    fun switchSymbol(symbol: String, interval: String, tickSize: Int, lotSize: Int, floatWindow: Boolean, indicatorChooser: Boolean, justShowVerticalCrossLine: Boolean) {
        presenter?.stop()
        this.symbol = symbol
        this.interval = interval
        this.tickSize = tickSize
        this.minTrade = lotSize
        this.showFloatWindow = floatWindow
        this.showIndicatorChooser = indicatorChooser
        this.justShowVerticalCrossLine = justShowVerticalCrossLine

        AppLogger.logDebug(logTag, "switch $symbol $interval")

        if (restored) {
            performSwitch()
            pendingArguments = null
        } else {
            pendingArguments = Bundle().apply {
                putString("bundle_symbol", symbol)
                putString("bundle_interval", interval)
                putInt("bundle_tick_size", tickSize)
                putInt("bundle_min_trade", lotSize)
                putBoolean("bundle_show_float_window", floatWindow)
                putBoolean("bundle_kline_just_show_vertical", justShowVerticalCrossLine)
                putBoolean("bundle_show_indicator_chooser", indicatorChooser)
                setTradeTypeFrom(marketType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The engine is created once per fragment instance and reused across view recreations
        // until onDestroy.
        if (appContext != null && flutterEngine == null) {
            flutterEngine = FlutterEngineFactory.createEngine(appContext!!, "skylinef")
        }
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        initViews(root)
    }

    /**
     * Arguments, then saved state, then pending values: each later source overwrites every field,
     * so a switchSymbol made before the view was ready wins. Fields missing from a bundle fall
     * back to "" for strings, 8 and 4 for sizes, and false for flags.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setCommonConfig(AppStyle())

        arguments?.let { bundle ->
            AppLogger.logDebug(logTag, "read arguments")
            symbol = bundle.getString("bundle_symbol") ?: ""
            interval = bundle.getString("bundle_interval") ?: ""
            tickSize = bundle.getInt("bundle_tick_size", 8)
            minTrade = bundle.getInt("bundle_min_trade", 4)
            showFloatWindow = bundle.getBoolean("bundle_show_float_window", false)
            justShowVerticalCrossLine = bundle.getBoolean("bundle_kline_just_show_vertical", false)
            showIndicatorChooser = bundle.getBoolean("bundle_show_indicator_chooser", false)
            marketType = bundle.getTradeTypeFrom()
        }

        savedInstanceState?.let { bundle ->
            AppLogger.logDebug(logTag, "read savedInstanceState")
            symbol = bundle.getString("bundle_symbol") ?: ""
            interval = bundle.getString("bundle_interval") ?: ""
            tickSize = bundle.getInt("bundle_tick_size", 8)
            minTrade = bundle.getInt("bundle_min_trade", 4)
            showFloatWindow = bundle.getBoolean("bundle_show_float_window", false)
            justShowVerticalCrossLine = bundle.getBoolean("bundle_kline_just_show_vertical", false)
            showIndicatorChooser = bundle.getBoolean("bundle_show_indicator_chooser", false)
            marketType = bundle.getTradeTypeFrom()
        }

        pendingArguments?.let { bundle ->
            AppLogger.logDebug(logTag, "read pending value")
            symbol = bundle.getString("bundle_symbol") ?: ""
            interval = bundle.getString("bundle_interval") ?: ""
            tickSize = bundle.getInt("bundle_tick_size", 8)
            minTrade = bundle.getInt("bundle_min_trade", 4)
            showFloatWindow = bundle.getBoolean("bundle_show_float_window", false)
            justShowVerticalCrossLine = bundle.getBoolean("bundle_kline_just_show_vertical", false)
            showIndicatorChooser = bundle.getBoolean("bundle_show_indicator_chooser", false)
            marketType = bundle.getTradeTypeFrom()
            pendingArguments = null
        }

        // A new presenter is built on each initData with the marketType resolved above.
        presenter = SkylinePresenter(this, candlesLiveData, lifecycleScope, marketType)

        AppLogger.logDebug(logTag, "$symbol $interval")

        setupIndicatorLists()

        // Attaching the view and adding the plugin happen on every view creation, matching the
        // removal in onDestroyView.
        flutterEngine?.let { engine ->
            flutterView?.attachToFlutterEngine(engine)
            engine.plugins?.add(chartPlugin)
        }

        flutterView?.addOnFirstFrameRenderedListener(object : FlutterUiDisplayListener {
            override fun onFlutterUiDisplayed() {
                // Removing itself makes the first-frame work run only once. It styles the chart
                // and pushes any candles that arrived before rendering.
                flutterView?.removeOnFirstFrameRenderedListener(this)
                firstFrameRendered = true
                configureChart()
                if (candles.isNotEmpty()) {
                    chartPlugin.candleChannelHandler.setCandles(candles)
                    chartPlugin.candleChannelHandler.flushCandles()
                }
            }

            override fun onFlutterUiNoLongerDisplayed() {
                flutterView?.removeOnFirstFrameRenderedListener(this)
            }
        })

        // Set last, so a switchSymbol call during initData still goes to pendingArguments rather
        // than performSwitch.
        restored = true
    }

    override fun showLoading() {
        progressView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressView?.visibility = View.GONE
        // Removes the background set by setPrimaryBackground, so the loaded chart shows through.
        clearFlutterBackground()
    }

    /**
     * Stores the choice in shared preferences, then replaces all main-chart indicators. "BLANK"
     * and any unknown name both just clear them. EMA and SMA use periods 7, 25 and 99, and BOLL
     * uses 20 and 2.
     */
    fun setMainIndicator(indicator: String) {
        mainIndicator = indicator
        SharedPreferenceManager.getInstance().setMainIndicator(mainIndicator)

        when (mainIndicator) {
            "EMA" -> {
                chartPlugin.indicatorHandler.clearMainIndicators()
                chartPlugin.indicatorHandler.addEma(7, Color.parseColor("#FFbe076c"), 1.0, "EMA(7):")
                chartPlugin.indicatorHandler.addEma(25, Color.parseColor("#FF13cabc"), 1.0, "EMA(25):")
                chartPlugin.indicatorHandler.addEma(99, Color.parseColor("#FFca3f20"), 1.0, "EMA(99):")
            }
            "SMA" -> {
                chartPlugin.indicatorHandler.clearMainIndicators()
                chartPlugin.indicatorHandler.addSma(7, Color.parseColor("#FFF0C706"), 1.0, "SMA(7):")
                chartPlugin.indicatorHandler.addSma(25, Color.parseColor("#FF20ACEA"), 1.0, "SMA(25):")
                chartPlugin.indicatorHandler.addSma(99, Color.parseColor("#FFFF79D4"), 1.0, "SMA(99):")
            }
            "BOLL" -> {
                chartPlugin.indicatorHandler.clearMainIndicators()
                chartPlugin.indicatorHandler.showBoll(
                    Color.parseColor("#fff0c706"), 1.0, "UPPER:",
                    Color.parseColor("#ffff79d4"), 1.0, "MIDDLE:",
                    Color.parseColor("#ff20acea"), 1.0, "LOWER:",
                    20, 2
                )
            }
            "BLANK" -> {
                chartPlugin.indicatorHandler.clearMainIndicators()
            }
            else -> {
                chartPlugin.indicatorHandler.clearMainIndicators()
            }
        }
        
        // The listener always gets both current values, for example ("EMA", "VOL") after choosing
        // EMA with the default sub indicator.
        indicatorListener?.onIndicatorChanged(mainIndicator, subIndicator)
    }

    /**
     * Stores the choice, then replaces the sub indicators. MACD, KDJ, RSI and WR set sub graph
     * weight 2; "VOL" and any other name clear sub indicators and use weight 1.
     */
    fun setSubIndicator(indicator: String) {
        subIndicator = indicator
        SharedPreferenceManager.getInstance().setSubIndicator(subIndicator)

        when (subIndicator) {
            "MACD" -> {
                chartPlugin.indicatorHandler.clearSubIndicators()
                chartPlugin.indicatorHandler.showMacd(
                    Color.parseColor("#ff20acea"),
                    Color.parseColor("#ffff79d4"),
                    Color.parseColor("#ff127018"),
                    1.0,
                    1.0, "DIF:", "DEM:", "MACD:",
                    12, 26, 9
                )
                chartPlugin.chartStyleHandler.setSubGraphWeight(2)
            }
            "KDJ" -> {
                chartPlugin.indicatorHandler.clearSubIndicators()
                chartPlugin.indicatorHandler.showKdj(
                    Color.parseColor("#fff0b90b"),
                    Color.parseColor("#ffe840b5"),
                    Color.parseColor("#ff8b68c4"),
                    1.0, 1.0, 1.0,
                    "K:", "D:", "J:", 9
                )
                chartPlugin.chartStyleHandler.setSubGraphWeight(2)
            }
            "RSI" -> {
                chartPlugin.indicatorHandler.clearSubIndicators()
                chartPlugin.indicatorHandler.addRsi(6, Color.parseColor("#ff20acea"), 1.0, "RSI(6):")
                chartPlugin.indicatorHandler.addRsi(12, Color.parseColor("#ffff79d4"), 1.0, "RSI(12):")
                chartPlugin.indicatorHandler.addRsi(24, Color.parseColor("#fff0c706"), 1.0, "RSI(24):")
                chartPlugin.chartStyleHandler.setSubGraphWeight(2)
            }
            "WR" -> {
                chartPlugin.indicatorHandler.clearSubIndicators()
                chartPlugin.indicatorHandler.addWr(14, Color.parseColor("#ff8b68c4"), 1.0, "WR(14):")
                chartPlugin.chartStyleHandler.setSubGraphWeight(2)
            }
            else -> {
                chartPlugin.indicatorHandler.clearSubIndicators()
                chartPlugin.chartStyleHandler.setSubGraphWeight(1)
            }
        }
        
        indicatorListener?.onIndicatorChanged(mainIndicator, subIndicator)
    }

    /**
     * Loads for the current symbol and interval, so a call made after switchSymbol fetches the new
     * market.
     */
    override fun requestCandles(showProgress: Boolean) {
        presenter?.loadCandles(symbol, interval, showProgress)
    }

    /**
     * Enables live updates in onCandleUpdate; performSwitch clears this again.
     */
    override fun onChartReady() {
        subscribed = true
    }

    override fun onResume() {
        super.onResume()
        // Resume, pause and stop map to the engine's resumed, inactive and paused states.
        flutterEngine?.lifecycleChannel?.appIsResumed()
        AppLogger.logDebug(logTag, "---------------------------------")
    }

    override fun onStop() {
        super.onStop()
        flutterEngine?.lifecycleChannel?.appIsPaused()
    }

    override fun onPause() {
        super.onPause()
        flutterEngine?.lifecycleChannel?.appIsInactive()
    }

    /**
     * The engine stays alive. Only the plugin and the view link are dropped, and the reset flags
     * make the next initViews and initData rebuild the adapters and apply switches directly again.
     */
    override fun onDestroyView() {
        flutterEngine?.plugins?.remove(chartPlugin::class.java)
        flutterView?.detachFromFlutterEngine()
        indicatorsInitialized = false
        restored = false
        super.onDestroyView()
    }

    /**
     * Keys must match those read in initData and written in switchSymbol, or restored settings
     * fall back to defaults.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bundle_symbol", symbol)
        outState.putString("bundle_interval", interval)
        outState.putInt("bundle_tick_size", tickSize)
        outState.putInt("bundle_min_trade", minTrade)
        outState.putBoolean("bundle_show_float_window", showFloatWindow)
        outState.putBoolean("bundle_kline_just_show_vertical", justShowVerticalCrossLine)
        outState.putBoolean("bundle_show_indicator_chooser", showIndicatorChooser)
        outState.setTradeTypeFrom(marketType)
    }
}
