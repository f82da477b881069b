/*
 * Adapts the shared trade confirmation screen for selling crypto for USD. bindTradeInfo copies the
 * quote parameters from the confirmation bean into fields. onTradeExpired sends those fields back
 * to the presenter as an ask quote request, and onQuoteUpdated redraws the amounts from the new
 * quote. How it redraws depends on whether the amount was entered in crypto or in fiat. initViews
 * hides the purchase-type and agreement rows and relabels the button, and updateConfirmButtonColor
 * keeps the button's text colour in step with its enabled state.
 */
package com.binance.ocbs.fragment

import android.os.Bundle
import android.view.View
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.ocbs.R
import com.binance.ocbs.activity.OcbsTradeActivity
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.pojo.OcbsQuoteBean
import com.binance.ocbs.data.repository.pojo.OcbsTradeConfirmInfoBean
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo

/**
 * @description 交易
 */
class OcbsSellConfirmFragment : OcbsTradeConfirmFragment() {

    /**
     * These are quote request parameters copied by bindTradeInfo and resent on expiry. They stay
     * empty until a non-null bean is bound.
     */
    private var paymentChannel = ""
    private var rail = ""
    private var feeType = ""
    private var showType = ""
    /**
     * Holds the coin amount when showType is SHOW_TYPE_CRYPTO and the fiat total otherwise.
     */
    private var amount = ""

    /**
     * Enabled gives white text and disabled gives grey. The colour does not follow isEnabled by
     * itself, so call this after every change to isEnabled.
     */
    private fun updateConfirmButtonColor() {
        btnConfirm?.setTextColor(
            AppInfo
                .getColor(if (btnConfirm?.isEnabled == true) R.color.white else R.color.grey_700)
        )
    }

    companion object {
        fun newInstance(
            ocbsConfirmInfoBean: OcbsTradeConfirmInfoBean,
            currentPayment: PaymentCardInfo,
            bean: RecurringTypeBean?,
            coinName: String
        ): OcbsSellConfirmFragment {
            return OcbsSellConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("KEY_EXTRA_TRADE_CONFIRMATION_INFO", ocbsConfirmInfoBean)
                    putParcelable("KEY_EXTRA_TRADE_CONFIRMATION_PAYMENT", currentPayment)
                    // bean may be null. initViews hides the purchase type row on this screen.
                    putParcelable("KEY_EXTRA_TRADE_CONFIRMATION_RECURRING_TYPE", bean)
                    putString("KEY_EXTRA_TRADE_ASSET_NAME", coinName)
                }
            }
        }
    }

    override fun onTradeExpired() {
        // Asks again on the ask side in USD, with the same unit, amount, show type, channel, rail
        // and fee type as the expired quote.
        presenter?.requestQuote(
            quoteUnit,
            "USD",
            amount,
            showType,
            "ask",
            paymentChannel,
            rail,
            feeType
        )
    }

    override fun bindTradeInfo(tradeConfirmInfo: OcbsTradeConfirmInfoBean?) {
        // Runs even when the bean is null. In that case the USD placeholder is still set and the
        // fields keep their earlier values.
        setPlaceholder("USD")
        tradeConfirmInfo?.let {
            quoteUnit = it.coinName
            paymentChannel = it.paymentChannel
            rail = it.rail
            feeType = it.feeType
            quoteId = it.quoteId

            showType = it.showType
            // For example, SHOW_TYPE_CRYPTO with coinAmount 0.5 stores "0.5". Any other showType
            // stores totalPrice.
            amount =
                if (showType == "SHOW_TYPE_CRYPTO") it.coinAmount else it.totalPrice
        }

    }

    override fun onQuoteUpdated(quoteBean: OcbsQuoteBean) {
        val cryptoAmount = quoteBean.rows.totalAmount
        val feeValue = quoteBean.rows.totalFee
        // Any showType other than SHOW_TYPE_CRYPTO takes the fiat branch below.
        val isCryptoType = showType == "SHOW_TYPE_CRYPTO"

        if (isCryptoType) {
            // The total is shown only when both rows are present. For example, crypto 0.5 and fee
            // 10 give "10.5", shown as "$10.5".
            if (cryptoAmount.isNotEmpty() && feeValue.isNotEmpty()) {
                val total =
                    (cryptoAmount.toDoubleOrZero() + feeValue.toDoubleOrZero()).toString()
                totalView?.setValueTip("$" + FormatUtils
                    .stripTrailingZerosPlain(total))
            }

            // 显示填写的数额
            tvTradeAmount?.text = FormatUtils.formatString(cryptoAmount, 2)

        } else {
            // 显示交易总额
            if (feeValue.isNotEmpty()) {
                // The entered amount minus the quoted fee. For example, 100 - 2.5 shows
                // "97.5". The coin amount below is updated even when the fee is empty.
                val result = (amount.toDoubleOrZero() - feeValue.toDoubleOrZero()).toString()
                tvTradeAmount?.text = FormatUtils.formatString(result, 2)
            }

            // Shows the crypto amount from the quote, labelled with the quoteUnit set by
            // bindTradeInfo.
            updateCoinAmount(cryptoAmount, quoteUnit)
        }
    }

    override fun showMessage(text: String) {
        // The text is only stored in promptText here, not displayed by this method.
        promptText = text
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        super.initViews(root, savedInstanceState)

        btnConfirm?.setBackgroundResource(R.drawable.selector_ocbs_sell_confirm)

        paymentMethodView?.setTitleTip(AppInfo
            .getString(R.string.ocbs_title_settle_to))

        purchaseTypeView?.visibility = View.GONE
        payAgreementLayout?.visibility = View.GONE

        btnConfirm?.text =
            AppInfo.getString(R.string.ocbs_title_confirm_sale)
        // Enabled at once. refreshButtonState later sets it from quoteValid and updates the colour
        // again.
        btnConfirm?.isEnabled = true
        updateConfirmButtonColor()
    }

    override fun showLoading() {
        (getActivity() as OcbsTradeActivity).apply {
            // Cancelling and then starting restarts the activity's timer each time loading is
            // shown. The cast throws if the host is not OcbsTradeActivity.
            cancelTimer()
            startTimer()
        }
    }

    override fun refreshButtonState() {
        btnConfirm?.isEnabled = quoteValid
        updateConfirmButtonColor()
    }

    override fun onConfirmClicked() {
        // If either id is null or empty, the click does nothing.
        if (quoteId.orEmpty().isNotEmpty() &&
            modeType.orEmpty().isNotEmpty()
        ) {
            presenter?.executeTrade(
                quoteId.orEmpty(),
                modeType.orEmpty(),
                ""
            )
        }
    }
}
