/*
 * Hosts the buy screen of a trade flow. The coin, the recurring flag and the recurring period come
 * in through fragment arguments, are read in onBeforeCreate and are passed to the view model
 * factory. Taps on the layout and keyboard input are forwarded to the presenter. The presenter
 * answers through handleTradeAction events, which open dialogs, and through renderViewState, which
 * updates the payment-method and purchase-type views. The host must be an OcbsTradeActivity,
 * because several methods cast the activity to it without a check.
 */
package com.binance.ocbs.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.toIntOrZero
import com.binance.dev.base.util.AppInfo
import com.binance.ocbs.R
import com.binance.ocbs.activity.OcbsTradeActivity
import com.binance.ocbs.activity.presenter.BaseOcbsTradeViewModel
import com.binance.ocbs.activity.presenter.OcbsBuyViewModel
import com.binance.ocbs.activity.presenter.TradeViewModelFactory
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.pojo.OcbsCoinToSelectBean
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.keyboard.DigitalKeyboard

class OcbsBuyFragment : BaseOcbsTradeFragment<OcbsBuyViewModel>() {

    override fun getLayoutId(): Int
        = R.layout.fragment_ocbs_buy
    private var logoView: ImageView? = null
    private fun setLogoImage(logo: Int) {
        logoView?.setImageResource(logo)
    }
    private var limitView: TextView? = null
    private var purchaseTypeView: TextView? = null
    private fun setPurchaseType(type: String) {
        purchaseTypeView?.text = type
    }
    /**
     * Hides the row when the limit is empty or exactly "0", but still formats the text. For
     * example, "0" gives a gone view, and "500" gives a visible one showing the limit string.
     */
    private fun setPaymentLimit(limitString: String) {
        limitView?.visibility =
            if (limitString.isEmpty() || limitString == "0") View.GONE else View.VISIBLE
        limitView?.text = getString(R.string.ocbs_buy_payment_limit, limitString)
    }

    private var paymentMethodBalanceView: TextView? = null
    /**
     * The base class's title hook is routed to the payment method id-or-balance view, not to a
     * screen title.
     */
    override fun setTradeTitle(text: String) {
        paymentMethodBalanceView?.text = text
    }

    private var paymentMethodNameView: TextView? = null
    private fun setPaymentMethodName(text: String) {
        paymentMethodNameView?.text = text
    }

    /**
     * The chosen index and type go straight to the presenter, so the dialog itself keeps no
     * selection. activity!! throws if the fragment is detached when the event arrives.
     */
    private fun showRecurringTypeDialog(recurringBuyTypeList: ArrayList<RecurringTypeBean>) {

        val dialog =
            OcbsSelectRecurringTypeDialog.newInstance(recurringBuyTypeList)
        dialog.listener = (object :
                OcbsSelectRecurringTypeDialog.OnTypeSelectedListener {
                override fun onTypeSelected(index: Int, type: String) {
                    presenter.selectRecurringType(index, type)
                }

            })
        dialog.show(activity!!.supportFragmentManager, "selectRecurringType")
    }

