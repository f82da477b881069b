/*
 * Holds the sell screen's trade state. onCoinPriceUpdated finds the matching asset in the user's
 * assets and caches its free balance and its btcValue-based balance as strings. isConfirmBlocked
 * checks the input against those cached balances before it checks the limits. onPercentSelected
 * fills the input from the cached free balance. Every state update copies the current
 * OcbsSellViewState, so sell-only fields survive base updates, and both balances read "0" until
 * onCoinPriceUpdated has found a matching asset.
 */
package com.binance.ocbs.activity.presenter

import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.CurrencySymbol
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.FormatUtils.formatDouble
import com.binance.dev.base.util.FormatUtils.formatString
import com.binance.dev.base.util.FormatUtils.stripTrailingZerosFormatted
import com.binance.dev.base.util.FormatUtils.stripTrailingZerosPlain
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.ocbs.R
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo

/**
 * Passes the sell side's fixed arguments (1, "SELL", "ask") to the base view model along with the
 * coin code, name and digit count.
 */
class OcbsSellViewModel(coinCode: String, coinName: String, coinAssetDigit: Int) :
    BaseOcbsTradeViewModel<OcbsSellViewModel.OcbsSellViewState>(
        coinCode, coinName, 1,
        "SELL", "ask", coinAssetDigit
    ) {

    /**
     * Extends the base ViewState with the three mutually exclusive percent-shortcut flags and the
     * payment title; every overridden field is forwarded to the base constructor so base logic can
     * read it.
     */
    data class OcbsSellViewState(
        val is25Selected: Boolean = false,
        val is50Selected: Boolean = false,
        val isAllSelected: Boolean = false,
        val paymentMethodBeanValue: String? = null,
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
    ) :
        BaseOcbsTradeViewModel.ViewState(paymentMethodIdOrBalanceText,
            coinViewIsFiatUnit,
            cryptoUniText,
            buttonConfirmEnabled,
            tradeCoinAmountText,
            tradeCoinAmountColor,
            keyBoardTempEditStringBuffer,
            valuations,
            changeCoinViewText,
            quotaPrice,
            valuationsVisible)

    /**
     * Set from the assets list on each price update by a case-insensitive code match; it becomes
     * null when no asset matches.
     */
    private var selectedAsset: Asset? = null

    /**
     * Once onCoinPriceUpdated has stored the assets list, an empty code makes it return before any
     * balance is refreshed.
     */
    private var assetCode = coinCode

    // 可卖出的币种余额及其估值余额
    private var freeBalance: String = 0.toString()
    /**
     * Derived from the asset's btcValue rounded to 2 digits; it is the balance ceiling that
     * isConfirmBlocked uses in fiat input mode.
     */
    private var fiatBalance: String = 0.toString()

    /**
     * Returns true when confirmation must be stopped, posting one toast for the first failed
     * check. The checks run in order: balance, then maximum limit, then minimum limit. For
     * example, with freeBalance "0.5" and input "0.6" in coin mode, the over-balance toast fires
     * and the limits are never checked.
     */
    override fun isConfirmBlocked(): Boolean {
        if (!isFiatMode) {//币种输入
            if (inputAmount.toDoubleOrZero() > freeBalance.toDoubleOrZero()) {
                postToast(
                    AppInfo.getString(R.string.ocbs_trade_dialog_over_sell_balance_title),
                    AppInfo.getString(R.string.ocbs_sell_limit_over_balance)
                )
                return true
            }

            // In coin mode the limits are applied to quotePrice rather than to the typed coin
            // amount, since limit and minLimit are formatted with "USD".
            if (quotePrice.toDoubleOrZero() > limit) {
                // Any failure while building or posting the limit toast is swallowed, and
                // confirmation is still blocked. The balance toasts above have no such guard.
                try {
                    postToast(
                        AppInfo.getString(R.string.ocbs_trade_dialog_maximun_limit_title),
                        AppInfo.getStringWithArgs(
                            R.string.ocbs_trade_limit_over_maxlimit,
                            formatDouble(stripTrailingZerosPlain(limit.toString()).toDoubleOrZero(), 2),
                            "USD"
                        )
                    )
                } catch (e: Throwable) {
                }
                return true
            }

            // minLimit is the lower bound. Anything below it fails, so an empty input, read as 0,
            // also fails whenever minLimit is above 0.
            if (quotePrice.toDoubleOrZero() < minLimit) {
                try {
                    postToast(
                        AppInfo.getString(R.string.ocbs_trade_dialog_minimum_limit_title),
                        AppInfo.getStringWithArgs(
                            R.string.ocbs_trade_limit_above_minlimit,
                            formatDouble(stripTrailingZerosPlain(minLimit.toString()).toDoubleOrZero(), 2), "USD"
                        )
                    )
                } catch (e: Throwable) {
                }
                return true
            }

            return false
        } else {//法币输入
            // In fiat mode the typed amount is compared directly with the balance and with both
            // limits.
            if (inputAmount.toDoubleOrZero() > fiatBalance.toDoubleOrZero()) {
                postToast(
                    AppInfo.getString(R.string.ocbs_trade_dialog_over_sell_balance_title),
                    AppInfo.getString(R.string.ocbs_sell_limit_over_balance)
                )
                return true
            }

            if (inputAmount.toDoubleOrZero() > limit) {
                try {
                    postToast(
                        AppInfo.getString(R.string.ocbs_trade_dialog_maximun_limit_title),
                        AppInfo.getStringWithArgs(
                            R.string.ocbs_trade_limit_over_maxlimit,
                            formatDouble(stripTrailingZerosPlain(limit.toString()).toDoubleOrZero(), 2),
                            "USD"
                        )
                    )
                } catch (e: Throwable) {
                }
                return true
            }

            if (inputAmount.toDoubleOrZero() < minLimit) {
                try {
                    postToast(
                        AppInfo.getString(R.string.ocbs_trade_dialog_minimum_limit_title),
                        AppInfo.getStringWithArgs(
                            R.string.ocbs_trade_limit_above_minlimit,
                            formatDouble(stripTrailingZerosPlain(minLimit.toString()).toDoubleOrZero(), 2), "USD"
                        )
                    )
                } catch (e: Throwable) {
                }
                return true
            }

            return false
        }
    }

    override fun applyViewState(ocbsTradeBaseViewState: BaseOcbsTradeViewModel.ViewState) {
        // Copies every base field onto the current sell state, keeping the percent flags and
        // paymentMethodBeanValue. When no state exists yet, it builds a fresh one whose sell-only
        // fields take their defaults (false/null).
        viewState.value = viewState.value?.copy(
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
            valuationsVisible = ocbsTradeBaseViewState.valuationsVisible,
        ) ?: OcbsSellViewState(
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
            valuationsVisible = ocbsTradeBaseViewState.valuationsVisible,
        )
    }

    override fun updateCoinView(coinViewName: String, showFiatInput: Boolean, coinCode: String) {
        // Switching units clears all percent flags, because the previous selection no longer
        // matches the input. Without an existing state nothing is written.
        viewState.value = viewState.value?.copy(
            is25Selected = false,
            is50Selected = false,
            isAllSelected = false,
            coinViewIsFiatUnit = showFiatInput,
            cryptoUniText = coinCode,
            changeCoinViewText = coinViewName
        )
    }

    override fun onCoinPriceUpdated(userAssets: UserAssets?) {
        // Null or empty asset data leaves the previously cached balances and assets untouched.
        if (userAssets == null || userAssets.assets.isEmpty()) {
            return
        }
        assets = userAssets.assets
        if (assetCode.isEmpty()) return
        // With no match, selectedAsset is null and both format helpers return "0", so every
        // non-zero input then fails the balance check.
        selectedAsset = assets.firstOrNull { it.asset.equals(assetCode, true) }
        fiatBalance = formatBtcValue(selectedAsset, 2)
        freeBalance = formatFreeBalance(selectedAsset, assetDigit)
    }

    override fun onCurrentPaymentChanged(currentPayment: PaymentCardInfo?) {
        viewState.value = viewState.value?.copy(
            paymentMethodBeanValue = currentPayment?.title,
            paymentMethodIdOrBalanceText = CurrencySymbol.USD.symbol + FormatUtils.formatString(currentPayment?.id ?: "0", 2)
        ) ?: OcbsSellViewState(
            paymentMethodBeanValue = currentPayment?.title,
            paymentMethodIdOrBalanceText = CurrencySymbol.USD.symbol + FormatUtils.formatString(currentPayment?.id ?: "0", 2)
        )
    }

    /**
     * The percent codes are 100 for 25%, 200 for 50% and 300 for all of the free balance. Fiat
     * mode is switched off first, so the result is entered as a coin amount.
     */
    fun onPercentSelected(percent: Int) {
        if (isFiatMode) {
            //百分比如果直接对加密货币输入，直接关闭USD选择
            switchShowType()
        }
        val crypto = assetDigit//币种精度
        val currentFreeBalance = freeBalance.toDoubleOrZero()//币种剩余余额

        // For example, with freeBalance "2" and code 100, 2 × 0.25 = 0.5 is formatted to
        // assetDigit places and stripped of trailing zeros. Any other code yields "" and leaves
        // the flags unchanged, so setInputAmount clears the input.
        val resultInput = when (percent) {
            100 -> {
                // Each branch sets its own flag and clears the other two. With no prior state, a
                // new state is created with only that flag set.
                viewState.value = viewState.value?.copy(is25Selected = true, is50Selected = false, isAllSelected = false) ?: OcbsSellViewState(is25Selected = true)
                stripTrailingZerosFormatted(formatString((currentFreeBalance * 0.25).toString(), crypto))
            }
            200 -> {
                viewState.value = viewState.value?.copy(is25Selected = false, is50Selected = true, isAllSelected = false) ?: OcbsSellViewState(is50Selected = true)
                stripTrailingZerosFormatted(formatString((currentFreeBalance * 0.50).toString(), crypto))
            }
            300 -> {
                viewState.value = viewState.value?.copy(is25Selected = false, is50Selected = false, isAllSelected = true) ?: OcbsSellViewState(isAllSelected = true)
                stripTrailingZerosFormatted(formatString(currentFreeBalance.toString(), crypto))
            }
            else -> ""
        }
        // The computed string goes through setInputAmount, the same path as typed input, rather
        // than into the view state.
        setInputAmount(resultInput)
    }

    //FORMAT剩余Free Crypto余额
    private fun formatFreeBalance(currentAsset: Asset?, cryptoAssetDigit: Int): String {
        if (currentAsset != null) {
            //替换逗号为点
            val freeBalance = if (currentAsset.free.contains(",")) {
                currentAsset.free.replace(",", ".")
            } else {
                currentAsset.free
            }

            // After commas are turned into dots (for example "1,25" becomes "1.25"), an empty or
            // zero value is normalised to "0". Otherwise the value is formatted to
            // cryptoAssetDigit places with trailing zeros stripped.
            return if (freeBalance.isEmpty() || freeBalance.toDoubleOrZero() == 0.0) {
                0.toString()
            } else {
                stripTrailingZerosFormatted(formatString(freeBalance, cryptoAssetDigit))
            }
        } else {
            return 0.toString()
        }
    }

    //FORMAT剩余法币余额
    private fun formatBtcValue(currentAsset: Asset?, fiatAssetDigit: Int): String {
        // Mirrors formatFreeBalance but reads btcValue and formats to the given digit count, which
        // onCoinPriceUpdated passes as 2.
        if (currentAsset != null) {

            val btcValue = if (currentAsset.btcValue.contains(",")) {
                currentAsset.btcValue.replace(",", ".")
            } else {
                currentAsset.btcValue
            }

            // An empty or zero btcValue yields "0", so fiat-mode input is then blocked as over
            // balance.
            return if (btcValue.isEmpty() || btcValue.toDoubleOrZero() == 0.0) {
                0.toString()
            } else {
                stripTrailingZerosFormatted(formatString(btcValue, fiatAssetDigit))
            }
        } else {
            return 0.toString()
        }
    }
}
