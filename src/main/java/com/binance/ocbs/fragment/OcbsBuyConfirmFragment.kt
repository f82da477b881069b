/*
 * Runs the buy-side confirmation screen for card or ACH purchases, either one-time or recurring,
 * on top of the shared trade-confirm base. newInstance packs the confirmation info, payment card,
 * optional recurring type and asset name into the arguments. bindTradeInfo copies the confirmation
 * fields into local state. onTradeExpired later reuses that state to ask for a fresh bid quote,
 * and onQuoteUpdated uses it to redraw the amounts. initData chooses the agreement text and, for
 * recurring ACH buys, shows an agreement checkbox and asks the presenter for a payment
 * authorization. refreshButtonState decides when the confirm button is enabled.
 */
package com.binance.ocbs.fragment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.binance.dev.base.dialog.SimpleContentDialog
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.hybrid.BardActivity
import com.binance.ocbs.R
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.view.MessageView
import com.binance.ocbs.data.repository.pojo.OcbsQuoteBean
import com.binance.ocbs.data.repository.pojo.OcbsTradeConfirmInfoBean
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import java.math.BigDecimal
import java.util.Locale

class OcbsBuyConfirmFragment : OcbsTradeConfirmFragment() {

    /**
     * Set only when the hosting context implements MessageView; it then receives the quote price
     * on every quote update.
     */
    private var listener: MessageView? = null
    private var coinAmount = ""
    private var totalPrice:String=""
    private var paymentChannel = ""
    private var rail = ""
    private var feeType = ""
    private var showType = ""
    private var paymentId = ""
    /**
     * Amount re-sent on each re-quote: the coin amount in crypto mode, otherwise the total price.
     */
    private var displayAmount: String = ""

    companion object FACTORY {
        fun newInstance(
            ocbsConfirmInfoBean: OcbsTradeConfirmInfoBean,
            currentPayment: PaymentCardInfo,
            bean: RecurringTypeBean?,
            coinName: String
        ): OcbsBuyConfirmFragment {
            val fragment = OcbsBuyConfirmFragment()
            val bundle = Bundle()
            bundle.putParcelable(
                "KEY_EXTRA_TRADE_CONFIRMATION_INFO",
                ocbsConfirmInfoBean
            )
            bundle.putParcelable(
                "KEY_EXTRA_TRADE_CONFIRMATION_PAYMENT",
                currentPayment
            )
            // The recurring type may be null, which is the case for a one-time buy.
            bundle.putParcelable(
                "KEY_EXTRA_TRADE_CONFIRMATION_RECURRING_TYPE",
                bean
            )
            bundle.putString("KEY_EXTRA_TRADE_ASSET_NAME", coinName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun buildAgreementText(): SpannableString? {
        // Recurring ACH buys link to an in-app authorization dialog instead of the terms page.
        // Tapping does nothing while promptText is empty.
        if (paymentCardInfo?.paymentType == "ACH" && recurringType?.recurringBuyFlag == "1") {
            val text = getString(R.string.ocbs_confirm_agree_payment_authorization_ach_recurring_buy, recurringType?.purchaseTypeName?.lowercase(Locale.US))
            return createHighlightSpan(text, "View Payment Authorization"){
                if (promptText.isNotEmpty()) {
                    val dialog = SimpleContentDialog.factory.newInstance(
                        getString(R.string.ocbs_payment_auth_dialog_title),
                        promptText,
                        getString(R.string.ocbs_payment_auth_dialog_btn)
                    )
                    dialog.show(activity!!.supportFragmentManager, "AgreementDialog")
                }
            }
        }

        return when {
            // Any payment type other than ACH or CREDIT_CARD falls to null, so tvBuyTip gets no
            // agreement text.
            paymentCardInfo?.paymentType == "ACH" && recurringType?.recurringBuyFlag != "1" -> buildAgreementSpan(R.string.ocbs_confirm_agree_payment_authorization_ach_one_time)
            paymentCardInfo?.paymentType == "CREDIT_CARD" && recurringType?.recurringBuyFlag == "1" -> buildAgreementSpan(R.string.ocbs_confirm_agree_payment_authorization_debit_card_recurring_buy)
            paymentCardInfo?.paymentType == "CREDIT_CARD" && recurringType?.recurringBuyFlag != "1" -> buildAgreementSpan(R.string.ocbs_confirm_agree_payment_authorization_debit_card_one_time)
            else -> null
        }
    }

    private fun buildAgreementSpan(@StringRes resId: Int): SpannableString {
        val text = getString(resId)
        // The elvis return makes the tap a no-op when the fragment is no longer attached to an
        // activity.
        return createHighlightSpan(text, "View Agreement"){
            BardActivity.open(
                activity ?: return@createHighlightSpan,
                "https://www.exchange.example/en/terms-of-use"
            )
        }
    }

    // Colors and makes clickable everything from the first occurrence of highlightStr to the end of content.
    private fun createHighlightSpan(
        content: String,
        highlightStr: String,
        action: () -> Unit
    ): SpannableString {
        val start = content.indexOf(highlightStr)
        return SpannableString(content).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.bnc_yellow)),
                start,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Both spans cover the same range, so the coloured text is exactly the tappable text.
            // Clicks reach onClick only because initData gives tvBuyTip a LinkMovementMethod.
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        action()
                    }
                },
                start,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onTradeExpired() {
        // Re-quotes with the same channel, rail, fee type and show type captured in bindTradeInfo,
        // always on the bid side against USD.
        presenter?.requestQuote(
            quoteUnit,
            "USD",
            displayAmount,
            showType,
            "bid",
            paymentChannel,
            rail,
            feeType
        )
    }

