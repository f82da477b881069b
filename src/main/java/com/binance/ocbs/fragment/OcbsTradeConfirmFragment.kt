/*
 * Confirms a buy order against a quote. initViews reads the trade info, payment card and recurring
 * type from the fragment arguments. initData then fills the payment, price, fee, amount, total and
 * coin rows, and a presenter drives quotes and results through the ConfirmTradeView callbacks
 * here. The presenter is attached in onViewCreated and detached in onDestroyView. A countdown
 * shared through an activity-scoped ResultViewModel updates the timer label and expires the quote
 * at zero. Subclasses supply the confirm action, the button state and extra bindings through the
 * abstract hooks.
 */
package com.binance.ocbs.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.fragment.BackPressHandler
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.AutoAdjustTextView
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.ocbs.R
import com.binance.ocbs.activity.ConfirmTradeView
import com.binance.ocbs.activity.OcbsContract
import com.binance.ocbs.activity.OcbsTradeActivity
import com.binance.ocbs.activity.presenter.OcbsTradeConfirmationPresenter
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.pojo.OcbsOrderBean
import com.binance.ocbs.data.repository.pojo.OcbsQuoteBean
import com.binance.ocbs.data.repository.pojo.OcbsTradeConfirmInfoBean
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import com.binance.ocbs.data.repository.pojo.TradeRowsBean
import io.reactivex.functions.Consumer

