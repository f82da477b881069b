/*
 * Drives a bottom-sheet order form for one market pair: it reads a TradeBean from the arguments,
 * shows market, limit or stop-limit fields for a buy or sell side, and submits the order through
 * TradeFormViewModel. A custom DigitalKeyboard replaces the soft keyboard; key presses go to the
 * view model together with the focused field's code (100 amount, 101 limit, 102 stop, 103 total),
 * and the view model publishes formatted text and derived values that the observers write back
 * into the fields. TextWatchers on the amount, limit and total fields send edits back for
 * recalculation only when that field is the active input. Sheet state, trade type, side,
 * precisions and the available balance are shared fields that most handlers read, so
 * onTradeBeanDataUpdated must run before the mode switches and the percent buttons give correct
 * results.
 */
package com.binance.trade.internal.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.binance.dev.base.TradeBehavior
import com.binance.dev.base.event.OpenOrdersEvent
import com.binance.dev.base.event.OrdersHistoryEvent
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.ThousandTextView
import com.binance.dev.base.widgets.TradePercentView
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.market.sdk.pojo.TradeBean
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.trade.internal.R
import com.binance.trade.internal.orderdetail.viewmodel.TradeFormViewModel
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.updateText
import com.components.basic.keyboard.DigitalKeyboard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import lib.event.bus.core.EventBus
import ui.widget.radio.group.RadioGroupBinder
import java.text.NumberFormat

/**
 * Bottom-sheet order form. tradeType codes are TradeBean.TYPE_MARKET, TradeBean.TYPE_LIMIT and
 * TradeBean.TYPE_STOP (stop-limit); the input type codes are listed above getInputPrecision.
 */
class TradeFragmentNew : BaseViewModelFragment<TradeFormViewModel>() {

