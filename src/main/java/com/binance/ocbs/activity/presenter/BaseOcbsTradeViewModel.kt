/*
 * Turns an amount typed on a trade screen into a quote and a ready-to-send confirmation bundle, in
 * USD or in the coin as switchShowType selects. Construction loads payment methods;
 * applyPayMethods picks the current one, and applyPaymentMethod sets the account type, channel and
 * limits before the support list refines the per-trade limits. Input goes through setInputAmount
 * and then publishInput or refreshInput into a 500 ms debounced subject that requests a quote.
 * applyQuote formats the valuation, builds the confirm bundle and enables confirm, and
 * onConfirmClick sends it out as a ConfirmEvent. Screen state is merged in updateBaseViewState and
 * handed to the subclass's applyViewState, while one-off actions go out through postEvent.
 */
package com.binance.ocbs.activity.presenter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.CurrencySymbol
import com.binance.dev.base.util.FormatUtils
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.ocbs.R
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.central.PaymentCardRepository
import com.binance.ocbs.data.repository.central.UsOcbsRepositoryCentral
import com.binance.ocbs.data.repository.pojo.OcbsQuoteBean
import com.binance.ocbs.data.repository.pojo.OcbsSupportItemBean
import com.binance.ocbs.data.repository.pojo.OcbsTradeConfirmInfoBean
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Shared state and quote flow for a trade screen; subclasses render the state through
 * applyViewState and decide through isConfirmBlocked whether a confirm tap is refused.
 */
