/*
 * Shows a full-screen candlestick chart for one trading pair, with portrait and landscape
 * toolbars, a row of interval buttons and two indicator pickers. initListeners reads the pair,
 * interval and precision from the intent or saved state. applyMarketPair then reuses or creates
 * the chart fragment registered under fragmentTag and points it at the symbol. Live prices arrive
 * as MarketViewModel market data, fed by a websocket worker whose URL comes from WssUrlLoader.
 * Server time from ServerTimeViewModel seeds a one-second ticker that drives both date labels. An
 * orientation listener swaps the two layouts, and the chart's candle callback hides the portrait
 * info bar while a candle is selected.
 */
package com.binance.market.marketdetail

import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.util.SystemBarUtils
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.base.widgets.ThousandTextView
import com.binance.market.R
import com.binance.market.indicator.popup.IndicatorPopup
import com.binance.market.indicator.popup.LandscapeIndicatorPopup
import com.binance.market.indicator.popup.PortraitIndicatorPopup
import com.binance.market.kline.extension.IndicatorCatalog
import com.binance.market.kline.extension.KViewInterval
import com.binance.market.kline.extension.getMainIndicator
import com.binance.market.kline.extension.getSubIndicator
import com.binance.market.marketdetail.listener.ScreenOrientationListener
import com.binance.market.pairdetail.ServerTimeViewModel
import com.binance.market.sdk.MarketFullIndicatorsLifecycle
import com.binance.market.sdk.MarketFullIndicatorsWebSocketWorker
import com.binance.market.sdk.pojo.MarketData
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.util.ChangeColorHelper
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.market.sdk.watchlist.WssUrlLoader
import com.binance.market.sylas.MarketFullIndicatorsFragment
import com.binance.skylinef.plugin.Candle
import com.binance.skylinef.plugin.ChartPluginRegistry
import storage.prefs.SharedPreferenceManager
import java.util.Date
import java.util.Locale

/**
 * The interfaces it implements are the activity's own callbacks: onClick for the interval buttons,
 * onScrollChanged for the interval row's mask and register for candle selection coming from the
 * chart fragment.
 */
