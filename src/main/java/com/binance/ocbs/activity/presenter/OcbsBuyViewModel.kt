/*
 * Drives the buy screen. Creating the view model starts a background request for the recurring-buy
 * config, which preselects a recurring type and writes its name into the view state. Payment
 * changes, balance updates and picker selections each rewrite the payment fields of one shared
 * view state. Every update copies the current state, or creates one if none exists, so fields set
 * by one path survive the others. Before confirming, isConfirmBlocked checks the amount against
 * balance and limits; onConfirm then posts either a re-auth event or a confirm event carrying the
 * chosen recurring type.
 */
package com.binance.ocbs.activity.presenter

import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.ocbs.R
import com.binance.ocbs.api.data.repository.UsOcbsSharedRepositoryCentral
import com.binance.ocbs.api.data.repository.pojo.RecurringConfigResponse
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.pojo.OcbsTradeConfirmInfoBean
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import com.binance.ocbs.display.PaymentDisplayHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OcbsBuyViewModel : BaseOcbsTradeViewModel<OcbsBuyViewModel.OcbsBuyViewState> {

    private val coinName: String
    private val recurringBuyEnabled: Boolean
    /**
     * Holds the typeOrder of the recurring type to preselect; null selects the second entry when
     * recurring buy is enabled.
     */
    private var defaultRecurringBuyTypeOrder: Int?

    private var recurringTypes: ArrayList<RecurringTypeBean>? = null

    /**
     * Passes fixed buy-side arguments to the base class, then immediately starts loading the
     * recurring config, so the request runs once per view model.
     */
    constructor(coinCode: String, coinName: String, isRecurringBuy: Boolean, defaultRecurringBuyTypeOrder: Int?, coinAssetDigit: Int) : super(
            coinCode, coinName,
            0,
            "BUY",
            "bid",
            coinAssetDigit) {
        this.coinName = coinName
        this.recurringBuyEnabled = isRecurringBuy
        this.defaultRecurringBuyTypeOrder = defaultRecurringBuyTypeOrder
        loadRecurringConfig()
    }

    override fun onCurrentPaymentChanged(currentPayment: PaymentCardInfo?) {
        // The payment must not be null; a null value throws here.
        applyPaymentMethodViewState(currentPayment!!)
    }

    override fun onConfirm(ocbsConfirmInfoBean: OcbsTradeConfirmInfoBean, currentPayment: PaymentCardInfo) {
        if (currentPayment.reAuthRequired) {
            // A card needing re-authentication never reaches confirmation; its paymentid must be
            // non-null.
            postEvent(ReAuthRequiredEvent(currentPayment.paymentid!!))
        } else {
            // recurringType is null if the config failed or had no entry at the chosen index.
            postEvent(ConfirmEvent(ocbsConfirmInfoBean, currentPayment, recurringType, coinName))
        }
    }

    override fun onCoinPriceUpdated(userAssets: UserAssets?) {
        // Null or empty assets are ignored, so the previous balances stay in use.
        if (userAssets != null && !userAssets.assets.isEmpty()) {
            assets = userAssets.assets
            // The balances may arrive after the pay methods: the wallet entry then shows and checks the new USD balance.
            assets.find { "USD".equals(it.asset, true) }?.free?.let { free -> paymentCards.filter { it.paymentType == "FIAT" }.forEach { it.id = free } }
            // The redraw is limited to a FIAT current payment, the only kind whose id was just
            // changed.
            currentPayment?.takeIf { it.paymentType == "FIAT" }?.let { onCurrentPaymentChanged(it) }
        }
    }

    /**
     * Returns true as soon as a check posts a toast, and false only when every check passes.
     * Checks run in order: FIAT balance, payment available limit, maximum (limit), minimum
     * (minLimit).
     */
    override fun isConfirmBlocked(): Boolean {
        // 用户输入的购买数量 或 输入的数量等值金额
        val total: Double = if (isFiatMode) {
            // For a FIAT payment, id is parsed as its balance. For example, a USD input of "150"
            // against an id of "100" posts the over-balance toast.
            if (currentPayment !== null && currentPayment?.paymentType != null && "FIAT" == currentPayment?.paymentType && !currentPayment?.id.isNullOrEmpty()
                    && inputAmount.toDoubleOrZero() > currentPayment?.id!!.toDoubleOrZero()) { //法币模式下规则
                //"购买额度已大于可用余额"
                postToast(AppInfo.instance.getString2(R.string.ocbs_trade_dialog_over_buy_balance_title), AppInfo.instance.getString2(R.string.ocbs_buy_limit_over_balance))
                return true
            }
            // In fiat mode the typed amount is already in USD and becomes the total.
            inputAmount.toDoubleOrZero()
        } else {
            if (currentPayment != null && currentPayment?.paymentType != null && "FIAT" == currentPayment?.paymentType && !currentPayment?.id.isNullOrEmpty()
                    && quotePrice.toDoubleOrZero() > currentPayment?.id!!.toDoubleOrZero()) { //数量模式下规则
                //"购买额度已大于可用余额"
                postToast(AppInfo.instance.getString2(R.string.ocbs_trade_dialog_over_buy_balance_title), AppInfo.instance.getString2(R.string.ocbs_buy_limit_over_balance))
                return true
            }
            // In coin mode the quote price serves as the USD total for the limit checks below.
            quotePrice.toDoubleOrZero()
        }
        // With no payment or no availableLimit, the limit is MAX_VALUE and never triggers. A limit
        // of 0.0 is also skipped, so zero means no limit. Example: a limit of 500 and a total of
        // 600 blocks.
        val paymentAvailableLimit = currentPayment?.availableLimit ?: Double.MAX_VALUE
        if (paymentAvailableLimit != 0.0 && total > paymentAvailableLimit) {
            //"购买额度大于可用限额"
            val msg = AppInfo.instance.getStringWithArgs(R.string.ocbs_trade_limit_over_available_maxlimit, FormatUtils.instance.stripTrailingZerosPlain("$paymentAvailableLimit"), "USD")
            postToast(AppInfo.instance.getString2(R.string.ocbs_trade_dialog_available_limit_title), msg)
            return true
        }
        if (total > limit) {
            //"购买额度大于最高限额"
            try {
                // If building this message throws, no toast is shown, but the method still returns
                // true and stays blocked.
                postToast(
                        AppInfo.instance.getString2(R.string.ocbs_trade_dialog_maximun_limit_title),
                        AppInfo.instance.getStringWithArgs(R.string.ocbs_trade_limit_over_maxlimit, FormatUtils.instance.formatLimit(FormatUtils.instance.stripTrailingZerosPlain("" + limit).toDoubleOrZero()), "USD")
                )
            } catch (e: Throwable) {
            }
            return true
        }
        // An empty or unparsed input gives a total of 0, so any positive minLimit blocks it.
        if (total < minLimit) {
            //"购买额度小于最低限额"
            try {
                postToast(AppInfo.instance.getString2(R.string.ocbs_trade_dialog_minimum_limit_title), AppInfo.instance.getStringWithArgs(R.string.ocbs_trade_limit_above_minlimit, FormatUtils.instance.formatLimit(FormatUtils.instance.stripTrailingZerosPlain("" + minLimit).toDoubleOrZero()), "USD"))
            } catch (e: Throwable) {
            }
            return true
        }
        return false
    }

    /**
     * Runs on the main thread from onSuccess and ends the progress started in onStart.
     */
    private fun applyRecurringConfig(result: RecurringConfigResponse?) {
        hideProgress()
        val recurringTypes = result?.ocbsRecurringBuyConfigList
        // The list is stored even when it is null, so postRecurringTypes can send null.
        this.recurringTypes = recurringTypes
        if (recurringTypes != null) {
            // When recurring buy is disabled, the index stays 0 and the first entry is chosen.
            var defaultIndex = 0
            if (recurringTypes.size > 0 && recurringBuyEnabled) {
                if (defaultRecurringBuyTypeOrder == null) {
                    defaultIndex = 1 //如果默认值为null的,选择第二项
                } else {
                    // The index becomes the position of the first typeOrder match. Example: orders
                    // [1,2,3] with a default of 3 give index 2. With no match, the index ends at
                    // the list size.
                    for (item in recurringTypes) {
                        if (item.typeOrder == defaultRecurringBuyTypeOrder) {
                            break
                        }
                        defaultIndex++
                    }
                }
            }
            // An index out of range throws and yields null, leaving nothing selected. Examples are
            // a one-entry list with a null default, or no typeOrder match.
            val recurringTypeBean: RecurringTypeBean? = try {
                recurringTypes.get(defaultIndex)
            } catch (ignore: Throwable) {
                null
            }
            if (recurringTypeBean != null) {
                recurringTypeBean.isSelected = true
                recurringType = recurringTypeBean
                // Only purchaseType is merged; the other fields in the view state are kept.
                viewState.value = (viewState.value?.copy(purchaseType = recurringTypeBean.purchaseTypeName)
                        ?: OcbsBuyViewState(purchaseType = recurringTypeBean.purchaseTypeName))
            }
        }
    }

    private fun loadRecurringConfig() {
        // If getRecurringConfig returns null, the safe-call chain does nothing: no progress is
        // shown and no types load.
        UsOcbsSharedRepositoryCentral.getOcbsRepository().getRecurringConfig()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribeWith(object : BaseObserver<RecurringConfigResponse?>() {
            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onError(e: Throwable) {
                // On error no recurring type is set.
                handleError(e)
            }

            override fun onSuccess(result: RecurringConfigResponse?) {
                applyRecurringConfig(result)
            }
        })?.autoDispose()
    }

    fun postRecurringTypes() {
        // Before the config arrives, this posts null.
        postEvent(RecurringTypesEvent(recurringTypes))
    }

    /**
     * position must be valid in recurringTypes. type is the display text and is not read from the
     * bean. The previous selection is cleared first, so only one bean stays flagged.
     */
    fun selectRecurringType(position: Int, type: String) {
        recurringType?.isSelected = false
        recurringType = recurringTypes?.get(position)
        recurringType?.isSelected = true
        viewState.value = (viewState.value?.copy(purchaseType = type)
                ?: OcbsBuyViewState(purchaseType = type))
    }

    fun postPaymentList() {
        postEvent(PaymentListEvent(paymentCards))
    }

    /**
     * A card counts as selected if it is the same object or has the same paymentid. The view state
     * and limits are updated before applyPaymentMethod runs.
     */
    fun selectPaymentMethod(position: Int, payment: PaymentCardInfo) {
        currentPayment = payment
        for (info in paymentCards) {
            info.isSelected = info == payment || info.paymentid == payment.paymentid
        }
        applyPaymentMethodViewState(currentPayment!!)
        applyPaymentMethod(currentPayment!!)
    }

    /**
     * Copies the shared base fields onto the buy state. This keeps purchaseType and the payment
     * fields, which only this class sets.
     */
    override fun applyViewState(ocbsTradeBaseViewState: ViewState) {
        viewState.value = (viewState.value?.copy(
                paymentMethodIdOrBalanceText = ocbsTradeBaseViewState.paymentMethodIdOrBalanceText,
                coinViewIsFiatUnit = ocbsTradeBaseViewState.coinViewIsFiatUnit,
                cryptoUniText = ocbsTradeBaseViewState.cryptoUniText,
                buttonConfirmEnabled = ocbsTradeBaseViewState.buttonConfirmEnabled,
                tradeCoinAmountText = ocbsTradeBaseViewState.tradeCoinAmountText,
                tradeCoinAmountColor = ocbsTradeBaseViewState.tradeCoinAmountColor,
                keyBoardTempEditStringBuffer = ocbsTradeBaseViewState.keyBoardTempEditStringBuffer,
                valuations = ocbsTradeBaseViewState.valuations,
                changeCoinViewText = ocbsTradeBaseViewState.changeCoinViewText,
                quotaPrice = ocbsTradeBaseViewState.quotaPrice,
                valuationsVisible = ocbsTradeBaseViewState.valuationsVisible)
                ?: OcbsBuyViewState(
                        paymentMethodIdOrBalanceText = ocbsTradeBaseViewState.paymentMethodIdOrBalanceText,
                        coinViewIsFiatUnit = ocbsTradeBaseViewState.coinViewIsFiatUnit,
                        cryptoUniText = ocbsTradeBaseViewState.cryptoUniText,
                        buttonConfirmEnabled = ocbsTradeBaseViewState.buttonConfirmEnabled,
                        tradeCoinAmountText = ocbsTradeBaseViewState.tradeCoinAmountText,
                        tradeCoinAmountColor = ocbsTradeBaseViewState.tradeCoinAmountColor,
                        keyBoardTempEditStringBuffer = ocbsTradeBaseViewState.keyBoardTempEditStringBuffer,
                        valuations = ocbsTradeBaseViewState.valuations,
                        changeCoinViewText = ocbsTradeBaseViewState.changeCoinViewText,
                        quotaPrice = ocbsTradeBaseViewState.quotaPrice,
                        valuationsVisible = ocbsTradeBaseViewState.valuationsVisible))
    }

    private fun applyPaymentMethodViewState(paymentMethodBean: PaymentCardInfo) {
        val balance: String
        // FIAT shows its id as a two-decimal USD balance. Other types show the raw id, and a null
        // id shows "0".
        if ("FIAT" == paymentMethodBean.paymentType) {
            balance = AppInfo.instance.getStringWithArgs(R.string.ocbs_string_balance_usd_value, FormatUtils.instance.formatString(paymentMethodBean.id ?: "0", 2))
        } else {
            balance = paymentMethodBean.id ?: "0"
        }
        // Re-auth cards show an empty limit. Otherwise dailyLimit is formatted, and a formatting
        // failure shows "0".
        val reAuthAndLimit: Pair<Boolean, String> = if (paymentMethodBean.reAuthRequired) {
            Pair(true, "")
        } else {
            Pair(false, try {
                FormatUtils.instance.formatLimit(paymentMethodBean.dailyLimit)
            } catch (e: Throwable) {
                "0"
            })
        }

        val reAuthRequired = reAuthAndLimit.first
        val formatLimit = reAuthAndLimit.second

        val paymentType = paymentMethodBean.paymentType ?: ""
        viewState.value.let {
            if (it == null) {
                viewState.value = OcbsBuyViewState(
                        paymentMethodName = paymentMethodBean.title,
                        paymentMethodLogoResId = PaymentDisplayHelper.paymentIconRes(paymentType),
                        paymentMethodIdOrBalanceText = balance,
                        paymentMethodReAuthRequired = reAuthRequired,
                        paymentMethodLimit = formatLimit
                )
            } else {
                viewState.value = it.copy(
                        paymentMethodName = paymentMethodBean.title,
                        paymentMethodLogoResId = PaymentDisplayHelper.paymentIconRes(paymentType),
                        paymentMethodIdOrBalanceText = balance,
                        paymentMethodReAuthRequired = reAuthRequired,
                        paymentMethodLimit = formatLimit
                )
            }
        }
        // Limits are refreshed from the payment after the view state changes.
        updateLimits(paymentMethodBean)
    }

    /**
     * A data class, so the update paths can use copy. The buy-only fields come first; the
     * overrides are forwarded to the base ViewState.
     */
    data class OcbsBuyViewState(
            val purchaseType: String? = null,
            val paymentMethodName: String? = null,
            val paymentMethodLogoResId: Int? = null,
            val paymentMethodLimit: String? = null,
            val paymentMethodReAuthRequired: Boolean? = null,
            override val paymentMethodIdOrBalanceText: String? = null,
            override val coinViewIsFiatUnit: Boolean? = null,
            override val cryptoUniText: String? = null,
            override val buttonConfirmEnabled: Boolean? = null,
            override val tradeCoinAmountText: String? = null,
            override val tradeCoinAmountColor: Int? = null,
            override val keyBoardTempEditStringBuffer: StringBuffer? = null,
            override val valuations: CharSequence? = null,
            override val changeCoinViewText: String? = null,
            override val quotaPrice: String? = null,
            override val valuationsVisible: Boolean? = null
    ) : ViewState(
            paymentMethodIdOrBalanceText,
            coinViewIsFiatUnit,
            cryptoUniText,
            buttonConfirmEnabled,
            tradeCoinAmountText,
            tradeCoinAmountColor,
            keyBoardTempEditStringBuffer,
            valuations,
            changeCoinViewText,
            quotaPrice,
            valuationsVisible
    )

    class RecurringTypesEvent(val recurringTypes: ArrayList<RecurringTypeBean>?) : BaseViewModel.Event()
    class PaymentListEvent(val paymentList: ArrayList<PaymentCardInfo>) : BaseViewModel.Event()
    class ReAuthRequiredEvent(val paymentAccountId: String) : BaseViewModel.Event()
}