@SuppressLint("CheckResult")
abstract class BaseOcbsTradeViewModel<T : BaseOcbsTradeViewModel.ViewState>(private val coinCode: String, private val coinName: String, private val direction: Int, private val directionStr: String, private val payType: String, protected val assetDigit: Int) :
    BaseViewModel() {
    /**
     * Set by applyPayMethods to the first selected card, or else the first card; onConfirmClick
     * does nothing while it is null.
     */
    protected var currentPayment: PaymentCardInfo? = null
    /**
     * Built only by applyQuote when a quote has every field it needs; onConfirmClick does nothing
     * while it is null.
     */
    private var confirmInfoBean: OcbsTradeConfirmInfoBean? = null

    /**
     * Lower bound taken by updateLimits from the wallet or the other channel, depending on the
     * current payment type.
     */
    protected var minLimit = 0.0
        private set
    /**
     * Per-trade bounds for the WALLET channel, filled from the support list; they stay at 0 and
     * Int.MAX_VALUE when the list gives no value.
     */
    private var walletMin = 0.0
    private var primeTrustMin = 0.0

    /**
     * Int.MAX_VALUE stands for "no maximum"; updateLimits tests for exactly this value before
     * falling back to the card's availableLimit.
     */
    private var walletMax = Int.MAX_VALUE.toDouble()
    private var primeTrustMax = Int.MAX_VALUE.toDouble()
    /**
     * Starts at the no-maximum value and is reassigned on each updateLimits call.
     */
    protected var limit = Int.MAX_VALUE.toDouble()//可下单的上限值
        private set

    /**
     * Carries each published amount into the debounced quote pipeline set up in init.
     */
    private val inputSubject = PublishSubject.create<String>()

    /**
     * Pairs of title and message for toasts, posted by postToast.
     */
    val messageEvent = SingleEventLiveData<Pair<String, String>>()
    /**
     * Read by updateBaseViewState as the previous state to merge into; nothing in this class
     * writes to it.
     */
    protected val viewStateLiveData: MutableLiveData<T> = MutableLiveData()

    /**
     * Searched by applyPayMethods for the USD entry; this class never fills it.
     */
    protected var assets = ArrayList<Asset>()

    protected val paymentCards = ArrayList<PaymentCardInfo>()

    /**
     * Raw keyboard text after digit truncation; an empty string counts as zero when published.
     */
    protected var inputAmount = ""
        private set

    /**
     * totalAmount of the last quote, reset to "0" when the display unit switches.
     */
    protected var quotePrice = "0"
        private set

    /**
     * Both take "WALLET" or "PRIMETRUST" from applyPaymentMethod; while they are empty, the
     * debounced subscriber requests no quote.
     */
    private var accountType = ""
    private var quoteAccountType = ""
    /**
     * One of ACH, WALLET or CREDIT_CARD once a payment method is applied.
     */
    private var paymentChannel = ""
    private var paymentId = ""
    /**
     * The default value puts the screen in fiat mode, so amounts start out in USD with 2 decimal
     * digits.
     */
    private var showType = "OCBS_TRADE_SHOW_TYPE_FIAT"

    /**
     * Set from outside to choose a card on the next applyPayMethods with a non-empty list; it is
     * cleared there after one use.
     */
    var tempPayMethodId = ""

    private val hasValidAmount get() = inputAmount.isNotEmpty() && inputAmount != "0." && inputAmount.toDoubleOrZero() != 0.0

    /**
     * Passed unchanged into each ConfirmEvent.
     */
    protected var recurringType: RecurringTypeBean? = null

    /**
     * Hides the valuation and disables confirm, keeping all other state fields as they are.
     */
    private fun clearQuote() {
        postEvent(ClearInputEvent())
        updateBaseViewState(viewStateLiveData.value, buttonConfirmEnabled = false, valuationsVisible = false)
    }

    /**
     * With a non-empty list it replaces paymentCards, picks the current payment and applies it.
     * With an empty or null list it re-applies the existing payment, if there is one. Both paths
     * then load the support list for the per-trade limits.
     */
    private fun applyPayMethods(list: ArrayList<PaymentCardInfo>?) {
        if (!list.isNullOrEmpty()) {
            // For each FIAT card, the id is overwritten with the USD asset's btcValue when
            // direction is 1, or its free value otherwise. Nothing changes if no USD asset is held
            // or that value is null.
            assets.find { "USD".equals(it.asset, true) }?.let { asset ->
                (if (direction == 1) asset.btcValue else asset.free)?.let {
                    list.forEach { item ->
                        if (item.paymentType == "FIAT") {
                            item.id = it
                        }
                    }
                }
            }

            paymentCards.clear()
            // When tempPayMethodId is set, only the card with that paymentid is marked selected.
            // If none matches, none is selected and list[0] becomes current.
            if (tempPayMethodId.isNotEmpty()) {
                list.forEach { it.isSelected = it.paymentid == tempPayMethodId }
                tempPayMethodId = ""
                paymentCards.addAll(list)
            } else {
                paymentCards.addAll(list)
            }

            // When several cards are marked selected, the first one in list order wins.
            val selectedList = arrayListOf<PaymentCardInfo>()
            list.forEach {
                if (it.isSelected)
                    selectedList.add(it)
            }
            currentPayment = if (selectedList.isNotEmpty()) {
                selectedList[0]
            } else {
                list[0]
            }
            // The subclass is told first, and then applyPaymentMethod sets the channel and limits
            // and publishes the input for a new quote.
            onCurrentPaymentChanged(currentPayment!!)
            currentPayment?.let {
                applyPaymentMethod(it)
            }
            // The limits set so far use the earlier support values; applySupportItems applies the
            // new ones when this request returns.
            fetchSupportList(coinCode, directionStr)
        } else {
            currentPayment?.let {
                applyPaymentMethod(it)
            }
            fetchSupportList(coinCode, directionStr)
        }

    }

    /**
     * A channel that is missing from the list keeps its earlier bounds. A present channel with a
     * blank limit resets to 0 or Int.MAX_VALUE, and unparseable text becomes 0.0.
     */
    private fun applySupportItems(ocbsSupportItemList: ArrayList<OcbsSupportItemBean>) {
        ocbsSupportItemList.find { "WALLET".equals(it.channelName, true) }?.let {
            walletMin = if (it.perTimeMinLimit.isNotEmpty()) {
                it.perTimeMinLimit.toDoubleOrZero()
            } else {
                0.0
            }
            walletMax = if (it.perTimeMaxLimit.isNotEmpty()) {
                it.perTimeMaxLimit.toDoubleOrZero()
            } else {
                Int.MAX_VALUE.toDouble()
            }
        }
        ocbsSupportItemList.find { "PRIMETRUST".equals(it.channelName, true) }?.let {
            primeTrustMin = if (it.perTimeMinLimit.isNotEmpty()) {
                it.perTimeMinLimit.toDoubleOrZero()
            } else {
                0.0
            }
            primeTrustMax = if (it.perTimeMaxLimit.isNotEmpty()) {
                it.perTimeMaxLimit.toDoubleOrZero()
            } else {
                Int.MAX_VALUE.toDouble()
            }
        }
        // Recomputes minLimit and limit for the current payment from the new bounds.
        updateLimits(currentPayment)
    }

    /**
     * The quote currency is USD, and the asset of the amount is "USD" in fiat mode or the coin in
     * crypto mode. If getQuote returns null, no request is made.
     */
    private fun fetchQuote(coinCode: String, amount: String, paymentChannel: String, rail: String, feeType: String) {
        UsOcbsRepositoryCentral.ocbsRepository

                .getQuote(coinCode, "USD", if (!isFiatMode) coinCode else "USD", amount, payType, paymentChannel, rail, feeType)

                ?.subscribeOn(Schedulers.io())

                ?.observeOn(AndroidSchedulers.mainThread())

                ?.subscribeWith(object : BaseObserver<OcbsQuoteBean>() {
                    // A null body shows the quote-failed toast text as an error; RefreshEvent is
                    // posted in both cases.
                    override fun onSuccess(quoteBean: OcbsQuoteBean?) {
                        if (quoteBean != null) {
                            applyQuote(quoteBean)
                        } else {
                            postError(Throwable(AppInfo.instance.getString2(R.string.ocbs_string_toast_get_quote_failed)))
                        }
                        postEvent(RefreshEvent())
                    }

                    override fun onFailure(e: Throwable) {
                        handleError(e)
                    }
                })
                ?.autoDispose()
    }

    /**
     * showProgress runs in onStart, and both success and failure hide it again; an empty or null
     * list is reported as an error and leaves the limits unchanged.
     */
    private fun fetchSupportList(cryptoAsset: String, tradeType: String) {
        UsOcbsRepositoryCentral.ocbsRepository

                .getSupportList(
                        "USD",
                        cryptoAsset,
                        tradeType,
                        true.toString()
                )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : BaseObserver<ArrayList<OcbsSupportItemBean>>() {
                    override fun onSuccess(list: ArrayList<OcbsSupportItemBean>?) {
                        hideProgress()
                        if (!list.isNullOrEmpty() && list.size > 0) {
                            applySupportItems(list)
                        } else {
                            postError(Throwable("supportList is empty"))
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showProgress()
                    }

                    override fun onFailure(e: Throwable) {
                        handleError(e)
                    }
                })
                ?.autoDispose()
    }

    /**
     * Open so subclasses can also react when the coin label or the input unit changes.
     */
    open fun updateCoinView(coinViewName: String, showFiatInput: Boolean, coinCode: String) {
        updateBaseViewState(viewStateLiveData.value, coinViewIsFiatUnit = showFiatInput, cryptoUniText = coinCode, changeCoinViewText = coinViewName)
    }

    /**
     * Each argument left out keeps its value from viewState, so callers name only the fields they
     * change. When viewState is null, every field left out is null.
     */
    private fun updateBaseViewState(
        viewState: ViewState?,
        paymentMethodIdOrBalanceText: String? = viewState?.paymentMethodIdOrBalanceText,
        coinViewIsFiatUnit: Boolean? = viewState?.coinViewIsFiatUnit,
        cryptoUniText: String? = viewState?.cryptoUniText,
        buttonConfirmEnabled: Boolean? = viewState?.buttonConfirmEnabled,
        tradeCoinAmountText: String? = viewState?.tradeCoinAmountText,
        tradeCoinAmountColor: Int? = viewState?.tradeCoinAmountColor,
        keyBoardTempEditStringBuffer: StringBuffer? = viewState?.keyBoardTempEditStringBuffer,
        valuations: CharSequence? = viewState?.valuations,
        changeCoinViewText: String? = viewState?.changeCoinViewText,
        quotaPrice: String? = viewState?.quotaPrice,
        valuationsVisible: Boolean? = viewState?.valuationsVisible
    ) {

        // A base ViewState, not T, is built here; applyViewState receives it and decides what to
        // keep.
        applyViewState(
                ViewState(
                        paymentMethodIdOrBalanceText = paymentMethodIdOrBalanceText,
                        coinViewIsFiatUnit = coinViewIsFiatUnit,
                        cryptoUniText = cryptoUniText,
                        buttonConfirmEnabled = buttonConfirmEnabled,
                        tradeCoinAmountText = tradeCoinAmountText,
                        tradeCoinAmountColor = tradeCoinAmountColor,
                        keyBoardTempEditStringBuffer = keyBoardTempEditStringBuffer,
                        valuations = valuations,
                        changeCoinViewText = changeCoinViewText,
                        quotaPrice = quotaPrice,
                        valuationsVisible = valuationsVisible))
    }

    /**
     * True while amounts are typed in USD; false means they are typed in the coin.
     */
    protected val isFiatMode get() = showType == "OCBS_TRADE_SHOW_TYPE_FIAT"

    /**
     * Checked by onConfirmClick after the amount check; returning true stops the confirm without
     * any message from this class.
     */
    abstract fun isConfirmBlocked(): Boolean

    fun isAssetsEmpty(): Boolean {
        return assets.isEmpty()
    }

    /**
     * Any type other than FIAT is quoted from the PRIMETRUST account, and any type other than ACH
     * or FIAT, null included, goes out as CREDIT_CARD.
     */
    protected fun applyPaymentMethod(paymentMethodBean: PaymentCardInfo) {
        accountType = if (paymentMethodBean.paymentType == "FIAT") {
            "WALLET"
        } else {
            "PRIMETRUST"
        }
        quoteAccountType = accountType
        paymentId = paymentMethodBean.paymentid ?: ""
        paymentChannel = when (paymentMethodBean.paymentType) {
            "ACH" -> "ACH"
            "FIAT" -> "WALLET"
            else -> "CREDIT_CARD"
        }
        updateLimits(paymentMethodBean)
        // Once accountType is set, this publish leads to a quote request after the debounce.
        publishInput()
    }

    /**
     * Results arrive in applyPayMethods and failures in postError; the returned disposable, if
     * any, is tied to this view model.
     */
    fun loadPayMethods(direction: String) {
        PaymentCardRepository.fetchPaymentCards(direction, { applyPayMethods(it) }, { postError(it) })?.apply { autoDispose() }
    }

    /**
     * A null payment or any non-FIAT type uses the non-wallet bounds.
     */
    protected fun updateLimits(paymentMethodBean: PaymentCardInfo?) {
        when (paymentMethodBean?.paymentType) {
            "FIAT" -> {
                //钱包余额
                minLimit = walletMin
                limit = walletMax
            }
            else -> {
                //PrimeTrust
                minLimit = primeTrustMin
                limit = primeTrustMax
            }
        }
        // availableLimit is read from currentPayment, not from the argument. For example, a card
        // with no max in the support list and availableLimit 500 ends with limit 500, while
        // minLimit is unchanged.
        val availableLimit = currentPayment?.availableLimit
        if (limit == Int.MAX_VALUE.toDouble() && availableLimit != null && availableLimit != 0.0) {
            limit = availableLimit
        }
    }

    /**
     * Formats the valuation, stores the quoteId, and builds the confirm bundle only when the
     * amount, account, channel, total and fee are all present.
     */
    protected fun applyQuote(quoteBean: OcbsQuoteBean) {
        quotePrice = quoteBean.rows.totalAmount
        // In fiat mode the quote total is shown in the coin, and in crypto mode it is shown in
        // USD.
        val valuation: SpannableString = if (isFiatMode) {
            SpannableString((quotePrice + " " + coinCode))
                    .apply {
                        // The white span covers all but the coin code: for "0.0021 ETH" it runs
                        // from 0 to 7, so the trailing space is included.
                        setSpan(ForegroundColorSpan(AppInfo.instance.getColor(R.color.white)), 0, length - coinCode.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
        } else {
            // The white span starts after the symbol and its space, so only the number formatted
            // by FormatUtils is coloured.
            val prefix = CurrencySymbol.USD.symbol.toString()
            val quote = FormatUtils.instance.formatString(quotePrice, 2)
            SpannableString(prefix + " " + quote).apply {
                setSpan(ForegroundColorSpan(AppInfo.instance.getColor(R.color.white)),
                        prefix.length + 1, length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // The quote for the placeholder amount is kept hidden; confirm stays off and the keyboard
        // is told to clear.
        if (!hasValidAmount) {
            postEvent(ClearInputEvent())
            updateBaseViewState(viewStateLiveData.value, valuations = valuation, quotaPrice = quoteBean.rows.quoteId, buttonConfirmEnabled = false, valuationsVisible = false)
            return
        }
        // If any of these fields is empty, nothing updates and confirm stays disabled, as the
        // debounced subscriber left it.
        if (hasValidAmount && accountType.isNotEmpty() && paymentChannel.isNotEmpty() && quoteBean.rows.totalAmount.isNotEmpty() && quoteBean.rows.totalFee.isNotEmpty()) {
            // In direction 0 the fee comes out of the USD total: 100 typed in fiat mode with fee
            // 1.5 gives 98.5 as the net amount and 100 as the total.
            if (direction == 0) {
                confirmInfoBean = if (isFiatMode) {
                    OcbsTradeConfirmInfoBean(
                            quoteBean.rows.totalAmount,
                            coinCode,
                            quoteBean.rows.showPrice,
                            (inputAmount.toDoubleOrZero() - quoteBean.rows.totalFee.toDoubleOrZero()).toString(),
                            quoteBean.rows.totalFee,
                            inputAmount,
                            "OCBS_TRADE_SHOW_TYPE_FIAT",
                            accountType,
                            quoteAccountType,
                            paymentChannel,
                            quoteBean.rows.quoteId,
                            paymentId
                    )
                } else {
                    // In crypto mode the typed coin amount goes first, and the quoted USD total
                    // minus the fee is the net amount.
                    OcbsTradeConfirmInfoBean(
                            inputAmount,
                            coinCode,
                            quoteBean.rows.showPrice,
                            (quoteBean.rows.totalAmount.toDoubleOrZero() - quoteBean.rows.totalFee.toDoubleOrZero()).toString(),
                            quoteBean.rows.totalFee,
                            quoteBean.rows.totalAmount,
                            "SHOW_TYPE_CRYPTO",
                            accountType,
                            quoteAccountType,
                            paymentChannel,
                            quoteBean.rows.quoteId,
                            paymentId
                    )
                }
            } else {
                // In the other direction the fee is added: 100 typed in fiat mode with fee 1.5
                // gives 101.5 as the total.
                confirmInfoBean = if (isFiatMode) {
                    OcbsTradeConfirmInfoBean(
                            quoteBean.rows.totalAmount,
                            coinCode,
                            quoteBean.rows.showPrice,
                            inputAmount,
                            quoteBean.rows.totalFee,
                            (inputAmount.toDoubleOrZero() + quoteBean.rows.totalFee.toDoubleOrZero()).toString(),
                            "OCBS_TRADE_SHOW_TYPE_FIAT",
                            accountType,
                            quoteAccountType,
                            paymentChannel,
                            quoteBean.rows.quoteId,
                            paymentId
                    )
                } else {
                    // Here the quoted total is the net amount and the total plus the fee is the
                    // overall amount.
                    OcbsTradeConfirmInfoBean(
                            inputAmount,
                            coinCode,
                            quoteBean.rows.showPrice,
                            quoteBean.rows.totalAmount,
                            quoteBean.rows.totalFee,
                            (quoteBean.rows.totalAmount.toDoubleOrZero() + quoteBean.rows.totalFee.toDoubleOrZero()).toString(),
                            "SHOW_TYPE_CRYPTO",
                            accountType,
                            quoteAccountType,
                            paymentChannel,
                            quoteBean.rows.quoteId,
                            paymentId
                    )
                }
            }
            // The only place that turns confirm on and shows the valuation.
            updateBaseViewState(viewStateLiveData.value, valuations = valuation, quotaPrice = quoteBean.rows.quoteId, buttonConfirmEnabled = true, valuationsVisible = true)
        }
    }

    val viewState: MutableLiveData<T> get() = viewStateLiveData

    /**
     * It resets the amount and quote, flips the unit and tells the keyboard the new digit count.
     * No new quote is published here.
     */
    fun switchShowType() {
        quotePrice = "0"
        setInputAmount("0")
        showType = if (!isFiatMode) {
            postEvent(DigitsEvent(2))
            "OCBS_TRADE_SHOW_TYPE_FIAT"
        } else {
            postEvent(DigitsEvent(assetDigit))
            "SHOW_TYPE_CRYPTO"
        }
        // The toggle label shows the coin while in fiat mode and "USD" while in crypto mode.
        updateCoinView(if (isFiatMode) coinCode else "USD", isFiatMode, coinCode)
    }

    /**
     * Order matters: first the amount check with a toast, then the subclass veto, then the bundle
     * and payment must both exist.
     */
    fun onConfirmClick() {
        if (!hasValidAmount) {
            postToast("", AppInfo.instance.getString2(R.string.ocbs_string_toast_input_a_correct_number))
            return
        }
        if (isConfirmBlocked()) {
            return
        }
        confirmInfoBean?.also { bean ->
            currentPayment?.let { payment ->
                onConfirm(bean, payment)
                // Logged only for direction 0 and only after onConfirm has run.
                if (direction == 0) {
                    Firebase.analytics.logEvent("ocbs_purchase", null)
                }
            }
        }
    }

    /**
     * Pushes the current amount back to the keyboard buffer. It then requests a quote for a valid
     * amount, or otherwise hides the valuation.
     */
    fun refreshInput() {
        updateBaseViewState(viewStateLiveData.value, keyBoardTempEditStringBuffer = StringBuffer(inputAmount))
        if (hasValidAmount) publishInput()
        else clearQuote()
    }

    /**
     * It truncates and displays the amount but does not request a quote; callers follow it with
     * publishInput or refreshInput.
     */
    fun setInputAmount(amount: String) {
        // Skips a repeated zero so the state is not rebuilt.
        if (inputAmount == "0" && amount == "0") return
        inputAmount = amount
        val digits: Int = if (isFiatMode) 2 else assetDigit
        // Extra decimals are cut, not rounded: "1.23456" with assetDigit 4 has 5 decimals and
        // becomes substring(0, 6), "1.2345"; "12.345" in fiat mode becomes "12.34".
        if (inputAmount.contains(".") && (inputAmount.length - 1 - inputAmount.indexOf(".")) > digits) {
            try {
                inputAmount = inputAmount.subSequence(0, inputAmount.indexOf(".") + digits + 1).toString()
            } catch (ignored: Exception) {
            }
        }
        // Empty text and "0" both show as a grey "0", while "0." shows in white.
        if (inputAmount.isNotEmpty() && inputAmount != "0") {
            updateBaseViewState(viewStateLiveData.value, tradeCoinAmountText = inputAmount, tradeCoinAmountColor = AppInfo.instance.getColor(R.color.white))
        } else {
            updateBaseViewState(viewStateLiveData.value, tradeCoinAmountText = "0", tradeCoinAmountColor = AppInfo.instance.getColor(R.color.grey_200))
        }
    }

    /**
     * Used by both requests, so the support-list progress is hidden on failure too.
     */
    protected fun handleError(e: Throwable) {
        hideProgress()
        postError(e)
    }

    /**
     * Open so subclasses can replace the default ConfirmEvent.
     */
    protected open fun onConfirm(ocbsConfirmInfoBean: OcbsTradeConfirmInfoBean, currentPayment: PaymentCardInfo) {
        postEvent(ConfirmEvent(ocbsConfirmInfoBean, currentPayment, recurringType, coinName))
    }

    /**
     * Receives every merged state; the class only sees it as a previous state if the subclass
     * stores it in viewStateLiveData.
     */
    abstract fun applyViewState(ocbsTradeBaseViewState: ViewState)

    abstract fun onCoinPriceUpdated(userAssets: UserAssets?)

    /**
     * Called with the newly picked card before its channel and limits are applied.
     */
    abstract fun onCurrentPaymentChanged(currentPayment: PaymentCardInfo?)

    /**
     * An empty amount is sent as "0" so the subscriber still gets a value.
     */
    @SuppressLint("CheckResult")
    fun publishInput() {
        inputSubject.onNext(if (inputAmount.isEmpty()) "0" else inputAmount)
    }

    /**
     * postValue lets this be called from any thread.
     */
    protected fun postToast(title: String, msg: String) {
        messageEvent.postValue(Pair(title, msg))
    }

    /**
     * Runs after the property initializers above it, so inputSubject exists. These calls reach
     * applyViewState while the subclass is still being constructed.
     */
    init {
        // Requests a new quote once the input has settled
        inputSubject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { s ->
                    if ("0" == s && direction == 1) return@subscribe
                    // A "0" in direction 1 was already dropped. Otherwise no request is made until
                    // a payment method has set both account fields.
                    if (accountType.isNotEmpty() && quoteAccountType.isNotEmpty()) {
                        updateBaseViewState(viewStateLiveData.value, buttonConfirmEnabled = false)
                        // An invalid amount is quoted as "100"; applyQuote then keeps the result
                        // hidden. Arguments go in by position: accountType, quoteAccountType and
                        // paymentChannel fill the paymentChannel, rail and feeType parameters.
                        fetchQuote(
                            coinCode,
                            if (!hasValidAmount)
                                "100"
                            else
                                s,
                            accountType,
                            quoteAccountType,
                            paymentChannel)
                    }
                }
                .autoDispose()
        // With the empty initial amount, this shows a grey "0".
        setInputAmount(inputAmount)

        loadPayMethods(directionStr)

        // viewStateLiveData is still empty here, so every field not named starts as null.
        updateBaseViewState(viewStateLiveData.value, coinViewIsFiatUnit = isFiatMode, cryptoUniText = coinCode, changeCoinViewText = if (isFiatMode) coinCode else "USD", valuationsVisible = false)
    }

    /**
     * Every field is nullable, and null means "not set"; updateBaseViewState carries each field
     * forward from the previous state unless the caller replaces it.
     */
    open class ViewState(
        open val paymentMethodIdOrBalanceText: String? = null,
        open val coinViewIsFiatUnit: Boolean? = null,
        open val cryptoUniText: String? = null,
        open val buttonConfirmEnabled: Boolean? = null,
        open val tradeCoinAmountText: String? = null,
        open val tradeCoinAmountColor: Int? = null,
        open val keyBoardTempEditStringBuffer: StringBuffer? = null,
        open val valuations: CharSequence? = null,
        open val changeCoinViewText: String? = null,
        open val quotaPrice: String? = null,
        open val valuationsVisible: Boolean? = null
    )

    /**
     * Carries the quote bundle, the chosen card, the optional recurring type and the coin name to
     * whoever starts the confirmation.
     */
    class ConfirmEvent(val confirmInfoBean: OcbsTradeConfirmInfoBean, val payment: PaymentCardInfo, val recurringType: RecurringTypeBean?, val coinName: String) :
        BaseViewModel.Event()

    /**
     * Posted when the amount is invalid, whether the quote is cleared or comes back.
     */
    class ClearInputEvent : BaseViewModel.Event()

    /**
     * Decimal places for the keyboard: 2 in fiat mode, assetDigit in crypto mode, the same counts
     * that setInputAmount truncates to.
     */
    class DigitsEvent(val digits: Int) : BaseViewModel.Event()

    /**
     * Posted after each successful quote response, even when the body is null.
     */
    class RefreshEvent : BaseViewModel.Event()
}