    override fun bindTradeInfo(tradeConfirmInfo: OcbsTradeConfirmInfoBean?) {
        tradeConfirmInfo?.let {
            setPlaceholder(it.coinName)
            coinAmount = it.coinAmount
            totalPrice = it.totalPrice
            quoteUnit = it.coinName
            paymentChannel=it.paymentChannel
            rail=it.rail
            feeType=it.feeType
            quoteId = it.quoteId
            paymentId=it.paymentId
            showType=it.showType
            // For example, in crypto mode with coinAmount "0.5", the re-quote asks for 0.5 coins.
            // Otherwise, with totalPrice "100", it asks for 100 USD.
            if (showType == "SHOW_TYPE_CRYPTO") {
                displayAmount=it.coinAmount
            } else {
                displayAmount=it.totalPrice
            }
            totalView?.setValueTip("\$" + FormatUtils.instance.formatString(it.totalPrice,2))
        }
    }

    override fun onQuoteUpdated(quoteBean: OcbsQuoteBean) {
        val quote = quoteBean.rows
        val totalCost=quote.totalAmount
        val feeValue=quote.totalFee
        // In crypto mode the coin amount is fixed, so the trade amount is the total minus the fee.
        // For example, 105 − 5 gives 100.0, and the total tip shows the quoted totalAmount.
        if (showType == "SHOW_TYPE_CRYPTO") {
            if (totalCost.isNotEmpty() && feeValue.isNotEmpty()) {
                val tradeAmount=(totalCost.toDoubleOrZero()-feeValue.toDoubleOrZero()).toString()
                tvTradeAmount?.setText(FormatUtils.instance.formatString(tradeAmount,2))
            }
            totalView?.setValueTip("\$" + FormatUtils.instance.formatString(totalCost,2))
        } else {
            // In fiat mode the spend is fixed, so the trade amount is displayAmount minus the fee.
            // For example, 100 − 2.5 gives 97.5, and the coin amount is refreshed from totalAmount
            // instead.
            if (feeValue.isNotEmpty()) {
                val tradeAmount=(displayAmount.toDoubleOrZero()-feeValue.toDoubleOrZero()).toString()
                tvTradeAmount?.setText(FormatUtils.instance.formatString(tradeAmount,2))
            }
            updateCoinAmount(totalCost, quoteUnit)
        }
        listener?.showMessage(quote.quotePrice)
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        super.initViews(root, savedInstanceState)
        btnConfirm?.setBackgroundResource(R.drawable.selector_ocbs_buy_confirm)
        paymentMethodView?.setTitleTip(AppInfo.instance.getString(R.string.ocbs_title_payment_method))
        btnConfirm?.text = AppInfo.instance.getString(R.string.ocbs_title_confirm_purchase)
        // Any checkbox change re-runs the enable rule, so ticking the agreement can unlock the
        // button.
        checkBox?.setOnCheckedChangeListener { _, _ -> refreshButtonState() }
        purchaseTypeView?.setValueTip(recurringType?.purchaseTypeName)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applies the same enable rule and text colour that checkbox changes use.
        refreshButtonState()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MessageView) {
            listener = context
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The agreement checkbox layout appears only for recurring ACH buys. Its visibility is
        // what refreshButtonState reads to decide whether a tick is required.
        if (recurringType?.recurringBuyFlag=="1"
            && paymentCardInfo?.paymentType == "ACH") {
            tvAgree?.visibility = View.VISIBLE
            payAgreementLayout?.visibility = View.VISIBLE
            btnConfirm?.isEnabled = false
        } else {
            tvAgree?.visibility = View.GONE
            payAgreementLayout?.visibility = View.GONE
            btnConfirm?.isEnabled = true
        }
        tvBuyTip?.movementMethod = LinkMovementMethod.getInstance()
        tvBuyTip?.text=buildAgreementText()
        if (paymentCardInfo?.paymentType == "ACH"
            && recurringType?.recurringBuyFlag == "1") {
            // Called only for recurring ACH buys, where purchaseTypeId, the card title and the
            // card id must be non-null. The amount and currency follow showType: the coin amount
            // in quoteUnit for crypto mode, otherwise the total price in USD.
            presenter?.loadPaymentAuthorization(
                if (showType == "SHOW_TYPE_CRYPTO") {
                    BigDecimal(coinAmount)
                } else {
                    BigDecimal(totalPrice)
                },
                recurringType?.purchaseTypeId!!,
                paymentCardInfo?.title!!,
                paymentCardInfo?.id!!,
                if (showType == "SHOW_TYPE_CRYPTO") {
                    quoteUnit
                } else {
                    "USD"
                }
            )
        }
    }

    override fun refreshButtonState() {
        // The button is enabled only while the quote is valid and either the agreement layout is
        // hidden or its checkbox is ticked.
        btnConfirm?.isEnabled =
            quoteValid && (payAgreementLayout?.visibility == android.view.View.GONE || checkBox?.isChecked == true)
        btnConfirm?.setTextColor(AppInfo.instance.getColor(if (btnConfirm?.isEnabled == true) R.color.grey_0 else R.color.grey_700))
    }

    override fun onConfirmClicked() {
        // A trade is sent only when both the quote id and the mode type are non-empty. Wallet mode
        // sends an empty payment id instead of the card's.
        val id = quoteId ?: ""
        if (id.isNotEmpty()) {
            val type = modeType ?: ""
            if (type.isNotEmpty()) {
                presenter?.executeTrade(
                    id,
                    type,
                    if (modeType == "WALLET") "" else paymentId,
                    recurringType?.purchaseTypeId
                )
            }
        }
    }
}
