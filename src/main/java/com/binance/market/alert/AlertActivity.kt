/*
 * Shows the live price of one market pair, picked by the "bundle_symbol" intent extra, and lets
 * the user type a target price and create, list, filter and delete price alerts. Ticker data flows
 * from AlertWebSocketWorker, whose URL comes from the WssUrlLoader observer, into MarketViewModel;
 * the market data observer then calls updatePair, which sets the title, input filter, price and
 * change percent and revalidates the typed price. Typed text goes from the text watcher to
 * onInputChanged and then checkPrice, which decide whether the create button is enabled. The
 * presenter is attached in onStart and detached in onStop, and it answers through showAlerts,
 * showAlert and showAlertSymbols; these keep allAlerts as the full list and refill the adapter's
 * list through filterAlerts. initListeners reads viewModel, so initData must run before it.
 */
package com.binance.market.alert

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.storage.getAlertFilterEnabled
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.DecimalFilterFactory
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.TextWatcherCallbacks
import com.binance.market.R
import com.binance.market.repository.pojo.Alert
import com.binance.market.sdk.MarketDetailLifecycle
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.market.sdk.watchlist.WssUrlLoader
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.EditTextUtils
import java.math.BigDecimal
import java.util.Locale
import storage.prefs.SharedPreferenceManager

class AlertActivity : BaseAppActivity(), AlertView {

    /**
     * Set to false while afterTextChanged runs and back to true when it ends; updateSpecs
     * revalidates the typed price only while it is true.
     */
    private var autoFillEnabled = true

    private lateinit var viewModel: MarketViewModel

    private var alertListUnderline: android.view.View? = null
    private var filterImageView: ImageView? = null

    /**
     * Every alert loaded from the presenter, whatever the filter setting. The adapter's list is
     * rebuilt from it by filterAlerts.
     */
    private var allAlerts: MutableList<Alert> = mutableListOf()

    private var priceView: TextView? = null
    private var priceEditText: EditText? = null
    private var changePercentView: TextView? = null
    private var errorTipsView: TextView? = null
    private var createAlertButton: Button? = null
    private var alertRecyclerView: RecyclerView? = null
    private var alertAdapter: AlertAdapter? = null
    private var alertListContainer: RelativeLayout? = null
    /**
     * Created in initData and registered as a lifecycle observer; the WssUrlLoader observer in
     * initBeforeCreate sets its URL.
     */
    var webSocketWorker: MarketDetailLifecycle? = null
    var presenter: AlertContract.Presenter? = null
    private var pairs: MutableList<MarketPair> = mutableListOf()
    private var symbol: String = ""
    private var baseAsset: String = ""
    private var quoteAsset: String = ""
    private var inputText: String = ""
    /**
     * The close price formatted to precision decimal places; it is sent with createAlert as the
     * second argument.
     */
    private var priceText: String = ""
    /**
     * Decimal places taken from the selected pair's tickSize, with 8 as the fallback passed to
     * getMagnitudeOrDefault.
     */
    private var precision: Int = 8

    /**
     * The last non-empty value that onInputChanged checked. An identical value is skipped until
     * this is cleared.
     */
    private var lastInputText: String = ""
    private val hundred: java.math.BigDecimal = "100".toBigDecimal()

    /**
     * Keyed by base asset followed by quote asset, with the decimal places of that pair as the
     * value. It is filled in showAlerts and emptied once the last alert is deleted.
     */
    private val tickSizeMap = mutableMapOf<String, Int>()

    private var tag= AlertActivity::class.java.simpleName
    private var layoutId = R.layout.activity_alert_new
    private var titleVisible = true
    private val backgroundColor = R.color.grey_1000
    private val contentColor = backgroundColor
    /**
     * Scales by 100 through the decimal string so that binary rounding does not leak in. For
     * example, 0.07 becomes exactly 7.0, while 0.07 * 100 as a Double gives 7.000000000000001. NaN
     * and infinite values throw NumberFormatException in BigDecimal and fall back to plain
     * multiplication.
     */
    private fun toScaledValue(input: Double): Double =
        try { BigDecimal(input.toString()).multiply(hundred).toDouble() } catch (_: NumberFormatException) { input * 100 }