    private fun setReauthRequiredVisible(isVisible: Boolean) {
        reauthRequiredView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only the right button has an action: it asks the host activity to open the payment screen
     * for this account id.
     */
    private fun showReAuthDialog(paymentAccountId: String) {
        val dialog = BncCommonDialog(
            title = getString(R.string.payment_ach_re_auth_required),
            content = AppInfo.getString2(R.string.payment_ach_re_auth_required_desc),
            leftButtonText = AppInfo.getString2(R.string.go_back),
            rightButtonText = AppInfo.getString2(R.string.reauthenticate),
            rightClickListener = {
                (activity as OcbsTradeActivity).openPaymentActivity(paymentAccountId)
            }
        )
        dialog.setRightBtnColor(R.color.grey_0)
        dialog.show(childFragmentManager, "PaymentReAuthAlertDialog")
    }

    private var reauthRequiredView: TextView? = null

    /**
     * The base handles shared events first; the buy-only events are matched afterwards. A
     * RecurringTypesEvent with null types still opens the dialog, with an empty list.
     */
    override fun handleTradeAction(event: BaseViewModel.Event) {
        super.handleTradeAction(event)
        when (event) {
            is OcbsBuyViewModel.RecurringTypesEvent -> {
                showRecurringTypeDialog(event.recurringTypes ?: arrayListOf())
            }
            is OcbsBuyViewModel.PaymentListEvent -> {
                showPaymentMethodDialog(event.paymentList)
            }
            is OcbsBuyViewModel.ReAuthRequiredEvent -> {
                showReAuthDialog(event.paymentAccountId)
            }
        }
    }

    override fun getViewModelClass(): Class<OcbsBuyViewModel> {
        return OcbsBuyViewModel::class.java
    }

    /**
     * Every argument has a fallback so the factory can be built without a coin. A missing coin
     * gives empty code and name strings and a size of 0, and a size string that is not a number
     * also becomes 0.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return TradeViewModelFactory(
            coinBean?.assetCode ?: "",
            coinBean?.assetName ?: "",
            isRecurringBuy,
            recurringBuyPeriod,
            coinBean?.size?.toIntOrZero() ?: 0
        )
    }

    private var changeLayout: ConstraintLayout? = null
    private var changeCoinView: TextView? = null
    private var purchaseTypeLayout: LinearLayout? = null
    private var paymentMethodLayout: LinearLayout? = null

    override val tradeViewModel: OcbsBuyViewModel get() {
        return presenter
    }

    /**
     * These three fields are filled from the arguments in onBeforeCreate and are consumed by
     * getViewModelFactory.
     */
    private var coinBean: OcbsCoinToSelectBean? = null
    private var isRecurringBuy = false
    private var recurringBuyPeriod: Int? = null

    override val tradeId: String get() {
        return "BUY"
    }

    /**
     * The arguments are copied into fields before the base hook runs, so that they are already set
     * whenever the factory is asked for.
     */
    override fun onBeforeCreate() {
        coinBean = arguments?.getParcelable("KEY_EXTRA_TRADE_COIN")
        isRecurringBuy = arguments?.getBoolean("KEY_EXTRA_TRADE_IS_RECURRING_BUY") ?: false
        // Bundle.getInt returns 0 for a missing key. A fragment built by newInstance therefore
        // gets 0, not null. The period is null only when there are no arguments at all.
        recurringBuyPeriod = arguments?.getInt("KEY_EXTRA_RECURRING_BUY_PERIOD")
        super.onBeforeCreate()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // do nothing
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        // The base views are set up first. recyclerViewKeyBoard comes from the base class and is
        // used below.
        super.initViews(root, savedInstanceState)
        changeLayout = root.findViewById(R.id.change_layout)
        purchaseTypeLayout = root.findViewById(R.id.purchase_type_layout)
        paymentMethodLayout = root.findViewById(R.id.layoutPaymentMethodValue)
        logoView = root.findViewById(R.id.iv_logo)
        changeCoinView = root.findViewById(R.id.tv_change_coin)
        purchaseTypeView = root.findViewById(R.id.tv_purchase_type)
        paymentMethodBalanceView = root.findViewById(R.id.tvPaymentMethodIdOrBalance)
        limitView = root.findViewById(R.id.tv_limit)
        reauthRequiredView = root.findViewById(R.id.reauth_required)
        paymentMethodNameView = root.findViewById(R.id.tvPaymentMethodName)

        changeLayout?.setOnClickListener {
            presenter.switchShowType()
        }

        // Each key press passes the whole edited string, not a single digit, to the presenter.
        recyclerViewKeyBoard.keyBoardItemClickListener = (object : DigitalKeyboard.OnKeyClickListener {
            override fun onKeyClick(editString: String) {
                presenter.setInputAmount(editString)
            }
        })

        // Both rows only ask the presenter for data. The dialogs open later, when the matching
        // event comes back through handleTradeAction.
        purchaseTypeLayout?.setOnClickListener {
            presenter.postRecurringTypes()
        }

        paymentMethodLayout?.setOnClickListener {
            presenter.postPaymentList()
        }

    }

    /**
     * The host activity shows the list, and the chosen position and card are handed back to the
     * presenter.
     */
    private fun showPaymentMethodDialog(paymentList: ArrayList<PaymentCardInfo>) {
        val ocbsTradeActivity = activity as OcbsTradeActivity
        ocbsTradeActivity.showPaymentMethods(paymentList) { position, payment ->
            presenter.selectPaymentMethod(position, payment)
        }
    }

    override fun updateCoinText(coinText: String) {
        changeCoinView?.text = coinText
    }

    override fun renderViewState(state: BaseOcbsTradeViewModel.ViewState) {
        super.renderViewState(state)
        // A state that is not a buy state gets only the base rendering. Each field is applied only
        // when it is non-null, so a null field leaves the view as last rendered.
        val buyState = state as? OcbsBuyViewModel.OcbsBuyViewState
        buyState?.let {
            buyState.purchaseType?.let { setPurchaseType(it) }
            buyState.paymentMethodName?.let { setPaymentMethodName(it) }
            buyState.paymentMethodIdOrBalanceText?.let { text -> setTradeTitle(text) }
            buyState.paymentMethodReAuthRequired?.let {reAuthRequired -> setReauthRequiredVisible(reAuthRequired) }
            buyState.paymentMethodLogoResId?.let { logoRes -> setLogoImage(logoRes) }
            buyState.paymentMethodLimit?.let { limitString -> setPaymentLimit(limitString) }
        }
    }

    /**
     * Showing this fragment again through a hide/show transaction does not call onResume. Both
     * hooks therefore hide the host's back button.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as OcbsTradeActivity).setBackVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as OcbsTradeActivity).setBackVisible(false)
    }

    companion object {
        /**
         * The period is left out, so the fragment reads it back as 0.
         */
        fun newInstance(ocbsCoinBean: OcbsCoinToSelectBean, isRecurringBuy: Boolean): OcbsBuyFragment {
            val fragment = OcbsBuyFragment()
            val args = Bundle().apply {
                putParcelable("KEY_EXTRA_TRADE_COIN", ocbsCoinBean)
                putBoolean("KEY_EXTRA_TRADE_IS_RECURRING_BUY", isRecurringBuy)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * The recurring flag is always stored as true here, together with the given period.
         */
        fun newRecurringInstance(ocbsCoinBean: OcbsCoinToSelectBean, period: Int): OcbsBuyFragment {
            val fragment = OcbsBuyFragment()
            val args = Bundle().apply {
                putParcelable("KEY_EXTRA_TRADE_COIN", ocbsCoinBean)
                putBoolean("KEY_EXTRA_TRADE_IS_RECURRING_BUY", true)
                putInt("KEY_EXTRA_RECURRING_BUY_PERIOD", period)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