class MarketFullIndicatorsActivity : BaseViewModelActivity<ServerTimeViewModel>(), View.OnClickListener,
    ChartPluginRegistry, ViewTreeObserver.OnScrollChangedListener {
    /**
     * The pair on screen; each matching market data update replaces it, and onSaveInstanceState
     * persists it.
     */
    private var marketPair: MarketPair? = null
    /**
     * Interval key equal to one of the interval buttons' tags, for example "1m" or "time";
     * selectInterval ignores it while it is empty.
     */
    private var interval = ""
    /**
     * Price precision used for the chart and for FormatUtils; every assignment in this class caps
     * it at 16.
     */
    private var tickSize = 8
    /**
     * Forwarded to the fragment's switchSymbol and saved with instance state; no text here is
     * formatted with it.
     */
    private var minTrade = 4
    /**
     * Read by register so that clearing a candle selection brings the portrait info bar back only
     * while in portrait.
     */
    private var isPortraitMode = true
    /**
     * Created in initData; the URL observer in initBeforeCreate reaches it through a safe call, so
     * a URL emitted while this is still null is skipped.
     */
    private var lifecycleWorker: MarketFullIndicatorsLifecycle? = null
    /**
     * Created in initView; syncAutoRotate enables it only when system auto-rotate is on, and
     * onPause and onDestroy disable it.
     */
    private var orientationListener: ScreenOrientationListener? = null
    private val marketViewModel: MarketViewModel by viewModels()
    /**
     * Returned by isTransparentStatusBar; nothing reassigns it.
     */
    private val hasTitleBar = true

    /**
     * Tag used both to commit the chart fragment and to find it again; selectInterval and both
     * popups depend on it to reach the same instance.
     */
    private val fragmentTag = "MarketFullIndicatorsActivity"
    /**
     * Returned by hasToolbar; this class never sets it to true.
     */
    private var showToolbar = false

    /**
     * Landscape date pattern, which includes the time of day; the portrait label uses dateFormat
     * without a time.
     */
    private val timeFormat = "MMM. dd, yyyy hh:mm:ss a"

    /**
     * onClick and highlightSelectedInterval read these tags back as interval keys.
     */
    private fun setViewTag(view: View, tag: String) {
        view.tag = tag
    }

    /**
     * Returned by getPageName, which also serves as the debug log tag.
     */
    private var activityClassName: String = MarketFullIndicatorsActivity::class.java.name

    /**
     * Does nothing unless both a symbol and the requested interval are non-empty. Otherwise it
     * records the interval locally and in KViewInterval, then points the chart at the symbol.
     */
    private fun selectInterval(kInterval: String) {
        if (symbol.isNotEmpty() && kInterval.isNotEmpty()) {
            interval = kInterval
            KViewInterval.setCurrentInterval(kInterval)

            // Reusing an existing fragment switches its data in place; creating a second one on
            // every tap would stack charts.
            val indicatorFrag = supportFragmentManager.findFragmentByTag(fragmentTag)
            if (indicatorFrag is MarketFullIndicatorsFragment) {
                indicatorFrag.switchSymbol(
                    symbol,
                    interval,
                    tickSize,
                    minTrade,
                    true,
                    false
                )
            } else {
                // Arguments for the first creation of the chart: symbol, interval, tick size, no
                // indicator chooser, and the floating window enabled.
                val bundle = Bundle().apply {
                    putString("bundle_symbol", symbol)
                    putString("bundle_interval", interval)
                    putInt("bundle_tick_size", tickSize)
                    putBoolean("bundle_show_indicator_chooser", false)
                    putBoolean("bundle_show_float_window", true)
                }
                val fragment = MarketFullIndicatorsFragment.newInstance(bundle, null)
                // Candle selection from the chart is reported back to register() on this activity.
                fragment.setCandleSelectedListener(this)
                // commitAllowingStateLoss does not throw if instance state was already saved, at
                // the cost of possibly losing this transaction on restore.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.indicatorsContainer, fragment, fragmentTag)
                    .commitAllowingStateLoss()
            }
            // Marks only the button whose tag equals the new interval.
            highlightSelectedInterval(kInterval)
            // Hides the portrait date in time mode, or when the stored main indicator is anything
            // but "BLANK". Otherwise its visibility is left as it was; applyIndicator shows it
            // again when "BLANK" is picked.
            if (interval == "time" || SharedPreferenceManager.getInstance().getMainIndicator() != "BLANK") {
                portraitDateView.visibility = View.INVISIBLE
            }
            refreshIndicatorLabel()
        }
    }

    /**
     * A null pair changes nothing, so the previous pair and precision stay.
     */
    private fun applyMarketPair(pair: MarketPair?) {
        if (pair != null) {
            marketPair = pair
            symbol = pair.symbol ?: ""
            // Precision comes from the pair's own tick size and minimum trade, overwriting values
            // from the intent. Only tick size is capped, at 16.
            tickSize = FormatUtils.getMagnitude(pair.tickSize).coerceAtMost(16)
            minTrade = FormatUtils.getMagnitude(pair.minTrade)
            updatePairPrices(pair)
            // Asks the market view model to refresh; its updates come back through
            // onReceiveMarketData.
            marketViewModel.refreshMarketLiveData()
            if (symbol.isNotEmpty()) {
                // Reuses the current interval field, which initListeners filled beforehand.
                selectInterval(interval)
            }
        }
    }

    /**
     * ACCELEROMETER_ROTATION defaults to 0 here, so a missing setting counts as auto-rotate off.
     * onResume calls this so that a setting changed while the screen was away takes effect.
     */
    private fun syncAutoRotate() {
        if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            orientationListener?.enable()
        } else {
            orientationListener?.disable()
        }
    }

    /**
     * Both back icons and the system back press leave through here, each reporting RESULT_OK.
     */
    private fun closeWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Built once when the activity is constructed, but started only by onTimeStampUpdate. Each
     * 1000 ms tick adds 1000 to marketTimeStamp, so the clock runs forward from the last server
     * time without fetching it again. For example, a server time of 1,000,000 reads 1,003,000
     * after three ticks.
     */
    private var countDownTimer: CountDownTimer? = TickTimer.TickTimerFactory.create(
        31536000000L,//1年倒计时
        1000L, //每次走完的时间间隔，类似于倒计时中间的间隔
        object : TickTimer.TickListener {
            // Both date labels are refreshed on every tick, whichever layout is visible.
            override fun onTick(millisUntilFinished: Long) {
                marketTimeStamp += 1000
                updatePortraitDate(marketTimeStamp)
                updateLandscapeDate(marketTimeStamp)
            }

            override fun onFinish() {
            }
        })

    /**
     * 横屏toolbar上的时间日期
     */
    private lateinit var landscapeToolbarDate: TextView

    /**
     * Kept so that switching orientation can dismiss the popup belonging to the other layout.
     */
    private var mainIndicatorPopup: LandscapeIndicatorPopup? = null
    private var subIndicatorPopup: PortraitIndicatorPopup? = null

    //服务器时间戳，计时器每秒累加
    private var marketTimeStamp = 0L

    /**
     * 竖屏toolbar上的返回icon
     */
    private lateinit var portraitGoBackImg: ImageView
    /**
     * 横屏toolbar上的返回icon
     */
    private lateinit var landscapeGoBackImg: ImageView
    /**
     * 竖屏toolbar上的指标选择按钮
     */
    private lateinit var portraitIndicatorsButton: ImageView
    /**
     * 横屏上的指标名称，点击选择指标
     */
    private lateinit var landscapePairIndicators: TextView
    /**
     * 横屏信息栏上实时价格
     */
    private lateinit var landscapePriceView: ThousandTextView
    /**
     * 横屏信息栏上实时百分比
     */
    private lateinit var landscapePercentView: ThousandTextView
    /**
     * 竖屏信息栏上实时价格
     */
    private lateinit var portraitPriceView: ThousandTextView
    /**
     * 竖屏信息栏上实时百分比
     */
    private lateinit var portraitPercentView: ThousandTextView
    /**
     * 竖屏信息栏上的date
     */
    private lateinit var portraitDateView: TextView

    /**
     * 1 min
     */
    private lateinit var oneMinView: TextView
    /**
     * 5 min
     */
    private lateinit var fiveMinView: TextView
    /**
     * 15 min
     */
    private lateinit var fifteenMinView: TextView
    /**
     * 30 min
     */
    private lateinit var thirtyMinView: TextView
    /**
     * 1 hour
     */
    private lateinit var oneHourView: TextView
    /**
     * 2 hours
     */
    private lateinit var twoHoursView: TextView
    /**
     * 4 hours
     */
    private lateinit var fourHoursView: TextView
    /**
     * 6 hours
     */
    private lateinit var sixHoursView: TextView
    /**
     * 12 hours
     */
    private lateinit var twelveHoursView: TextView
    /**
     * 1 day
     */
    private lateinit var oneDayView: TextView
    /**
     * 1 week
     */
    private lateinit var oneWeekView: TextView
    /**
     * 1 month
     */
    private lateinit var oneMonthView: TextView
    /**
     * 分时线
     */
    private lateinit var showLineView: ImageView

    /**
     * 横向时间选择器scrollview
     */
    private lateinit var bottomIndicatorsConfigView: HorizontalScrollView

    /**
     * 竖屏信息栏布局
     */
    private lateinit var portraitInfoLayout: LinearLayout

    /**
     * toolbar容器
     */
    private lateinit var toolbarContainer: FrameLayout

    /**
     * Parent of the interval buttons; highlightSelectedInterval scans its direct children.
     */
    private lateinit var configContainer: LinearLayout

    /**
     * 竖屏信息栏上交易对名称.
     */
    private lateinit var portraitPairView: TextView

    /**
     * 横屏信息栏上交易对名称.
     */
    private lateinit var landscapePairView: TextView

    /**
     *竖屏信息toolbar layout
     */
    private lateinit var portraitToolbarLayout: FrameLayout

    /**
     *横屏信息toolbar layout
     */
    private lateinit var landscapeToolbarLayout: LinearLayout

    /**
     * 顶部anchor视图
     */
    private lateinit var topPixelView: View

    /**
     * Shown while the interval row can still scroll to the right; onScrollChanged and the two
     * layout methods toggle it.
     */
    private lateinit var bottomMaskView: View

    /**
     * Stops repeated server time updates from restarting the ticker; every place that cancels the
     * ticker resets it to false.
     */
    private var timerStarted: Boolean = false

    /**
     * Without a committed chart fragment it returns before building any popup. The popup is
     * anchored to the landscape indicator label.
     */
    private fun showMainIndicatorPopup() {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) ?: return
        val popup = LandscapeIndicatorPopup(this)
        popup.listener = (object : IndicatorPopup.OnIndicatorSelectedListener {
            override fun onIndicatorSelected(indicator: String, popupWindow: IndicatorPopup) {
                // Any throwable from applying the chosen indicator is caught and dropped, so the
                // popup callback never propagates it.
                try {
                    applyIndicator(fragment, indicator)
                } catch (throwable: Throwable) {
                }
            }
        })
        landscapePairIndicators.let {
            // In time mode the main indicator passed is null, so no main indicator is shown as
            // current.
            popup.showIndicatorMenu(
                it,
                if (KViewInterval.getCurrentInterval(true) == "time") null else SharedPreferenceManager.getInstance().getMainIndicator(),
                SharedPreferenceManager.getInstance().getSubIndicator()
            )
        }
        // Stored so that showPortraitLayout can dismiss it.
        mainIndicatorPopup = popup
    }

    /**
     * Portrait counterpart of showMainIndicatorPopup, anchored to the portrait indicators button;
     * showLandscapeLayout dismisses it.
     */
    private fun showSubIndicatorPopup() {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) ?: return
        val popup = PortraitIndicatorPopup(this)
        popup.listener = (object : IndicatorPopup.OnIndicatorSelectedListener {
            override fun onIndicatorSelected(indicator: String, popupWindow: IndicatorPopup) {
                try {
                    applyIndicator(fragment, indicator)
                } catch (throwable: Throwable) {
                }
            }
        })
        portraitIndicatorsButton.let {
            popup.showIndicatorMenu(
                it,
                if (KViewInterval.getCurrentInterval(true) == "time") null else SharedPreferenceManager.getInstance().getMainIndicator(),
                SharedPreferenceManager.getInstance().getSubIndicator()
            )
        }
        subIndicatorPopup = popup
    }

    /**
     * Dismisses only a popup that is actually showing; a never-shown popup leaves the field null
     * and makes this a no-op.
     */
    private fun dismissMainIndicatorPopup() {
        mainIndicatorPopup?.takeIf { it.isShowing }?.dismiss()
    }

    private fun dismissSubIndicatorPopup() {
        subIndicatorPopup?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Children without a tag are skipped; tags are expected to be Strings, as set in initView.
     */
    private fun highlightSelectedInterval(kInterval: String) {
        configContainer.children.forEach { child ->
            val tag = child.tag ?: return@forEach
            // Exactly the matching child becomes selected and all others are cleared; an unknown
            // interval clears every button.
            child.isSelected = (tag as String) == kInterval
        }
    }

    /**
     * A non-chart fragment is ignored. Names that IndicatorCatalog knows go to the main slot, and
     * everything else goes to the sub slot.
     */
    private fun applyIndicator(chart: Fragment, indicator: String) {
        if (chart is MarketFullIndicatorsFragment) {
            if (IndicatorCatalog.isKnownIndicator(indicator)) {
                chart.setMainIndicator(indicator)
                // "BLANK" as main indicator brings the portrait date back; any other main
                // indicator hides it.
                if (indicator == "BLANK") {
                    portraitDateView.visibility = View.VISIBLE
                } else {
                    portraitDateView.visibility = View.INVISIBLE
                }
            } else {
                chart.setSubIndicator(indicator)
            }
            // The label is rebuilt from shared preferences and KViewInterval, not from the
            // argument.
            refreshIndicatorLabel()
        }
    }

    /**
     * Empty means no pair is loaded; selectInterval and onReceiveMarketData both check it.
     */
    private var symbol = ""
    /**
     * Fills the price views in both layouts and the landscape title; the portrait title is set by
     * the two layout methods.
     */
    private fun updatePairPrices(pair: MarketPair) {
        bindPriceViews(pair, portraitPriceView, portraitPercentView)
        bindPriceViews(pair, landscapePriceView, landscapePercentView)
        landscapePairView.text = buildPairTitle(pair)
    }

    private fun bindPriceViews(
        pair: MarketPair,
        priceTextView: TextView,
        percentTextView: TextView
    ) {
        // Uses the pair's own change when present, otherwise close minus open with unparsable
        // values read as zero. For example, close "101.5" and open "100" give "1.5".
        val absoluteChange = pair.change ?: NumericUtils
            .toDoubleOrZero(pair.close)
            .minus(NumericUtils.toDoubleOrZero(pair.open))
            .toString()

        // Leading minus signs are stripped, so "-2.31" becomes "2.31"; a missing percent shows as
        // "0.00".
        val changePercentString =
            pair.changePercent?.dropWhile { it == '-' }?.toString() ?: "0.00"

        // Gives text such as "1.50000000 (2.31%)" when tickSize is 8, assuming formatString pads
        // to that many decimals.
        val priceAndRate = FormatUtils.formatString(absoluteChange, tickSize) +
            " ($changePercentString%)"

        // The helper compares close with open and returns a colour resource id together with the
        // final text; the colour is resolved through ContextCompat.
        val result = ChangeColorHelper.colorText(pair.close, pair.open, priceAndRate)

        val changeColor: Int = result.first
        val changeText: String = result.second

        // The close price uses the same tickSize precision as the change.
        priceTextView.text = FormatUtils.formatString(pair.close, tickSize)
        percentTextView.text = changeText
        percentTextView.setTextColor(ContextCompat.getColor(this, changeColor))
    }

    /**
     * Reads the current main indicator, sub indicator and interval and writes the combined label
     * on the landscape indicator button.
     */
    private fun refreshIndicatorLabel() {
        val main = SharedPreferenceManager.getInstance().getMainIndicator()
        val sub = SharedPreferenceManager.getInstance().getSubIndicator()
        val interval = KViewInterval.getCurrentInterval(true)
        landscapePairIndicators.text = buildIndicatorLabel(main, sub, interval)
    }

    /**
     * A main "EMA" with sub "KDJ" on "1h" gives the EMA label, a dash and the KDJ label. On "time"
     * only the KDJ label remains. An unrecognised sub falls back to the volume label, and "BLANK"
     * or an unknown main gives no main part.
     */
    private fun buildIndicatorLabel(
        mainIndicator: String,
        subIndicator: String,
        activeInterval: String
    ): CharSequence {
        val mainLabel = when (mainIndicator) {
            "EMA" -> getText(R.string.kv_ema)
            "SMA" -> getText(R.string.kv_sma)
            "BOLL" -> getText(R.string.kv_boll)
            "BLANK" -> ""
            else -> ""
        }
        val subLabel = when (subIndicator) {
            "MACD" -> getText(R.string.kv_macd)
            "KDJ" -> getText(R.string.kv_kdj)
            "RSI" -> getText(R.string.kv_rsi)
            else -> getText(R.string.kv_vol)
        }
        val finalMainLabel = if (activeInterval == "time") "" else mainLabel
        // The dash appears only when a main label exists, so a label never starts with one.
        val separator = if (finalMainLabel.isBlank()) "" else "-"
        return "$finalMainLabel$separator$subLabel"
    }

    /**
     * A null pair gives an empty title. Base and quote are uppercased with Locale.US before
     * formatting.
     */
    private fun buildPairTitle(pair: MarketPair?): SpannableString {
        pair ?: return SpannableString("")
        val title = AppInfo.getStringWithArgs(
            R.string.format_symbol,
            pair.baseAsset?.uppercase(Locale.US) ?: "",
            pair.quoteAsset?.uppercase(Locale.US) ?: ""
        )
        // Greys everything from the base asset's length to the end. If the format yields
        // "BTC/USDT", the grey part starts at index 3 and covers "/USDT".
        return SpannableString(title).apply {
            setSpan(
                ForegroundColorSpan(
                    AppInfo.getColor(R.color.grey_500)
                ),
                (pair.baseAsset ?: "").length,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Ignores null data and updates that arrive before a symbol is known. The pair is matched
     * case-insensitively and the first match wins; no match leaves the current pair as it is.
     */
    private fun onReceiveMarketData(marketData: MarketData?) {
        val pairs = marketData?.pairs ?: return
        if (symbol.isEmpty()) {
            return
        }
        val updatedPair = pairs.firstOrNull { pair ->
            val pairSymbol = pair.symbol
            !pairSymbol.isNullOrEmpty() && pairSymbol.equals(symbol, ignoreCase = true)
        } ?: return
        marketPair = updatedPair
        updatePairPrices(updatedPair)
    }

    override fun getViewModelClass(): Class<ServerTimeViewModel> {
        return ServerTimeViewModel::class.java
    }

    /**
     * Each non-empty URL from WssUrlLoader gets the "/!miniTicker@arr" stream path appended, and
     * the worker is asked to make sure the connection is alive.
     */
    override fun initBeforeCreate() {
        super.initBeforeCreate()
        withViewModelAgent { dca ->
            dca.getViewModel(WssUrlLoader::class.java)?.observe(this, Observer<String> {
                if (!it.isNullOrEmpty()) {
                    lifecycleWorker?.apply {
                        setUrl("$it/!miniTicker@arr")
                        ensureConnectionAlive()
                    }
                }
            })
        }
    }

    override fun hasToolbar(): Boolean {
        return showToolbar
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_market_full_indicators
    }

    override fun getPageName(): String {
        return activityClassName
    }

    /**
     * Binds every view first, since the click handlers, tags and layout methods below all use
     * these lateinit fields.
     */
    override fun initView(savedInstanceState: Bundle?) {
        portraitGoBackImg = findViewById(R.id.portraitGoBackImg)
        landscapeGoBackImg = findViewById(R.id.landscapeGoBackImg)
        portraitIndicatorsButton = findViewById(R.id.portraitIndicators)
        landscapePairIndicators = findViewById(R.id.landscapePairIndicators)

        oneMinView = findViewById(R.id.oneMin)
        fiveMinView = findViewById(R.id.fiveMin)
        fifteenMinView = findViewById(R.id.fifteenMin)
        thirtyMinView = findViewById(R.id.thirtyMin)
        oneHourView = findViewById(R.id.oneHour)
        twoHoursView = findViewById(R.id.twoHours)
        fourHoursView = findViewById(R.id.fourHours)
        sixHoursView = findViewById(R.id.sixHours)
        twelveHoursView = findViewById(R.id.twelveHours)
        oneDayView = findViewById(R.id.oneDay)
        oneWeekView = findViewById(R.id.oneWeek)
        oneMonthView = findViewById(R.id.oneMonth)
        showLineView = findViewById(R.id.showLine)
        bottomIndicatorsConfigView = findViewById(R.id.bottomIndicatorsConfig)
        portraitInfoLayout = findViewById(R.id.portraitInfo)
        toolbarContainer = findViewById(R.id.toolbarContainer)
        portraitDateView = findViewById(R.id.portraitDate)
        configContainer = findViewById(R.id.configContainer)
        portraitPriceView = findViewById(R.id.portraitPrice)
        portraitPercentView = findViewById(R.id.portraitPercent)
        landscapePriceView = findViewById(R.id.landscapePrice)
        landscapePercentView = findViewById(R.id.landscapePercent)
        landscapePairView = findViewById(R.id.landscapePair)
        portraitToolbarLayout = findViewById(R.id.portraitViewToolbar)
        landscapeToolbarLayout = findViewById(R.id.landscapeViewToolbar)
        portraitPairView = findViewById(R.id.portraitPair)
        topPixelView = findViewById(R.id.topPixel)
        bottomMaskView = findViewById(R.id.bottomMaskView)
        landscapeToolbarDate = findViewById(R.id.landscapeToolbarDate)

        portraitGoBackImg.setOnClickListener { closeWithResult() }
        landscapeGoBackImg.setOnClickListener { closeWithResult() }
        portraitIndicatorsButton.setOnClickListener { showSubIndicatorPopup() }
        landscapePairIndicators.setOnClickListener { showMainIndicatorPopup() }

        // Each tag is the interval key that onClick passes to selectInterval; the line-chart
        // button uses "time".
        setViewTag(oneMinView, "1m")
        oneMinView.setOnClickListener(this)
        setViewTag(fiveMinView, "5m")
        fiveMinView.setOnClickListener(this)
        setViewTag(fifteenMinView, "15m")
        fifteenMinView.setOnClickListener(this)
        setViewTag(thirtyMinView, "30m")
        thirtyMinView.setOnClickListener(this)
        setViewTag(oneHourView, "1h")
        oneHourView.setOnClickListener(this)
        setViewTag(twoHoursView, "2h")
        twoHoursView.setOnClickListener(this)
        setViewTag(fourHoursView, "4h")
        fourHoursView.setOnClickListener(this)
        setViewTag(sixHoursView, "6h")
        sixHoursView.setOnClickListener(this)
        setViewTag(twelveHoursView, "12h")
        twelveHoursView.setOnClickListener(this)
        setViewTag(oneDayView, "1d")
        oneDayView.setOnClickListener(this)
        setViewTag(oneWeekView, "1w")
        oneWeekView.setOnClickListener(this)
        setViewTag(oneMonthView, "1M")
        oneMonthView.setOnClickListener(this)
        setViewTag(showLineView, "time")
        showLineView.setOnClickListener(this)

        // The listener starts disabled here; onResume turns it on through syncAutoRotate.
        orientationListener = ScreenOrientationListener(this).apply {
            setListener {
                onPortrait { showPortraitLayout() }
                onLandscape { showLandscapeLayout() }
            }
        }
        // onDestroy removes this registration.
        bottomIndicatorsConfigView.viewTreeObserver.addOnScrollChangedListener(this)
        adjustToolbarMargin()
        // Shows the device date until server time arrives and the ticker takes over.
        updatePortraitDate(Date().time)
    }

    /**
     * canScrollHorizontally(1) is true while more content lies to the right, which is when the
     * mask is shown.
     */
    override fun onScrollChanged() {
        if (isFinishing && isDestroyed) return
        if (bottomIndicatorsConfigView.canScrollHorizontally(1)) {
            bottomMaskView.visibility = View.VISIBLE
        } else {
            bottomMaskView.visibility = View.GONE
        }
    }

    /**
     * The worker fetches server time through refreshData each time its socket opens. It is marked
     * to connect and registered as an observer of this activity's lifecycle.
     */
    override fun initData() {
        lifecycleWorker =
            MarketFullIndicatorsWebSocketWorker(commonConfig.client, {
                it.onOpen {
                    refreshData()
                }
            }, marketViewModel).apply {
                setShouldConnect(true)
            }
        lifecycle.addObserver(
            lifecycleWorker!!
        )
    }

    /**
     * Formats with timeFormat, so the landscape toolbar shows the time of day.
     */
    private fun updateLandscapeDate(marketTimeStamp: Long) {
        landscapeToolbarDate.text = TimeUtil.formatTimestamp(
            marketTimeStamp,
            timeFormat
        )
    }

    /**
     * Portrait date pattern, without a time of day.
     */
    private val dateFormat = "EEE, MMM dd, yyyy"

    private fun updatePortraitDate(marketTimeStamp: Long) {
        portraitDateView.text = TimeUtil.formatTimestamp(
            marketTimeStamp,
            dateFormat
        )
    }

    /**
     * Null or non-positive times are ignored. Every valid value overwrites marketTimeStamp,
     * re-syncing the clock, but the ticker starts only if it is not already running.
     */
    private fun onTimeStampUpdate(timeStamp: Long?) {
        if (timeStamp != null && timeStamp > 0) {
            //记录服务器的时间戳
            marketTimeStamp = timeStamp
            if (!timerStarted) {
                // After onDestroy the timer is null, so nothing starts and the flag stays false.
                countDownTimer?.let {
                    it.start()
                    timerStarted = true
                }
            }
        }
    }

    /**
     * Connects market data to onReceiveMarketData and server time to onTimeStampUpdate, both tied
     * to this activity's lifecycle.
     */
    override fun initPresenter() {
        super.initPresenter()

        with(marketViewModel.getMarketData()) {
            observe(this@MarketFullIndicatorsActivity, Observer(::onReceiveMarketData))
        }

        with(viewModel.serverTime) {
            observe(this@MarketFullIndicatorsActivity, Observer(::onTimeStampUpdate))
        }
    }

    /**
     * The intent is read first, and saved state, when present, overrides it. Defaults are a tick
     * size of 8, a minimum trade of 4 and the globally current interval, with tick size capped at
     * 16.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        if (intent != null) {
            marketPair = intent.getParcelableExtra("bundle_pair")
            interval = intent.getStringExtra("bundle_interval") ?: KViewInterval.getCurrentInterval(true)
            tickSize = intent.getIntExtra("bundle_tick_size", 8)
            minTrade = intent.getIntExtra("bundle_min_trade", 4)
            symbol = marketPair?.symbol ?: ""
            tickSize = Math.min(tickSize, 16)
        }
        if (savedInstanceState != null) {
            AppLogger.logDebug(getPageName(), "read savedInstanceState")
            marketPair = savedInstanceState.getParcelable("bundle_pair")
            interval = savedInstanceState.getString("bundle_interval", KViewInterval.getCurrentInterval(true))
            tickSize = savedInstanceState.getInt("bundle_tick_size", 8)
            minTrade = savedInstanceState.getInt("bundle_min_trade", 4)
            symbol = marketPair?.symbol ?: ""
            tickSize = Math.min(tickSize, 16)
        }
        // Needs the views bound and the interval already known, since it may create the chart and
        // highlight a button.
        applyMarketPair(marketPair)
        showPortraitLayout()
        refreshIndicatorLabel()
    }

    /**
     * Hides the portrait toolbar and info bar, closes the portrait popup, hides the status bar and
     * shows the top pixel. The scroll mask is hidden in this layout.
     */
    private fun showLandscapeLayout() {
        isPortraitMode = false
        portraitToolbarLayout.visibility = View.GONE
        landscapeToolbarLayout.visibility = View.VISIBLE
        portraitPairView.text = buildPairTitle(marketPair)
        portraitInfoLayout.visibility = View.GONE
        dismissSubIndicatorPopup()
        hideStatusBar()
        topPixelView.visibility = View.VISIBLE
        bottomMaskView.visibility = View.GONE
    }

    /**
     * The status bar and the navigation bar both use the grey_1000 colour.
     */
    override fun getStatusBarColor(): Int {
        return statusBarColorRes
    }

    override fun getNavigationBarColor(): Int {
        return navigationBarColorRes
    }

    override fun isTransparentStatusBar(): Boolean {
        return hasTitleBar
    }

    /**
     * Mirror of showLandscapeLayout. The mask is forced visible whatever the scroll position until
     * the next scroll event re-evaluates it.
     */
    private fun showPortraitLayout() {
        isPortraitMode = true
        portraitToolbarLayout.visibility = View.VISIBLE
        landscapeToolbarLayout.visibility = View.GONE
        portraitPairView.text = buildPairTitle(marketPair)
        portraitInfoLayout.visibility = View.VISIBLE
        dismissMainIndicatorPopup()
        showStatusBar()
        topPixelView.visibility = View.GONE
        bottomMaskView.visibility = View.VISIBLE
    }

    private val statusBarColorRes = R.color.grey_1000
    private val navigationBarColorRes = statusBarColorRes

    /**
     * Runs when the websocket opens; the fetched time reaches onTimeStampUpdate through the
     * observed serverTime.
     */
    private fun refreshData() {
        viewModel.fetchServerTime()
    }

    /**
     * Saves the same four values, under the same keys, that initListeners reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("bundle_pair", marketPair)
        outState.putString("bundle_interval", interval)
        outState.putInt("bundle_tick_size", tickSize)
        outState.putInt("bundle_min_trade", minTrade)
    }

    /**
     * ConstraintLayout applies goneTopMargin only while the view the container's top is
     * constrained to is GONE; here it is set to the status-bar height.
     */
    private fun adjustToolbarMargin() {
        val statusBarHeight = SystemBarUtils.getStatusBarHeight(resources)
        val layoutParams = toolbarContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.goneTopMargin = statusBarHeight.toInt()
        toolbarContainer.layoutParams = layoutParams
    }

    /**
     * Stops the ticker and clears the flag so the next server time starts it again from a fresh
     * value.
     */
    override fun onRestart() {
        countDownTimer?.cancel()
        timerStarted = false
        super.onRestart()
    }

    /**
     * Re-checks auto-rotate on every return, since onPause disabled the listener.
     */
    override fun onResume() {
        super.onResume()
        syncAutoRotate()
    }

    /**
     * Nothing here restarts the ticker on resume; it waits for the next server time update.
     */
    override fun onPause() {
        countDownTimer?.cancel()
        timerStarted = false
        orientationListener?.disable()
        super.onPause()
    }

    override fun onStop() {
        countDownTimer?.cancel()
        timerStarted = false
        super.onStop()
    }

    /**
     * Setting the timer to null turns every later safe call on it into a no-op.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        timerStarted = false
        orientationListener?.disable()
        bottomIndicatorsConfigView.viewTreeObserver.removeOnScrollChangedListener(this)
        super.onDestroy()
    }

    /**
     * Views without a tag are ignored; tags are cast to String, matching those set in initView.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            val kv = view.tag
            if (kv != null) {
                selectInterval(kv as String)
            }
        }
    }

    override fun onBackPressed() {
        closeWithResult()
    }

    /**
     * A null candle means the chart selection was cleared. The info bar comes back only in
     * portrait, and any selected candle hides it.
     */
    override fun register(candle: Candle?) {
        if (candle == null) {
            if (isPortraitMode) {
                portraitInfoLayout.visibility = View.VISIBLE
            }
        } else {
            portraitInfoLayout.visibility = View.GONE
        }
    }
}