    private fun getInputText(): String {
        val value = priceEditText?.text
        return Editable.Factory.getInstance().newEditable(value).toString()
    }
    /**
     * Both branches use the same action and differ only in their extras: API 26 and up uses the
     * Settings extras, and older versions use the "app_package" and "app_uid" keys.
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        }
        startActivity(intent)
    }

    /**
     * Appends the new alert to both the adapter list and allAlerts without applying the filter
     * setting, so it stays visible until the next filterAlerts call.
     */
    override fun showAlert(alert: Alert?) {
        alert?.let {
            alertAdapter?.alerts?.add(it)
            allAlerts.add(it)
            alertAdapter?.notifyDataSetChanged()
            setListVisible(true)
        }
    }

    /**
     * For each pair whose key is not yet in the map, stores the decimal places under the assets of
     * the first alert that matches the pair ignoring case. The alert's own spelling forms the key,
     * so differently cased keys can exist side by side. A null list then empties allAlerts and
     * hides the list.
     */
    override fun showAlerts(alertList: List<Alert>?) {
        tickSizeMap.clear()
        pairs.forEach { pair ->
            val key = pair.baseAsset + pair.quoteAsset
            if (!tickSizeMap.containsKey(key)) {
                alertList?.find {
                    pair.baseAsset.equals(it.baseAsset, true) &&
                            pair.quoteAsset.equals(it.quoteAsset, true)
                }?.let { matchedAlert ->
                    tickSizeMap[matchedAlert.baseAsset + matchedAlert.quoteAsset] =
                        FormatUtils.instance.getMagnitudeOrDefault(
                            pair.tickSize,
                            8
                        )
                }
            }
        }

        allAlerts.clear()
        if (alertList != null) {
            allAlerts.addAll(alertList)
        }
        setListVisible(allAlerts.isNotEmpty())
        filterAlerts(SharedPreferenceManager.getInstance().getAlertFilterEnabled())
    }

    private fun setListVisible(isVisible: Boolean) {
        if (isVisible) {
            alertListContainer?.visibility = View.VISIBLE
            alertListUnderline?.visibility = View.VISIBLE
        } else {
            alertListContainer?.visibility = View.GONE
            alertListUnderline?.visibility = View.GONE
        }
    }

    /**
     * Asks for confirmation before deleting one alert. The callback sends a list holding only this
     * id, and the result returns through showAlertSymbols.
     */
    private fun showClearDialog(alertId: String) {
        val cfg = AppInfo.instance
        val dialog = BncCommonDialog(
            null,
            cfg.getString2(R.string.clear_alert_dialog_content),
            cfg.getString2(R.string.keep),
            cfg.getString2(R.string.delete),
            null,
            {
                presenter?.deleteAlerts(
                    listOf(
                        alertId
                    )
                )
            }
        )
        dialog.show(supportFragmentManager, "onClearAlertDialog")
    }


    /**
     * The callback given to the dialog opens this app's system notification settings page.
     */
    private fun showNotificationDialog() {
        val cfg = AppInfo.instance
        BncCommonDialog(
            cfg.getString2(R.string.check_alert_title),
            cfg.getString2(R.string.check_alert_message),
            cfg.getString2(R.string.temporary_no),
            cfg.getString2(R.string.go_setting),
            null,
            { openNotificationSettings() }
        ).apply {
            setRightBtnColor(R.color.grey_0)
        }.show(supportFragmentManager, "notificationDialog")
    }