abstract class OcbsTradeConfirmFragment : BaseAppFragment(), ConfirmTradeView,
    BackPressHandler {

    /**
     * Scoped to the host activity, so the countdown is shared with the activity. Because of the
     * !!, first use throws if the fragment has no activity.
     */
    private val timeExpireViewModel: ResultViewModel by lazy {
        activity?.let { ViewModelProvider(it).get(ResultViewModel::class.java) }!!
    }
    private var tvCountTime: TextView? = null
    private var tvTradeFiat: TextView? = null
    private var tvTradeCoinAmount: AutoAdjustTextView? = null
    protected var btnConfirm: Button? = null
        private set
    protected var paymentMethodView: LeftTitleRightContentView? = null
        private set
    private var priceView: LeftTitleRightContentView? = null
    private var feeView: LeftTitleRightContentView? = null
    protected var tvTradeAmount: TextView? = null
        private set
    protected var totalView: LeftTitleRightContentView? = null
        private set
    protected var purchaseTypeView: LeftTitleRightContentView? = null
        private set

    /**
     * Set from the arguments in initViews and read by initData and both result-screen calls; stays
     * null if the argument is missing.
     */
    private var tradeConfirmInfo: OcbsTradeConfirmInfoBean? = null
    var paymentCardInfo : PaymentCardInfo? = null
        private set
    var modeType : String? = null
        private set
    var quoteId: String? = null
    /**
     * Appended after the price in onSubmitSuccess; it stays empty unless a caller sets it.
     */
    var quoteUnit: String = ""
    var recurringType : RecurringTypeBean? = null
        private set
    var promptText: String = ""
    /**
     * Cleared by expireQuote and set again by onSubmitSuccess and onError; each change is followed
     * by refreshButtonState.
     */
    var quoteValid = true
        private set


    override fun getLayoutId(): Int
        = R.layout.activity_ocbs_trade_confirmation

    protected var checkBox: AppCompatCheckBox? = null
        private set

    protected var payAgreementLayout: LinearLayout? = null
        private set

    protected var tvBuyTip : TextView? = null
        private set

    protected var tvAgree: TextView? = null
        private set

    fun setPlaceholder(s:String) {

    }

    /**
     * Open so a subclass can supply its own presenter; a null presenter skips both attach and
     * detach.
     */
    open val presenter: OcbsContract.ConfirmTradePresenter? = OcbsTradeConfirmationPresenter()

    @SuppressLint("SetTextI18n")
    override fun onCreateSetup() {
        super.onCreateSetup()
        // Shows the remaining seconds of the quote; once it reaches zero the quote is expired
        timeExpireViewModel.getStatusLiveData().observe(this, Observer<Int> { status: Int? ->
            tvCountTime?.text = "(" + status + "s)"
            // Only an exact 0 expires the quote; a null status is printed into the label but
            // changes nothing else.
            if (status != null && status == 0) {
                expireQuote()
            }
        })
    }


    /**
     * Opens the result screen with the fixed re-auth status, the real trade amount, the coin
     * amount through stripTrailingZerosPlain, and the card's payment id. It passes -1 where
     * showTradeDetail passes the recurring-buy id, and throws if the trade info or its coin name
     * is null.
     */
    override fun showReAuthRequiredResult() {
        (activity as OcbsTradeActivity).showResultFragment(
            "OCBS_PAYMENT_RE_AUTH_REQUIRED",
            tradeConfirmInfo?.realTrade,
            FormatUtils.stripTrailingZerosPlain(tradeConfirmInfo?.coinAmount),
            tradeConfirmInfo?.coinName!!,
            recurringType,
            -1, paymentCardInfo?.paymentid,
        )
    }

    override fun showTradeDetail(tradeDetail: TradeRowsBean) {
        // STATUS_COMPLETE means the trade succeeded, STATUS_REJECTED that it failed; anything else is
        // still running
        val statusType: String = when (tradeDetail.status) {
            OcbsOrderBean.STATUS_REJECTED -> "FAIL"
            OcbsOrderBean.STATUS_COMPLETE -> "SUCCESS"
            else -> "IN_PROGRESS"
        }
        (activity as OcbsTradeActivity).showResultFragment(
            statusType, tradeConfirmInfo?.realTrade,
            FormatUtils.stripTrailingZerosPlain(tradeConfirmInfo?.coinAmount),
            tradeConfirmInfo?.coinName!!,
            recurringType,
            tradeDetail.recurringBuyId,
        )
    }

    /**
     * Builds "<amount> <coin>" with the coin name styled as a small suffix. With coin "BTC" and
     * total length L, characters L-3..L turn grey, and L-4..L (the space included) render at 0.375
     * size.
     */
    fun updateCoinAmount(coinAmount: String, coinName: String) {
        tvTradeCoinAmount?.let { view ->
            val s = FormatUtils.stripTrailingZerosPlain(coinAmount) + " " + coinName
            val spanString = SpannableString(s)
            // context!! throws if this runs while the fragment is detached.
            val grey = ContextCompat.getColor(context!!, R.color.grey_500)
            spanString.setSpan(
                ForegroundColorSpan(grey), spanString.length - coinName.length, spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                RelativeSizeSpan(0.375f), spanString.length - coinName.length - 1, spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.text = spanString
        }
        tvTradeFiat?.text = "$"
    }

    /**
     * The flag must be cleared before refreshButtonState so the refresh sees the expired state;
     * the subclass hook runs last.
     */
    override fun expireQuote() {
        quoteValid = false
        refreshButtonState()
        onTradeExpired()
    }

    /**
     * Only stores the text; nothing in this class displays it.
     */
    override fun showMessage(text: String) {
        promptText = text
    }

    /**
     * A new quote makes the screen valid again: the id is stored and the button refreshed before
     * the rows are touched.
     */
    override fun onSubmitSuccess(quoteTradeResponse: OcbsQuoteBean) {
        quoteId = quoteTradeResponse.rows.quoteId
        quoteValid = true
        refreshButtonState()
        // These overwrite the fee and price that initData set. The price now ends in " /" +
        // quoteUnit instead of "/" + coinName.
        feeView?.setValueTip(
            "$" + FormatUtils
                .formatString(quoteTradeResponse.rows.totalFee, 2)
        )
        priceView?.setValueTip(
            "$" + FormatUtils
                .formatString(quoteTradeResponse.rows.showPrice, 2) + " /" + quoteUnit
        )
        onQuoteUpdated(quoteTradeResponse)
    }

    override fun initViews(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Each key must match what the opener put into the arguments; a missing one leaves its
        // field null.
        tradeConfirmInfo = arguments?.getParcelable("KEY_EXTRA_TRADE_CONFIRMATION_INFO")
        recurringType = arguments?.getParcelable("KEY_EXTRA_TRADE_CONFIRMATION_RECURRING_TYPE")
        arguments?.getString("KEY_EXTRA_TRADE_ASSET_NAME")
        paymentCardInfo = arguments?.getParcelable("KEY_EXTRA_TRADE_CONFIRMATION_PAYMENT")
        tvCountTime = view.findViewById(R.id.tvCountTime)
        btnConfirm = view.findViewById(R.id.btnConfirm)
        paymentMethodView = view.findViewById(R.id.paymentMethodView)
        priceView = view.findViewById(R.id.priceView)
        feeView = view.findViewById(R.id.feeView)
        tvTradeAmount = view.findViewById(R.id.tvTradeAmount)
        totalView = view.findViewById(R.id.totalView)
        tvTradeFiat = view.findViewById(R.id.tvTradeFiat)
        tvTradeCoinAmount = view.findViewById(R.id.tvTradeCoinAmount)
        checkBox = view.findViewById(R.id.checkBox)
        purchaseTypeView = view.findViewById(R.id.purchaseTypeView)
        tvBuyTip = view.findViewById(R.id.tv_buy_tip)
        payAgreementLayout = view.findViewById(R.id.payAgreementLayout)
        tvAgree = view.findViewById(R.id.tvAgree)
        // Clicks go through ViewClickUtil, and the action is always the subclass's
        // onConfirmClicked.
        ViewClickUtil.subscribeClick(btnConfirm, action = Consumer { onConfirmClicked() })
    }

    abstract fun onConfirmClicked()

    /**
     * Cancels and then starts the activity's timer, so each loading call restarts the countdown.
     */
    override fun showLoading() {
        val activity = activity as OcbsTradeActivity
        activity.cancelTimer()
        activity.startTimer()
    }

    /**
     * Pairs with attachView in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
    }

    abstract fun onTradeExpired()
    abstract fun refreshButtonState()

    abstract fun bindTradeInfo(dataInfo: OcbsTradeConfirmInfoBean?)
    abstract fun onQuoteUpdated(quoteResponse: OcbsQuoteBean)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Back is made visible both when the fragment is shown again after being hidden and on
        // every resume.
        if (!hidden) {
            (activity as OcbsTradeActivity).setBackVisible(true)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as OcbsTradeActivity).setBackVisible(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter observes the view lifecycle, not the fragment's, so it follows each view
        // creation and destruction.
        presenter?.also { p ->
            viewLifecycleOwner.lifecycle.addObserver(p)
            p.attachView(this)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        paymentCardInfo?.let { payment ->
            if (payment.paymentType == "FIAT") {
                paymentMethodView?.setValueTip(payment.title)
            } else {
                // Long card ids are shortened to their last four characters
                val displayId = if ((payment.id?.length ?: 0) >= 9) {
                    // For example, a 10-character id ending in 7890 shows as "<title> 7890". Ids
                    // under 9 characters appear whole, and a null id prints as "null".
                    payment.id!!.substring(payment.id!!.length - 4, payment.id!!.length)
                } else payment.id
                paymentMethodView?.setValueTip("${payment.title} $displayId")
            }
            // Kept only when payment info exists; otherwise modeType stays null.
            this.modeType = payment.modeType
        }

        // Runs before the shared rows are filled, and is called even when the trade info is null.
        bindTradeInfo(tradeConfirmInfo)

        tradeConfirmInfo?.let { info ->
            priceView?.setValueTip("$" + FormatUtils.formatString(info.unitPrice, 2) + "/" + info.coinName)
            feeView?.setValueTip("$" + FormatUtils.formatString(info.fees, 2))
            tvTradeAmount?.text = FormatUtils.formatString(info.realTrade, 2)
            totalView?.setValueTip("$" + FormatUtils.formatString(info.totalPrice, 2))
        }

        // Falls back to empty strings so the span ranges stay valid. With an empty coin name, the
        // grey span is empty and the size span covers only the trailing space.
        updateCoinAmount(tradeConfirmInfo?.coinAmount ?: "", tradeConfirmInfo?.coinName ?: "")
    }

    /**
     * A failure is treated like a usable quote: quoteValid becomes true before the button refresh.
     */
    override fun onError(throwable: Throwable) {
        quoteValid = true
        refreshButtonState()
    }

    /**
     * Returns true for every back press.
     */
    override fun onBackPressed() = true
}