    companion object {
        /**
         * Builds the fragment with the TradeBean stored under "bundle_data"; initData reads that
         * key and finishes the activity if the bean or its marketPair is missing.
         */
        fun newInstance(tradeBean: TradeBean): TradeFragmentNew {
            val fragment = TradeFragmentNew()
            val bundle = Bundle()
            bundle.putParcelable("bundle_data", tradeBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val TAG = javaClass.simpleName

    /**
     * Formatted free balance of the asset being spent (quote asset when buying, base asset when
     * selling); applyPercent multiplies it by the chosen percentage.
     */
    private var availableBalance = ""
    /**
     * One-shot flag set by submitOrder so that the next change to the total field skips
     * syncTotalFromWatcher; TotalInputWatcher resets it on that change.
     */
    private var totalEdited = false
    // BottomSheet 最近一次回调的状态，-1 表示尚未回调
    private var sheetState = -1
    private lateinit var tradeTypeGroup: RadioGroup
    /**
     * Either "buy" or "sell", passed unchanged as the side argument of every viewModel.submitOrder
     * call; isBuy mirrors it as a boolean.
     */
    private var side: String = "buy"

    private val marketViewModel: MarketViewModel by viewModels()

    private var assets: UserAssets? = null
    private lateinit var stopLimitLayout: RelativeLayout
    private lateinit var limitLayout: RelativeLayout
    private lateinit var tvUSDAvailable: ThousandTextView
    private lateinit var tvCryptoAvailable: ThousandTextView
    private lateinit var etInputAmount: EditText
    private lateinit var etInputLimit: EditText
    private lateinit var etInputStop: EditText
    private lateinit var keyboardLayout: DigitalKeyboard
    private lateinit var tvAmountUnit: TextView
    private lateinit var tvTotalUnit: TextView
    private lateinit var etInputTotal: EditText
    private lateinit var tvConfirm: TextView
    private var isBuy = true
    private lateinit var tvStopPriceUnit: TextView
    private lateinit var tvLimitPriceUnit: TextView
    private lateinit var percentView: TradePercentView

    /**
     * Stays null until initViews attaches the behavior, so updateSheetRatio and expandSheetIfHalf
     * go through null-safe calls.
     */
    private var sheetBehavior: TradeBehavior<LinearLayout>? = null

    /**
     * Decimal places for prices, taken from the pair's tickSize in onTradeBeanDataUpdated; 8 is
     * used until then or when the magnitude can't be read.
     */
    private var pricePrecision = 8
    /**
     * Decimal places for amounts, taken from the pair's minTrade; 2 is the fallback.
     */
    private var amountPrecision = 2
    /**
     * Always set equal to pricePrecision once a TradeBean arrives; used for the total field and
     * for calculateLimitAmount.
     */
    private var totalPrecision = 8
    /**
     * Holds one of the TradeBean type codes; the mode switches change it, and submitOrder,
     * updateConfirmEnabled and the watchers branch on it.
     */
    private var tradeType: Int = 0
    /**
     * Price to pre-fill the next time limit mode opens, coming from the TradeBean or the order
     * book; switchToLimitMode reads it once and then clears it.
     */
    private var limitPrice: String? = null
    private var quoteAsset: String? = null
    private var baseAsset: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_trade_new

    override fun getViewModelClass(): Class<TradeFormViewModel> =
        TradeFormViewModel::class.java

    /**
     * Observes the shared asset overview, keeping the latest holdings and refreshing the available
     * balance only if the view model already holds a TradeBean; otherwise onTradeBeanDataUpdated
     * shows the balance later.
     */
    override fun onAfterCreate() {
        withViewModelAgent {
            getViewModel(AssetOverviewLiveData::class.java)?.observe(this@TradeFragmentNew) { assets ->
                this@TradeFragmentNew.assets = assets
                viewModel.tradeBean.value?.let { updateAvailableBalance(it) }
            }
        }
    }

    // region 供外部调用
    fun updateSheetRatio(offset: Int) {
        // Works in fractions of the sheet height, so the full height counts as 1.
        val screenHeight = 1f
        val currentHeight = offset.toFloat()
        val behavior = sheetBehavior
        if (behavior != null && behavior.sheetHeight > 0) {
            // The half-expanded ratio is the share of the sheet not covered by the offset, e.g.
            // offset 300 on a 1000 px sheet gives 1 - 0.3 = 0.7; a result of 0 or less, or 1 or
            // more, falls back to 0.5.
            val ratio = screenHeight - (currentHeight / behavior.sheetHeight)
            sheetBehavior?.setHalfExpandedRatio(if (ratio > 0 && ratio < 1) ratio else 0.5f)
            sheetBehavior?.refreshLayout()
        }
    }

    /**
     * Applies a price tapped in the order book according to the current mode: market mode ignores
     * the price and only resets the form, limit mode stores it for switchToLimitMode to pre-fill,
     * and any other mode pre-fills both the stop and limit fields.
     */
    fun setPriceFromOrderBook(price: String) {
        when (tradeType) {
            TradeBean.TYPE_MARKET -> switchToMarketMode()
            TradeBean.TYPE_LIMIT -> {
                limitPrice = price
                switchToLimitMode()
            }

            else -> {
                switchToStopLimitMode(price)
            }
        }
    }


    // endregion

    override fun initViews(root: View, savedInstanceState: Bundle?) {

        // region 交易类型
        stopLimitLayout = root.findViewById(R.id.stop_limit_layout)
        // The radio group starts empty here; onTradeBeanDataUpdated fills it with the three
        // trade-type options.
        tradeTypeGroup = root.findViewById(R.id.trade_type_group)
        limitLayout = root.findViewById(R.id.limit_layout)
        // 可用余额
        tvUSDAvailable = root.findViewById(R.id.tv_available_usd)
        tvCryptoAvailable = root.findViewById(R.id.tv_available_coin)
        // 输入框
        etInputAmount = root.findViewById(R.id.et_input_amount)
        etInputLimit = root.findViewById(R.id.et_input_limit)
        etInputStop = root.findViewById(R.id.et_input_stop)
        keyboardLayout = root.findViewById(R.id.keyboard_layout)
        tvAmountUnit = root.findViewById(R.id.tv_amount_unit)
        tvTotalUnit = root.findViewById(R.id.tv_total_unit)
        etInputTotal = root.findViewById(R.id.et_input_total)
        tvConfirm = root.findViewById(R.id.tv_confirm)
        tvStopPriceUnit = root.findViewById(R.id.tv_stop_price_unit)
        tvLimitPriceUnit = root.findViewById(R.id.tv_limit_price_unit)
        percentView = root.findViewById(R.id.percentView)

        // The platform soft keyboard is suppressed on every input so that only the in-layout
        // DigitalKeyboard edits the fields.
        etInputAmount.showSoftInputOnFocus = false
        etInputLimit.showSoftInputOnFocus = false
        etInputStop.showSoftInputOnFocus = false
        etInputTotal.showSoftInputOnFocus = false

        // Closing finishes the whole host activity rather than just collapsing the sheet.
        root.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // 关闭弹层
            activity?.finish()
        }
        // endregion

        // region BottomSheet 初始化（一次）

        val scrollableContainer = root.findViewById<LinearLayout>(R.id.scrollable_container)
        // The peek height set below is the full screen height, so the collapsed and expanded
        // positions match and only half-expanded and hidden differ visibly.
        sheetBehavior = TradeBehavior.attach<LinearLayout>(scrollableContainer)
        sheetBehavior?.let {
            // The peek height is the full screen height, and the sheet starts expanded. Being
            // hideable lets a drag to hidden reach STATE_HIDDEN, which finishes the activity.
            it.setPeekHeight(root.resources.displayMetrics.heightPixels)
            it.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Turning off fit-to-contents enables the half-expanded state whose ratio
            // updateSheetRatio sets.
            it.setFitToContents(false)
            it.setHideable(true)
            it.addBottomSheetCallback(sheetCallback)
        }
        // endregion

        // region 键盘点击
        keyboardLayout.keyBoardItemClickListener = object : DigitalKeyboard.OnKeyClickListener {
            // Each key press is sent with the decimal limit of the currently focused field, so
            // typing into amount and price fields is capped at different precisions.
            override fun onKeyClick(editString: String) {
                viewModel.updateInput(editString, getInputPrecision())
            }
        }
        // Focusing a field tells the view model which input code is now active and pulls a
        // half-expanded sheet fully open so the keyboard and field are visible; the same pattern
        // repeats for the limit (101), stop (102) and total (103) fields.
        etInputAmount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.switchInputFocus(100)
                expandSheetIfHalf()
            }
        }
        etInputLimit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.switchInputFocus(101)
                expandSheetIfHalf()
            }
        }
        etInputStop.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.switchInputFocus(102)
                expandSheetIfHalf()
            }
        }
        etInputTotal.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.switchInputFocus(103)
                expandSheetIfHalf()
            }
        }

        // region 输入框文字变化（初始化时一次）
        etInputAmount.addTextChangedListener(AmountInputWatcher())
        // Each watcher only reacts while its own field is the active input, so values written into
        // it by the observers while another field is focused do not start another recalculation.
        etInputLimit.addTextChangedListener(LimitInputWatcher())
        etInputTotal.addTextChangedListener(TotalInputWatcher())
        // Stop-price edits trigger no recalculation; they only re-check whether the confirm button
        // may be enabled.
        etInputStop.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateConfirmEnabled()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // endregion
        tvConfirm.setOnClickListener {
            // Submission reads the current text of the fields at click time; see submitOrder for
            // the login check and per-type routing.
            submitOrder()
        }
        // Passes the trade type as it is at tap time, since applyPercent computes differently for
        // market and priced orders.
        percentView.onClick = { value ->
            applyPercent(this.tradeType, value)
        }
    }

    /**
     * Unregisters the shared sheetCallback so the behavior no longer calls into this fragment once
     * it is destroyed.
     */
    override fun onDestroy() {
        sheetBehavior?.removeBottomSheetCallback(sheetCallback)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to the view lifecycle so they stop when the view is torn down;
        // formattedInput and inputType both go to the overloaded onInputDataUpdated.
        viewModel.formattedInput.observe(viewLifecycleOwner, Observer<String>(this::onInputDataUpdated))
        viewModel.inputType.observe(viewLifecycleOwner, Observer<Int>(this::onInputDataUpdated))
        // By the code, limitAmount's value is written into the total field, limitTotal's into the
        // amount field and amountTotal's into the limit price field, each through normalizeInput.
        viewModel.limitAmount.observe(viewLifecycleOwner, Observer<String>(this::onTotalDataUpdated))
        viewModel.limitTotal.observe(viewLifecycleOwner, Observer<String>(this::onAmountDataUpdated))
        viewModel.amountTotal.observe(viewLifecycleOwner, Observer<String>(this::onPriceDataUpdated))
        viewModel.tradeBean.observe(viewLifecycleOwner, Observer<TradeBean>(this::onTradeBeanDataUpdated))
        viewModel.submitted.observe(viewLifecycleOwner, Observer<Boolean>(this::onTradeCompleted))
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer<String>(this::onTradeError))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 获取参数
        val tradeBean = arguments?.getParcelable<TradeBean>("bundle_data")
        // A missing bean and a bean without marketPair are treated alike: the activity finishes
        // and nothing else is set up.
        if (tradeBean?.marketPair == null) {
            activity?.finish()
            return
        }
        // Setting the bean feeds the tradeBean observer, which fills precisions, units, side,
        // balance and the trade-type options.
        viewModel.setTradeBean(tradeBean)
        // Starts with the amount field (code 100) as the active input.
        viewModel.switchInputFocus(100)
        // Every market update with pairs refreshes the view model's selected price, which later
        // serves as the default limit price and as the reference price for percent and
        // confirmation checks.
        marketViewModel.getMarketData().observe(this) { marketData ->
            if (marketData.pairs != null) {
                viewModel.updateSelectedPrice(marketData.pairs)
            }
        }
    }



    /**
     * Records every sheet state: expanding re-focuses the active input, half-expanding clears all
     * focus and disables the percent buttons, and hiding finishes the activity.
     */
    private val sheetCallback = object : TradeBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            sheetState = newState
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> refreshFocusedInput()
                BottomSheetBehavior.STATE_HIDDEN -> activity?.finish()
                BottomSheetBehavior.STATE_HALF_EXPANDED -> clearInputFocus()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * Writes the view model's formatted keypad text into whichever field matches the current input
     * type, defaulting to the amount field when no type is set.
     */
    private fun onInputDataUpdated(input: String) {
        val editText = getInputEditText(
            viewModel.inputType.value ?: 100)
        editText.updateText(input)
    }

    /**
     * When the active input changes, the keyboard buffer is seeded with that field's existing text
     * so further key presses continue from it instead of starting empty.
     */
    private fun onInputDataUpdated(switchedInputType: Int) {
        val editText = getInputEditText(switchedInputType)
        keyboardLayout.tempEditStringBuffer = StringBuffer(editText.text.toString())
    }

    /**
     * Values parsing to zero are shown as an empty field, and each write re-checks the confirm
     * button.
     */
    private fun onAmountDataUpdated(amount: String) {
        etInputAmount.updateText(normalizeInput(amount))
        updateConfirmEnabled()
    }

    private fun onPriceDataUpdated(limit: String) {
        etInputLimit.updateText(normalizeInput(limit))
        updateConfirmEnabled()
    }

    private fun onTotalDataUpdated(total: String) {
        etInputTotal.updateText(normalizeInput(total))
        updateConfirmEnabled()
    }

    /**
     * Precision is the decimal magnitude of the pair's step sizes; the rest of this method must
     * come first because updateAvailableBalance, the mode switches and the percent buttons read
     * side, assets and precisions set here.
     */
    private fun onTradeBeanDataUpdated(tradeBean: TradeBean) {
        pricePrecision = FormatUtils.instance.getMagnitudeOrDefault(tradeBean.marketPair.tickSize.orEmpty(), 8)
        amountPrecision = FormatUtils.instance.getMagnitudeOrDefault(tradeBean.marketPair.minTrade.orEmpty(), 2)
        // Totals are shown with the same decimal places as prices.
        totalPrecision = pricePrecision
        quoteAsset = tradeBean.marketPair.quoteAsset
        baseAsset = tradeBean.marketPair.baseAsset
        // tradeStatus STATUS_BUY means buy; any other value means sell.
        side = if (tradeBean.tradeStatus == TradeBean.STATUS_BUY) "buy" else "sell"
        // isBuy is set before updateSideUi and updateAvailableBalance, both of which branch on it.
        isBuy = side == "buy"
        updateSideUi(isBuy)
        tvAmountUnit.text = baseAsset
        tvStopPriceUnit.text = quoteAsset
        tvLimitPriceUnit.text = quoteAsset
        // update available balance
        updateAvailableBalance(tradeBean)
        // tradeType and limitPrice come from the bean before the radio items are built, so the
        // matching option starts checked.
        tradeType = tradeBean.tradeType
        limitPrice = tradeBean.limitPrice
        // The binder rebuilds the options each time a bean arrives; selecting an option runs the
        // matching mode switch.
        val tradeTypeGroupHelper = RadioGroupBinder(layoutInflater, tradeTypeGroup)

        // The stop-limit option passes an empty price, so choosing it from the selector clears the
        // stop and limit fields rather than pre-filling them.
        tradeTypeGroupHelper.setItems(listOf(
            RadioGroupBinder.Item(getString(R.string.trade_type_market), tradeType == TradeBean.TYPE_MARKET) {
                switchToMarketMode()
            },
            RadioGroupBinder.Item(getString(R.string.trade_type_limit), tradeType == TradeBean.TYPE_LIMIT) {
                switchToLimitMode()
            },
            RadioGroupBinder.Item(getString(R.string.trade_type_stop_limit), tradeType == TradeBean.TYPE_STOP) {
                switchToStopLimitMode("")
            }
        ))
    }

    /**
     * Marks RESULT_OK only on success, but the activity finishes on either outcome.
     */
    private fun onTradeCompleted(success: Boolean) {
        if (success) {
            // Which events are posted depends on the mode at completion time: market posts only
            // the order-history event, limit posts order history then open orders, and any other
            // type posts only open orders.
            activity?.setResult(Activity.RESULT_OK)

            // 根据订单类型调用相应的 EventBus 通知方法
            when (tradeType) {
                TradeBean.TYPE_MARKET -> {
                    // 只通知 OrdersHistoryEvent
                    notifyOrderPlaced()
                }
                TradeBean.TYPE_LIMIT -> {
                    // 先触发 OrdersHistoryEvent，然后触发 OpenOrdersEvent
                    notifyOrderPlaced()
                    notifyTradeSuccess()
                }
                else -> {
                    // 其他类型的订单只触发 OpenOrdersEvent
                    notifyTradeSuccess()
                }
            }
        }
        // Runs for both true and false, closing the form after every submission result.
        activity?.finish()
    }

    /**
     * Shows the view model's error text in a dialog whose single button only dismisses it; the
     * form stays open for another attempt.
     */
    private fun onTradeError(message: String) {
        BncCommonDialog(message, leftButtonText = getString(R.string.got_it_bang))
            .show(requireActivity().supportFragmentManager, "tradeErrorDialog")
    }

    /**
     * Asks open-orders screens to refresh through a channel keyed by the event's class name.
     */
    private fun notifyTradeSuccess() {
        EventBus.instance.channel(OpenOrdersEvent::class.java.name, OpenOrdersEvent::class.java)
            .post(OpenOrdersEvent(refresh = true))
    }

    /**
     * Sends the pair symbol with the order-history event, or an empty string when the bean or its
     * pair is unavailable.
     */
    private fun notifyOrderPlaced() {
        EventBus.instance.channel(OrdersHistoryEvent::class.java.name, OrdersHistoryEvent::class.java)
            .post(OrdersHistoryEvent(true, viewModel.tradeBean.value?.marketPair?.symbol ?: ""))
    }

    /**
     * Reads stop, limit and amount text before anything else so every branch works on the same
     * snapshot.
     */
    private fun submitOrder() {
        val stopPrice = etInputStop.text.toString()
        val limitPrice = etInputLimit.text.toString()
        val inputAmount = etInputAmount.text.toString()
        // The login state is checked only after the fields are read; when the SDK reports not
        // enabled, nothing is submitted. activity!! throws if the fragment is not attached.
        if(!LoginStateHelper.isSdkEnabled(activity!!)) {
            return
        }
        // Raises the flag right before calculateLimitAmount so that the total-field change that
        // follows is not fed back through syncTotalFromWatcher.
        totalEdited = true
        viewModel.calculateLimitAmount(limitPrice, inputAmount, totalPrecision)
        val selectedPrice = viewModel.selectedPrice
        // The selected market price is the reference for the limit deviation check and for
        // stop-loss versus take-profit; a type outside the three codes submits nothing.
        when (tradeType) {
            TradeBean.TYPE_MARKET -> submitMarketOrder(inputAmount)
            TradeBean.TYPE_LIMIT -> submitLimitOrder(selectedPrice, inputAmount, limitPrice)
            TradeBean.TYPE_STOP -> dispatchTradeTips(selectedPrice, stopPrice, limitPrice, inputAmount)
        }
    }

    /**
     * For a buy, a stop at or above the latest price is a stop-loss and one below is a
     * take-profit, e.g. latest 100 with stop 110 gives STOP_LOSS_LIMIT and stop 90 gives
     * TAKE_PROFIT_LIMIT.
     */
    private fun showBuyTradeTips(
        inputStop: String,
        latestPrice: String,
        inputLimit: String,
        inputAmount: String,
    ) {
        // The message and the order type use the same comparison, so the dialog text always
        // matches the order type that is sent on confirm.
        showTradeTipDialog(
            AppInfo.instance.getStringWithArgs(
                if(inputStop.toDoubleOrZero() >= latestPrice.toDoubleOrZero()) R.string.trade_dialog_buy_stop_loss else R.string.trade_dialog_buy_take_profit,
                inputStop + " " + quoteAsset,
                inputLimit + " " + quoteAsset,
                inputAmount + " " + baseAsset
            ),
            onConfirmAction = {
                viewModel.submitOrder(side,
                    inputAmount,
                    if(inputStop.toDoubleOrZero() >= latestPrice.toDoubleOrZero()) "STOP_LOSS_LIMIT" else "TAKE_PROFIT_LIMIT",
                    inputLimit,
                    inputStop)
            }
        )
    }

    /**
     * Warns that the limit price is beyond the latest price (higher for buys, lower for sells) and
     * submits the limit order only if the user confirms.
     */
    private fun showLimitPriceTradeTipDialog(
        inputAmount: String,
        inputLimit: String,
    ) {
        showTradeTipDialog(
            AppInfo.instance.getString(if(isBuy) R.string.trade_dialog_price_high_than_latest_price else R.string.trade_dialog_price_low_than_latest_price),
            onConfirmAction = {
                viewModel.submitOrder(side, inputAmount, "LIMIT", inputLimit)
            }
        )
    }

    /**
     * Submits straight away unless the limit price deviates more than 5% against the user from the
     * latest price.
     */
    private fun submitLimitOrder(
        latestPrice: String,
        inputAmount: String,
        inputLimit: String,
    ) {
        // 限价偏离最新价超过 5% 时先弹窗确认
        val shouldConfirm = if (isBuy) {
            // Buy example: latest 100 gives a threshold of 105, so limit 106 asks for confirmation
            // and 104 submits directly; sell uses 95, so 94 asks and 96 submits.
            NumericUtils.instance.toDoubleOrZero(inputLimit) > NumericUtils.instance.toDoubleOrZero(latestPrice) * 1.05
        } else {
            NumericUtils.instance.toDoubleOrZero(inputLimit) < NumericUtils.instance.toDoubleOrZero(latestPrice) * 0.95
        }
        // A latest price that parses to zero gives a threshold of 0, so every positive buy limit
        // asks for confirmation and no sell limit does.
        if (shouldConfirm) {
            showLimitPriceTradeTipDialog(inputAmount, inputLimit)
        } else {
            viewModel.submitOrder(side, inputAmount, "LIMIT", inputLimit)
        }
    }

    /**
     * Market orders send only side and amount with the "MARKET" type; no price is passed.
     */
    private fun submitMarketOrder(inputAmount: String) {
        viewModel.submitOrder(side, inputAmount, "MARKET")
    }

    /**
     * Shows the limit price and total fields, hides the stop field, clears the amount and
     * pre-fills the price.
     */
    private fun switchToLimitMode() {
        tradeType = TradeBean.TYPE_LIMIT
        stopLimitLayout.visibility = View.GONE
        limitLayout.visibility = View.VISIBLE
        etInputTotal.visibility = View.VISIBLE
        tvTotalUnit.text = quoteAsset
        tvTotalUnit.setTextColor(ContextCompat.getColor(tvTotalUnit.context, R.color.grey_0))
        // setText fires the amount watcher, which recalculates only while amount is the active
        // input.
        etInputAmount.setText("")
        // A stored order-book or bean price wins; otherwise the current selected market price is
        // used, truncated to pricePrecision.
        val price = if(limitPrice.isNullOrEmpty()) viewModel.selectedPrice else limitPrice!!
        etInputLimit.setText(viewModel.truncateToDigits(price, pricePrecision))
        // Clearing the stored price means the next switch into limit mode falls back to the latest
        // selected price.
        limitPrice = ""
        // Focus is moved only when the sheet is not half-expanded, since half-expanding clears
        // focus; posting it runs the request after this method's visibility and text changes.
        if(sheetState != BottomSheetBehavior.STATE_HALF_EXPANDED)
            etInputAmount.run {
                post {
                    requestFocus()
                    updateText("")
                }
            }
        // Recalculates dependent values from the fields as they stand after the switch.
        syncInputToViewModel()
    }

    /**
     * Hides the price, stop and total fields, since a market order takes only an amount, and
     * labels the total unit with the market-price text in a muted colour.
     */
    private fun switchToMarketMode() {
        tradeType = TradeBean.TYPE_MARKET
        stopLimitLayout.visibility = View.GONE
        limitLayout.visibility = View.GONE
        etInputTotal.visibility = View.GONE
        tvTotalUnit.text = getString(R.string.trade_market_price_text)
        tvTotalUnit.setTextColor(ContextCompat.getColor(tvTotalUnit.context, R.color.grey_300))
        etInputAmount.setText("")
        if(sheetState != BottomSheetBehavior.STATE_HALF_EXPANDED)
            etInputAmount.run {
                post {
                    requestFocus()
                    updateText("")
                }
            }
        syncInputToViewModel()
    }

    /**
     * 按当前交易类型，用输入框内容让 ViewModel 重新计算
     */
    private fun syncInputToViewModel() {
        // Market mode recalculates with a price of "0"; limit and stop-limit share one rule based
        // on whether a limit price is present.
        when (tradeType) {
            TradeBean.TYPE_MARKET -> {
                val inputAmount = etInputAmount.text.toString()
                viewModel.calculateLimitAmount("0", inputAmount, totalPrecision)
            }
            TradeBean.TYPE_LIMIT, TradeBean.TYPE_STOP -> {
                val inputLimit = etInputLimit.text.toString()
                val inputAmount = etInputAmount.text.toString()
                val total = etInputTotal.text.toString()
                // With no usable limit price, the price is derived from total and amount;
                // otherwise calculateLimitAmount gets price and amount with the total precision.
                if (FormatUtils.instance.toDoubleOrZero(inputLimit).equals(0.0)) {
                    viewModel.calculatePriceFromTotal(total, inputAmount, pricePrecision)
                } else {
                    viewModel.calculateLimitAmount(inputLimit, inputAmount, totalPrecision)
                }
            }
        }
    }

    /**
     * Shows both the stop and limit rows plus the total field; a non-empty price is truncated to
     * pricePrecision and placed in both stop and limit, and an empty one clears both.
     */
    private fun switchToStopLimitMode(price: String) {
        tradeType = TradeBean.TYPE_STOP
        stopLimitLayout.visibility = View.VISIBLE
        limitLayout.visibility = View.VISIBLE
        etInputTotal.visibility = View.VISIBLE
        tvTotalUnit.text = quoteAsset
        tvTotalUnit.setTextColor(ContextCompat.getColor(tvTotalUnit.context, R.color.grey_0))
        etInputAmount.setText("")
        val text = if(price.isNotEmpty()) viewModel.truncateToDigits(price, pricePrecision) else ""
        etInputLimit.setText(text)
        etInputStop.setText(text)
        // Unlike the other modes, focus goes to the stop field, again posted and skipped while
        // half-expanded.
        if(sheetState != BottomSheetBehavior.STATE_HALF_EXPANDED)
            etInputStop.run {
                post {
                    requestFocus()
                }
            }
        syncInputToViewModel()
    }

    /**
     * Confirmation dialog in which only the right button runs the action; cancel just dismisses,
     * so nothing is submitted.
     */
    private fun showTradeTipDialog(contentText: String,
                                   confirmText: String = AppInfo.instance.getString(R.string.OK),
                                   onConfirmAction: () -> Unit){
        BncCommonDialog(
            content = contentText,
            leftButtonText = AppInfo.instance.getString(R.string.cancel),
            rightButtonText = confirmText,
            rightClickListener = { onConfirmAction() },
            rightBtnColor = R.color.grey_0
        ).show(requireActivity().supportFragmentManager, "showTradeTipDialog")
    }

    /**
     * Shows the stop-limit confirmation only when the fragment has a context and a latest price is
     * known; if either is missing the click does nothing and no order is sent.
     */
    private fun dispatchTradeTips(
        latestPrice: String,
        inputStop: String,
        inputLimit: String,
        inputAmount: String
    ) {
        if (appContext != null && latestPrice.isNotBlank()) {
            if(isBuy) {
                showBuyTradeTips(inputStop, latestPrice, inputLimit, inputAmount)
            } else {
                showSellTradeTips(inputStop, latestPrice, inputLimit, inputAmount)
            }
        }
    }

    /**
     * For a sell the comparison is reversed: a stop at or below the latest price is a stop-loss,
     * above it a take-profit, e.g. latest 100 with stop 90 gives STOP_LOSS_LIMIT and stop 110
     * gives TAKE_PROFIT_LIMIT.
     */
    private fun showSellTradeTips(
        inputStop: String,
        latestPrice: String,
        inputLimit: String,
        inputAmount: String
    ) {
        // As for buys, message choice and order type share the same comparison against the latest
        // price.
        showTradeTipDialog(
            AppInfo.instance.getStringWithArgs(
                if(inputStop.toDoubleOrZero() <= latestPrice.toDoubleOrZero()) R.string.trade_dialog_sell_stop_loss else R.string.trade_dialog_sell_take_profit,
                inputStop + " " + quoteAsset,
                inputLimit + " " + quoteAsset,
                inputAmount + " " + baseAsset
            ),
            onConfirmAction = {
                viewModel.submitOrder(side,
                    inputAmount,
                    if(inputStop.toDoubleOrZero() <= latestPrice.toDoubleOrZero()) "STOP_LOSS_LIMIT" else "TAKE_PROFIT_LIMIT",
                    inputLimit,
                    inputStop)
            }
        )
    }

    // 100: 数量，101: 限价，102: 触发价，103: 总额
    private fun getInputPrecision(): Int = when (viewModel.inputType.value ?: 100) {
        // Amounts use amountPrecision, both price fields use pricePrecision, the total uses
        // totalPrecision, and an unknown code allows 8 decimals.
        100 -> amountPrecision
        101 -> pricePrecision
        102 -> pricePrecision
        103 -> totalPrecision
        else -> 8
    }

    // region 切换输入框焦点
    private fun focusAmountInput() {
        // After taking focus, each focus helper writes the field's own text back through
        // updateText; refreshFocusedInput chooses which helper to call.
        etInputAmount.requestFocus()
        val text = etInputAmount.text
        etInputAmount.updateText(text)
    }

    private fun focusLimitInput() {
        etInputLimit.requestFocus()
        val text = etInputLimit.text
        etInputLimit.updateText(text)
    }

    private fun focusStopInput() {
        etInputStop.requestFocus()
        val text = etInputStop.text
        etInputStop.updateText(text)
    }

    private fun focusTotalInput() {
        etInputTotal.requestFocus()
        val text = etInputTotal.text
        etInputTotal.updateText(text)
    }
    // endregion

    private fun normalizeInput(value: String): String {
        // Anything parsing to zero, e.g. "0" or "0.000", is shown as an empty field so a
        // placeholder appears instead of a zero.
        return if (FormatUtils.instance.toDoubleOrZero(value).equals(0.0)) "" else value
    }

    /**
     * The buy side shows the quote-asset balance and a buy-styled button; the sell side shows the
     * base-asset balance and a sell-styled button.
     */
    private fun updateSideUi(isBuy: Boolean) {
        if (isBuy) {
            tvUSDAvailable.visibility = View.VISIBLE
            tvCryptoAvailable.visibility = View.GONE
            tvConfirm.setText(R.string.trade_buy_button)
            tvConfirm.setBackgroundResource(R.drawable.selector_trade_buy_confirm)
        } else {
            tvUSDAvailable.visibility = View.GONE
            tvCryptoAvailable.visibility = View.VISIBLE
            tvConfirm.setText(R.string.trade_sell_button)
            tvConfirm.setBackgroundResource(R.drawable.selector_trade_sell_confirm)
        }
    }

    /**
     * Only a half-expanded sheet is opened; in any other state, including the initial -1, this
     * does nothing.
     */
    private fun expandSheetIfHalf() {
        if (sheetState == BottomSheetBehavior.STATE_HALF_EXPANDED) sheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /** 处理百分比选择：根据买卖与当前输入类型计算数量并写入数量输入框 */
    private fun applyPercent(selectedTab: Int, percent: Int) {
        // A percent of 25 becomes a ratio of 0.25.
        val ratio = percent / 100.0
        // 小数点
        val nf = NumberFormat.getInstance()
        nf.isGroupingUsed = false
        nf.maximumFractionDigits = amountPrecision + 2
        // selectedTab is the trade type, not a tab index; only the market, limit and stop-limit
        // codes do anything.
        when(selectedTab) {
            TradeBean.TYPE_MARKET -> {
                // Buying at market divides by the selected price, so a price of zero stops the
                // calculation and leaves the amount untouched.
                if (isBuy && FormatUtils.instance.toDoubleOrZero(viewModel.selectedPrice).equals(0.0)) return
                // Buy example: balance 1000, 25% and price 50 give 1000 × 0.25 / 50 = 5.0 units; a
                // sell takes the share of the held coin directly, e.g. 2 × 0.5 = 1.0. The result
                // is truncated to amountPrecision.
                val amt = if (isBuy) {
                    FormatUtils.instance.toDoubleOrZero(availableBalance) * ratio / FormatUtils.instance.toDoubleOrZero(viewModel.selectedPrice)
                } else {
                    FormatUtils.instance.toDoubleOrZero(availableBalance) * ratio
                }
                etInputAmount.updateText(viewModel.truncateToDigits(amt.toString(), amountPrecision))
            }
            // For priced orders the amount is recalculated only while amount (100) or total (103)
            // is the active input; nothing happens while a price field is active.
            TradeBean.TYPE_LIMIT, TradeBean.TYPE_STOP -> {
                val inputType = viewModel.inputType.value
                if (inputType == 100 || inputType == 103) {
                    // Buys divide by the typed limit price, so an empty or zero limit price aborts
                    // with no change.
                    if (FormatUtils.instance.toDoubleOrZero(etInputLimit.text.toString()).equals(0.0)) return
                    val amt = if (isBuy) {
                        FormatUtils.instance.toDoubleOrZero(availableBalance) * ratio / FormatUtils.instance.toDoubleOrZero(etInputLimit.text.toString())
                    } else {
                        FormatUtils.instance.toDoubleOrZero(availableBalance) * ratio
                    }
                    etInputAmount.updateText(viewModel.truncateToDigits(amt.toString(), amountPrecision))
                }
                // With total active, the new amount is pushed through syncInputToViewModel so the
                // dependent values are recomputed as well.
                if (viewModel.inputType.value == 103) {
                    syncInputToViewModel()
                }
            }
        }
    }

    /**
     * All enabling and disabling of the percent buttons goes through this one call.
     */
    private fun setPercentActive(activate: Boolean) {
        percentView.setActive(activate)
    }

    private fun activatePercentView() {
        setPercentActive(true)
    }

    private fun deactivatePercentView() {
        setPercentActive(false)
    }

    // region 校验
    private fun isValidNumber(amount: String?): Boolean {
        // Rejects null or empty text, non-numeric text, a bare "0." and anything whose value is
        // zero; "0.5" passes while "0" and "0.00" fail.
        return !amount.isNullOrEmpty() && NumericUtils.instance.isNumeric(amount) && amount != "0." && amount.toDoubleOrZero(
            
        ) != 0.0
    }

    /**
     * Market orders need only this check.
     */
    private fun isAmountValid(): Boolean = isValidNumber(etInputAmount.text.toString())

    /**
     * A limit order needs a valid amount, limit price and total all at once.
     */
    private fun isLimitOrderValid(): Boolean = isAmountValid() && isValidNumber(etInputLimit.text.toString()) && isValidNumber(etInputTotal.text.toString())

    /**
     * Stop-limit adds a valid stop price on top of the limit checks.
     */
    private fun isStopOrderValid(): Boolean = isLimitOrderValid() && isValidNumber(etInputStop.text.toString())
    // endregion

    private fun updateConfirmEnabled() {
        // Any type other than limit or stop-limit, including market, is judged by the amount field
        // alone.
        when(tradeType) {
            TradeBean.TYPE_LIMIT -> {
                tvConfirm.isEnabled = isLimitOrderValid()
            }
            TradeBean.TYPE_STOP -> {
                tvConfirm.isEnabled = isStopOrderValid()
            }
            else -> {
                tvConfirm.isEnabled = isAmountValid()
            }
        }
    }

    /**
     * Finds the free balance of the asset being spent (quote when buying, base when selling) in
     * the latest asset overview; no assets or no matching asset gives an empty string.
     */
    private fun updateAvailableBalance(tradeBean: TradeBean) {
        // The local copy shadows the field, so one value of isBuy is used for the whole update.
        val isBuy = isBuy
        val availableUnitName = if(isBuy) tradeBean.marketPair.quoteAsset else tradeBean.marketPair.baseAsset
        var available = assets?.assets?.firstOrNull { it.asset == availableUnitName }?.free ?: ""
        try {
            // Trailing zeros are removed before formatting, e.g. "12.5000" becomes "12.5".
            available = available.replace(Regex("0*$"), "")
        } catch (e: Throwable) {
        }
        // An empty balance blanks the label and disables the percent buttons; a present one fills
        // the label for its side and enables them.
        if (isBuy) {
            if (available.isNotEmpty()) {
                availableBalance = FormatUtils.instance.formatNumeric(available)
                tvUSDAvailable.text = getString(R.string.trade_avaiable, availableBalance, availableUnitName)
                activatePercentView()
            } else {
                tvUSDAvailable.text = ""
                deactivatePercentView()
            }
        } else {
            if (available.isNotEmpty()) {
                availableBalance = FormatUtils.instance.formatNumeric(available)
                tvCryptoAvailable.text = getString(R.string.trade_avaiable, availableBalance, availableUnitName)
                activatePercentView()
            } else {
                tvCryptoAvailable.text = ""
                deactivatePercentView()
            }
        }
    }

    /**
     * Maps an input code to its field and, as a side effect, turns the percent buttons off for the
     * two price fields and on for amount and total.
     */
    private fun getInputEditText(switchedInputType: Int): EditText {
        return when (switchedInputType) {
            101 -> {
                setPercentActive(false)
                etInputLimit
            }
            102 -> {
                setPercentActive(false)
                etInputStop
            }
            103 -> {
                setPercentActive(true)
                etInputTotal
            }
            else -> {
                setPercentActive(true)
                etInputAmount
            }
        }
    }

    /**
     * Falls back to the amount field when the limit row is hidden, as in market mode.
     */
    private fun focusLimitOrAmount() {
        if (limitLayout.visibility == View.VISIBLE) focusLimitInput() else focusAmountInput()
    }

    /**
     * After a total edit in a priced mode: with no limit price the price is derived from total and
     * amount, otherwise the amount is derived from total and price.
     */
    private fun syncTotalFromWatcher() {
        if (tradeType == TradeBean.TYPE_LIMIT || tradeType == TradeBean.TYPE_STOP) {
            val inputLimit = etInputLimit.text.toString()
            val inputAmount = etInputAmount.text.toString()
            val total = etInputTotal.text.toString()
            if (FormatUtils.instance.toDoubleOrZero(inputLimit).equals(0.0)) {
                viewModel.calculatePriceFromTotal(total, inputAmount, pricePrecision)
            } else {
                viewModel.calculateAmountFromTotal(total, inputLimit, amountPrecision)
            }
        }
    }

    /**
     * After a limit-price edit in a priced mode: with no amount the amount is derived from total
     * and price, otherwise calculateLimitAmount is called with price and amount.
     */
    private fun syncLimitFromWatcher() {
        if (tradeType == TradeBean.TYPE_LIMIT || tradeType == TradeBean.TYPE_STOP) {
            val inputLimit = etInputLimit.text.toString()
            val inputAmount = etInputAmount.text.toString()
            val total = etInputTotal.text.toString()
            if (FormatUtils.instance.toDoubleOrZero(inputAmount).equals(0.0)) {
                viewModel.calculateAmountFromTotal(total, inputLimit, amountPrecision)
            } else {
                viewModel.calculateLimitAmount(inputLimit, inputAmount, totalPrecision)
            }
        }
    }

    /**
     * Called when the sheet half-expands; no field keeps focus and the percent buttons are
     * disabled until an input is focused again.
     */
    private fun clearInputFocus() {
        etInputAmount.clearFocus()
        etInputLimit.clearFocus()
        etInputStop.clearFocus()
        etInputTotal.clearFocus()
        deactivatePercentView()
    }

    /**
     * Called when the sheet becomes fully expanded; re-focuses the field for the active input
     * code, falling back to limit or amount when the stop or limit row is hidden in the current
     * mode.
     */
    private fun refreshFocusedInput() {
        val editText = getInputEditText(viewModel.inputType.value ?: 100)
        // The stop field falls back first to the limit field and then to the amount field,
        // depending on which rows are visible.
        if (editText == etInputStop) {
            if (stopLimitLayout.visibility == View.VISIBLE) focusStopInput() else focusLimitOrAmount()
        } else if (editText == etInputLimit) {
            focusLimitOrAmount()
        } else if (editText == etInputTotal) {
            focusTotalInput()
        } else {
            focusAmountInput()
        }
    }

    // region TextWatcher即Listener
    inner class AmountInputWatcher : TextWatcher {
        /**
         * Only onTextChanged does any work in this watcher.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Runs after each change to the amount text, whether typed or written by code.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Acts only while amount is the active input: the keyboard buffer is kept in sync with
            // the text, then the other values are recalculated.
            if ((viewModel.inputType.value ?: 100) == 100) {
                keyboardLayout.tempEditStringBuffer = StringBuffer(s.toString())
                syncInputToViewModel()
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    inner class LimitInputWatcher() : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        /**
         * Same pattern for the limit field with code 101, recalculating through
         * syncLimitFromWatcher.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if ((viewModel.inputType.value ?: 100) == 101) {
                keyboardLayout.tempEditStringBuffer = StringBuffer(s.toString())
                syncLimitFromWatcher()
            }
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    inner class TotalInputWatcher() : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        /**
         * The total field follows the same code-103 check, except that the one-shot totalEdited
         * flag can suppress the recalculation.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // When the flag is set, it is cleared and only the keyboard buffer is updated, so the
            // total written during submission does not trigger calculateAmountFromTotal or
            // calculatePriceFromTotal.
            if (totalEdited) { totalEdited = false;
                if ((viewModel.inputType.value ?: 100) == 103) {
                    keyboardLayout.tempEditStringBuffer = StringBuffer(s.toString())
                }
            } else {
                // Normal path: while total is active, sync the buffer and derive the amount or
                // price from the new total.
                if ((viewModel.inputType.value ?: 100) == 103) {
                    keyboardLayout.tempEditStringBuffer = StringBuffer(s.toString())
                    syncTotalFromWatcher()
                }
            }
        }
        override fun afterTextChanged(s: Editable?) {}
    }
    // endregion

}