    /**
     * Each non-empty URL emitted by WssUrlLoader is extended with the mini ticker stream path and
     * pushed to the worker, which is then told to keep its connection alive. If a URL arrives
     * before initData creates the worker, the null-safe calls do nothing.
     */
    override fun initBeforeCreate() {
        super.initBeforeCreate()
        withViewModelAgent { sl ->
            sl.getViewModel(WssUrlLoader::class.java)?.observe2(this, Observer<String> { url ->
                if (!url.isNullOrEmpty()) {
                    webSocketWorker?.setUrl("$url/!miniTicker@arr")
                    webSocketWorker?.ensureConnectionAlive()
                }
            })
        }
    }

    /**
     * The sign and color come from comparing close with open, not from changePercent itself. For
     * example, close 1.2, open 1.0 and changePercent "20" give "+20%" in the increasing color.
     * Equal prices give white text with no added sign.
     */
    private fun updateChangePercent(pair: MarketPair) {
        val price = NumericUtils.instance.toDoubleOrZero(pair.close.toString())
        val openPrice = NumericUtils.instance.toDoubleOrZero(pair.open.toString())
        val buildString = StringBuilder()
        buildString.append(pair.changePercent)
        buildString.append("%")
        var percent = buildString.toString()
        val color: Int
        if (price > openPrice) {
            val prefix = "+"
            percent = prefix + percent
            color = styleConfig.increasingColor
        } else if (price < openPrice) {
            color = styleConfig.decreasingColor
        } else {
            color = AppInfo.instance.getColor(R.color.white)
        }
        changePercentView?.setTextColor(color)
        changePercentView?.text = percent
    }

    /**
     * The editable is non-null when called from the text watcher and null when updateSpecs
     * revalidates; in the null case a copy of the field text is checked.
     */
    private fun onInputChanged(editable: Editable?) {
        val inputText =
            editable ?: Editable.Factory.getInstance().newEditable(priceEditText?.text)
        val inputTextValue = inputText.toString()
        if (TextUtils.isEmpty(inputText.toString())) {
            lastInputText = ""
            return
        }
        // updateSpecs clears lastInputText before calling this, so a new price is checked anew.
        // Clearing on empty text means the same value typed again is checked anew.
        if (inputTextValue == lastInputText) return
        lastInputText = inputTextValue
        val priceCur = priceView?.text?.toString()
        // While the price view is still empty (no market data yet), nothing is checked and the
        // button keeps its state. A typed value equal to the current price, such as "100" against
        // "100", disables the button and leaves the error tip as it was.
        if (!TextUtils.isEmpty(priceCur)) {
            val input = NumericUtils.instance.toDoubleOrZero(inputTextValue)
            val current = NumericUtils.instance.toDoubleOrZero(priceCur!!)
            if (input == current) {
                createAlertButton?.isEnabled = false
                return
            }
            // A leading "0" is added so ".5" or ",5" parses as a number. This edit fires the text
            // watcher again with the new text. A revalidation from updateSpecs (no editable) works
            // on a copy, so it leaves the field and its cursor alone.
            if (editable != null) {
                if (inputText.startsWith(".") || inputText.startsWith(",")) {
                    inputText.insert(0, "0")
                }
                priceEditText?.setSelection(inputText.length)
            }
            checkPrice(input, current)
        }
    }

    override fun hasToolbar(): Boolean = titleVisible

    override fun getLayoutId(): Int = layoutId

    override fun getNavigationBarColor(): Int = contentColor

    override fun getStatusBarColor(): Int = backgroundColor

    override fun getPageName(): String = tag


    /**
     * On success, removes only the alert whose id matches the first entry of idList, then
     * reapplies the saved filter. Once no alerts remain, the tick size map is cleared and the list
     * is hidden.
     */
    override fun showAlertSymbols(isSuccess: Boolean, idList: MutableList<String>) {
        if (isSuccess) {
            allAlerts=allAlerts!!.filter { it.id != idList[0] }.toMutableList()
            filterAlerts(SharedPreferenceManager.getInstance().getAlertFilterEnabled())
            if(allAlerts!!.size==0){
                tickSizeMap.clear()
                setListVisible(false)
            }
            alertAdapter?.notifyDataSetChanged()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarBackgroundColor(android.R.color.transparent)
        priceView = findViewById(R.id.tvPrice)
        priceEditText = findViewById(R.id.edtPrice)
        createAlertButton = findViewById(R.id.btnCreateAlert)
        changePercentView = findViewById(R.id.tvPercent)
        errorTipsView = findViewById(R.id.tvErrorTips)
        alertRecyclerView = findViewById(R.id.alertTradeRecyclerView)
        alertListContainer = findViewById(R.id.alertListContainer)
        alertListUnderline = findViewById(R.id.alertListUnderline)
        filterImageView = findViewById(R.id.imgAlertListFilter)
        // The notification permission is checked each time the view is built, and the settings
        // dialog is offered if notifications are off.
        val manager = NotificationManagerCompat.from(this)
        if (!manager.areNotificationsEnabled()) {
            showNotificationDialog()
        }
        priceEditText?.postDelayed({
            priceEditText?.let { EditTextUtils.showKeyboard(it) }
        }, 500L)
        // Empty text only disables the button; non-empty text goes through onInputChanged with
        // autoFillEnabled held false for the duration.
        priceEditText?.addTextChangedListener(object : TextWatcherCallbacks {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                autoFillEnabled = false
                inputText = s.toString()
                if (TextUtils.isEmpty(inputText)) {
                    createAlertButton?.isEnabled = false
                } else {
                    onInputChanged(s)
                }
                autoFillEnabled = true
            }
        })
        alertAdapter = AlertAdapter()
        alertRecyclerView?.apply {
            this.layoutManager = LinearLayoutManager(this@AlertActivity).apply {
                this.orientation = RecyclerView.VERTICAL
            }
        }
        alertRecyclerView?.adapter = alertAdapter

        alertAdapter?.setListener(object : AlertAdapter.OnAlertClickListener {
            override fun onAlertIdSelected(id: String) {
                this@AlertActivity.showClearDialog(id)
            }
        })

        // Sends the pair's assets, the formatted current price and the raw typed price to the
        // presenter; the presenter's reply arrives through showAlert.
        ViewClickUtil.subscribeClick(createAlertButton, disposables) {
            presenter?.createAlert(baseAsset, priceText, getInputText(), quoteAsset)
            priceEditText?.clearFocus()
        }

        // The bottom sheet reports the chosen filter state, and the adapter list is rebuilt with
        // it at once.
        ViewClickUtil.subscribeClick(filterImageView, disposables) {
            AlertFilterBottomSheetDialog { isChecked ->
                filterAlerts(isChecked)
            }.show(supportFragmentManager, "AlertFilterBottomSheetDialog")
        }

    }

    /**
     * Alerts are reloaded on every start, so the list reflects changes made while the screen was
     * stopped.
     */
    override fun onStart() {
        super.onStart()
        presenter?.attachView(this)
        presenter?.loadAlerts()
    }

    override fun onStop() {
        super.onStop()
        presenter?.detachView()
    }

    /**
     * The worker is told it may connect and is tied to the activity lifecycle, so its lifecycle
     * callbacks follow the activity's.
     */
    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this).get(MarketViewModel::class.java)

        webSocketWorker = AlertWebSocketWorker(commonConfig.client,viewModel)
        webSocketWorker?.setShouldConnect(true)
        lifecycle.addObserver(webSocketWorker!!)
    }

    /**
     * The symbol extra picks the pair to show; an empty or missing extra means no pair is ever
     * selected. Each market update replaces pairs completely and then refreshes the view for the
     * pair whose symbol matches ignoring case.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        symbol = intent?.getStringExtra("bundle_symbol") ?: ""
        val alertPresenter = AlertPresenter()
        lifecycle.addObserver(alertPresenter)
        this.presenter = alertPresenter
        viewModel.getMarketData().observe(this) { data ->
            if (data?.pairs==null || isFinishing) return@observe
            pairs.clear()
            pairs.addAll(data.pairs!!)
            if (symbol.isNotEmpty()) {
                pairs.firstOrNull {
                    it.symbol.equals(symbol, true)
                }?.let { updatePair(it) }
            }

        }
    }

    /**
     * Colors the price by comparing close with lastPrice. It then replaces every input filter on
     * the field with a decimal filter for the pair's decimal places, so typed input follows the
     * current pair. Clearing lastInputText before onInputChanged makes an unchanged typed value
     * get checked again against the new price.
     */
    private fun updateSpecs(pair: MarketPair) {
        val price = pair.close.toDoubleOrZero()
        val current = pair.lastPrice.toDoubleOrZero()
        val color = when {
            price > current -> styleConfig.increasingColor
            price < current -> styleConfig.decreasingColor
            else -> AppInfo.instance.getColor(R.color.white)
        }
        val magnitude = FormatUtils.instance.getMagnitudeOrDefault(
            pair.tickSize,
            8
        )
        precision = magnitude
        priceEditText?.filters = arrayOf<InputFilter>(
            DecimalFilterFactory.createDecimalFilter(
                magnitude
            )
        )
        priceText = FormatUtils.instance.formatString(pair.close, precision)
        priceView?.text = FormatUtils.instance.stripTrailingZerosPlain(priceText)
        priceEditText?.hint =
            " " + FormatUtils.instance.stripTrailingZerosPlain(priceText)
        priceView?.setTextColor(color)
        if (autoFillEnabled) {
            lastInputText = ""
            onInputChanged(null)
        }
    }

    /**
     * The checked state keeps only alerts whose assets equal the current pair's exactly, with case
     * counted, unlike the case-insensitive match in showAlerts. The unchecked state shows all
     * alerts.
     */
    private fun filterAlerts(isChecked: Boolean) {
        if (isChecked) {
            alertAdapter?.alerts?.clear()
            alertAdapter?.alerts?.addAll(allAlerts.filter { it.baseAsset == baseAsset && it.quoteAsset == quoteAsset })
            alertAdapter?.notifyDataSetChanged()
        } else {
            alertAdapter?.alerts?.clear()
            alertAdapter?.alerts?.addAll(allAlerts)
            alertAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The span starts at the length of the base asset and runs to the end of the title. For
     * example, with a 3-letter base and an 8-character title, characters 3 to 7 are grey. This
     * relies on the formatted string starting with the base asset. updateSpecs runs before
     * filterAlerts, so the filter already sees the new assets.
     */
    private fun updatePair(pair: MarketPair) {
        baseAsset = pair.baseAsset ?: ""
        quoteAsset = pair.quoteAsset ?: ""
        val value = AppInfo.instance.getStringWithArgs(
            R.string.format_symbol,
            (pair.baseAsset ?: "").uppercase(Locale.US),
            (pair.quoteAsset ?: "").uppercase(Locale.US)
        )
        val title = SpannableString(value)
        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_500))
        title.setSpan(span, (pair.baseAsset ?: "").length, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setToolbarTitle(title)
        updateSpecs(pair)
        updateChangePercent(pair)
        filterAlerts(SharedPreferenceManager.getInstance().getAlertFilterEnabled())
    }


    /**
     * Worked example at a current price of 2.0: an input of 250 is rejected because 250 > 200;
     * 0.01 is rejected because 0.01 scales to 1.0 < 2.0; 0.02 scales to exactly 2.0 and is
     * accepted. A price exactly 100 times away therefore passes.
     */
    private fun checkPrice(input: Double, price: Double) {
        // Reject prices more than 100 times above or below the current price
        if ((input > toScaledValue(price) || toScaledValue(input) < price)) {
            // The tip is shown or hidden with VISIBLE and INVISIBLE, so its space stays reserved
            // in the layout either way.
            errorTipsView?.visibility = android.view.View.VISIBLE
            createAlertButton?.isEnabled = false
        } else {
            errorTipsView?.visibility = android.view.View.INVISIBLE
            createAlertButton?.isEnabled = true
        }
    }
}
