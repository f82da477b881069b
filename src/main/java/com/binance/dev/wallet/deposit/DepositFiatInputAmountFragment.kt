/*
 * A fragment for entering a fiat deposit amount on a digital keyboard, showing the chosen payment
 * method and moving on to a preview. initData takes the shared view model from the host activity,
 * watches the channel list and, when no method is stored yet, the payment methods. Matching a
 * channel to the method's mode sets the decimal places and the minimum and maximum amounts. Each
 * key press goes through setInputAmount, which trims extra decimals, updates the display and
 * writes the amount back to the view model. The lateinit views must be bound by initViews before
 * initData runs.
 */
package com.binance.dev.wallet.deposit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendFiatActivity
import com.binance.dev.wallet.repository.pojo.ChargeAddressItemBean
import com.binance.dev.wallet.repository.pojo.PayMethod
import com.binance.dev.wallet.repository.pojo.WalletPayMethod
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.keyboard.DigitalKeyboard

class DepositFiatInputAmountFragment : BaseAppFragment() {

    /**
     * Reset by refreshSelectedChannel; setInputAmount cuts off fraction digits beyond this count
     * and the keyboard is set to the same count.
     */
    private var decimalPlaces: Int = 2 //金额产品小数位，默认两位小数
    private var layoutId: Int = R.layout.fragment_deposit_fiat_input_amount //当前页面layoutId

    //基础数据
    private var inputAmount = "0" // 显示的金额
    private var minAmount = "0" //下限金额
    /**
     * Before a channel is matched, this default leaves the amount with no real upper bound.
     */
    private var maxAmount = Int.MAX_VALUE.toString() //上限金额

    //数据对象
    private lateinit var sendViewModel: WireDepositViewModel
    /**
     * Null means no method is chosen, which keeps the preview button disabled and makes a preview
     * tap do nothing.
     */
    private var payMethod: PayMethod? = null
    private var selectedChannel: ChargeAddressItemBean? = null //当前选择支付的通道
    private var channelList: List<ChargeAddressItemBean>? = null //通道列表，用来取小数位，上下限金额的依据

    //视图参数
    private lateinit var tvInputAmount: TextView //输入金额
    private lateinit var btnPreview: Button //预览按钮
    private lateinit var keyBoard: DigitalKeyboard

    private lateinit var paymentLayout: LinearLayout
    private lateinit var ivLogo: ImageView
    private lateinit var tvPaymentName: TextView
    private lateinit var tvReAuthRequired: TextView
    private lateinit var tvPaymentNum: TextView


    /**
     * Called both when the channel list arrives and when a method is shown, because the match
     * needs both; whichever comes second finds the channel. With no list or no match, the defaults
     * from the getters below apply.
     */
    private fun refreshSelectedChannel() {
        selectedChannel = channelList?.firstOrNull { it.mode == payMethod?.modeType }
        decimalPlaces = getDecimalPlaces()
        keyBoard.setDecimalDigits(decimalPlaces) //更新小数位
        minAmount = getMinAmountText()
        maxAmount = getMaxAmountText()
    }

    //更新预览按钮
    private fun updatePreviewButton() {
        // Checks the displayed text, so an empty amount, which is shown as "0", also disables the
        // button.
        btnPreview.isEnabled = if (payMethod == null) false else tvInputAmount.text.toString() != "0"
    }

    //校验金额是否在上下限范围内
    private fun checkAmountRange(): Boolean {
        // Example: with minAmount "10.00" and input "5", 5 < 10 shows the minimum dialog and
        // blocks the preview.
        if (NumericUtils.toDoubleOrZero(inputAmount) < NumericUtils.toDoubleOrZero(minAmount)) {
            BncCommonDialog(
                content = getString(R.string.deposit_fiat_input_below_min_amount_content, FormatUtils.formatString(minAmount, 2)),
                leftButtonText = getString(R.string.OK)
            ).show(childFragmentManager, "DepositBncCommonDialog")
            return false
        }
        // The channel's per-day charge limit is the bound here, formatted to two decimals for the
        // dialog.
        if (NumericUtils.toDoubleOrZero(inputAmount) > NumericUtils.toDoubleOrZero(maxAmount)) {
            BncCommonDialog(
                content = getString(R.string.deposit_fiat_input_above_max_amount_content, FormatUtils.formatString(maxAmount, 2)),
                leftButtonText = getString(R.string.OK)
            ).show(childFragmentManager, "DepositBncCommonDialog")
            return false
        }
        return true
    }

    /**
     * Uses chargeLimitPerDay of the selected channel as the upper bound.
     */
    private fun getMaxAmountText() = selectedChannel?.let { FormatUtils.formatString(it.chargeLimitPerDay, 2) }
        ?: Int.MAX_VALUE.toString()

    /**
     * The decimal count comes from the channel's minChargeAmountStep through
     * FormatUtils.countDecimalPlaces.
     */
    private fun getDecimalPlaces(): Int =
        selectedChannel?.let { FormatUtils.countDecimalPlaces(it.minChargeAmountStep) } ?: 2

    private fun getMinAmountText() = selectedChannel?.let { FormatUtils.formatString(it.minChargeAmount, 2) }
        ?: FormatUtils.formatFloat(0f, 2)

    //映射支付方式到logo资源id
    private fun getPaymentLogoRes(paymentType: String) = when (paymentType) {
        "ach" -> R.drawable.ic_payment_logo_ach
        "wire" -> R.drawable.ic_payment_logo_wire
        "debit" -> R.drawable.ic_payment_logo_debit
        "intl wire" -> R.drawable.ic_payment_logo_intl_wire
        else -> R.drawable.ic_payment_logo_debit
    }

    //支付渠道数据更新后，刷新当前选择的通道
    private fun onChargeDataUpdated(data: List<ChargeAddressItemBean>) {
        // Keeps its own copy of the list for later refreshes.
        channelList = ArrayList(data)
        refreshSelectedChannel()
    }

    //绑定支付卡信息数据
    private fun onGetPaymentMethods(data: WalletPayMethod) {
        // Each element, including a null one, overwrites payMethod. The result is therefore the
        // last entry of aches when that list is non-empty, and otherwise the last entry of
        // creditCards. Example: cards [A, B] and aches [C] give C, tagged "ach".
        data.creditCards?.forEach { element ->
            payMethod = element?.let {
                it.paymentType = "debit"
                it
            }
        }
        data.aches?.forEach { element ->
            payMethod = element?.let {
                it.paymentType = "ach"
                it
            }
        }
        // The found method is stored in the view model, so a later initData call finds it there
        // and skips the fetch.
        if (payMethod == null) showNoPaymentMethod() else {
            sendViewModel.payMethod = payMethod
            showPaymentMethod()
        }
    }

    /**
     * Hides the detail views and turns the row into a prompt to select a payment method.
     */
    private fun showNoPaymentMethod() {
        ivLogo.visibility = View.GONE
        tvPaymentNum.visibility = View.GONE
        tvReAuthRequired.visibility = View.GONE
        ivLogo.setImageResource(R.drawable.ic_payment_logo_debit)
        tvPaymentName.text = getString(com.binance.dev.wallet.R.string.deposit_fiat_select_payment)
    }

    /**
     * Callers call this only when payMethod is non-null, as the !! below requires.
     */
    private fun showPaymentMethod() {
        ivLogo.visibility = View.VISIBLE
        tvPaymentNum.visibility = View.VISIBLE
        payMethod!!.let {
            ivLogo.setImageResource(getPaymentLogoRes(it.paymentType))
            tvPaymentName.text = it.bankName
            tvPaymentNum.text = it.bankAccountNumber
            // Hides the number line again when the account number is empty, even though it was
            // made visible above.
            tvPaymentNum.visibility = if (it.bankAccountNumber.isEmpty()) View.GONE else View.VISIBLE
            tvReAuthRequired.visibility = if (it.reAuthRequired) View.VISIBLE else View.GONE
        }
        // A new method may have a different modeType, so the channel and its limits are matched
        // again.
        refreshSelectedChannel()
    }

    /**
     * Example: with decimalPlaces 2, "12.345" has its dot at index 2, and 6 - 1 - 2 = 3 > 2, so it
     * is cut to subSequence(0, 5) = "12.34".
     */
    fun setInputAmount(amount: String) {
        inputAmount = amount
        //校验小数位数
        if (amount.contains(".") && amount.length - 1 - amount.indexOf(".") > decimalPlaces) {
            try {
                //截取小数位数
                inputAmount = amount.subSequence(0, amount.indexOf(".") + decimalPlaces + 1).toString()
            } catch (e: Exception) {
            }
        }
        // An empty amount is shown as a grey "0", but inputAmount stays empty and is stored that
        // way.
        if (inputAmount.isEmpty() || inputAmount == "0") {
            tvInputAmount.text = "0"
            tvInputAmount.setTextColor(AppInfo.getColor(com.binance.dev.wallet.R.color.gray_828A98))
        } else {
            tvInputAmount.text = inputAmount
            tvInputAmount.setTextColor(AppInfo.getColor(com.binance.dev.wallet.R.color.white))
        }
        // The amount is kept in the view model's assetCode so it outlives this view and is
        // restored in initData.
        sendViewModel.assetCode = inputAmount
        updatePreviewButton()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        tvInputAmount = root.findViewById(R.id.tv_amount)
        btnPreview = root.findViewById(R.id.btn_preview)
        keyBoard = root.findViewById(R.id.kayboard)
        paymentLayout = root.findViewById(R.id.payment_layout)
        ivLogo = root.findViewById(R.id.iv_logo)
        tvPaymentName = root.findViewById(R.id.tv_payment_name)
        tvReAuthRequired = root.findViewById(R.id.reauth_required)
        tvPaymentNum = root.findViewById(R.id.tv_card_num)
        tvInputAmount.text = inputAmount
        // Seeds the keyboard buffer so typing continues from the shown amount.
        keyBoard.tempEditStringBuffer = StringBuffer(inputAmount)
        ivLogo.visibility = View.GONE
        tvPaymentNum.visibility = View.GONE

        // Every activity cast here needs the fragment to be hosted by DepositSendFiatActivity.
        ViewClickUtil.subscribeClick(paymentLayout, action = {
            (activity as DepositSendFiatActivity).showFiatSelectPayment()
        })

        // Order of checks: range first, then re-authentication, and only then the confirm screen.
        ViewClickUtil.subscribeClick(btnPreview, action = {
            payMethod?.let {
                //校验金额范围，校验不过直接返回
                if (!checkAmountRange()) return@subscribeClick
                //支付方式需要重新授权
                if (it.reAuthRequired) {
                    // The right button reopens the bank account flow for this method's id.
                    BncCommonDialog(
                        title = getString(R.string.payment_ach_re_auth_required),
                        content = AppInfo
                            .getString2(R.string.payment_ach_re_auth_required_desc),
                        leftButtonText = AppInfo.getString2(R.string.go_back),
                        rightButtonText = AppInfo.getString2(R.string.reauthenticate),
                        rightClickListener = {
                            (activity as DepositSendFiatActivity).openPaymentBankAccount(payMethod!!.id)
                        }
                    ).apply {
                        setRightBtnColor(R.color.grey_0)
                    }.show(childFragmentManager, "PaymentReAuthAlertDialog")
                } else {
                    (activity as DepositSendFiatActivity).showFiatConfirm()
                }
            }
        })

        // The listener receives the whole edited string, so setInputAmount works on the full
        // amount each time, not on one key.
        keyBoard.keyBoardItemClickListener = (object : DigitalKeyboard.OnKeyClickListener {
            override fun onKeyClick(editString: String) {
                setInputAmount(editString)
            }
        })
    }

    /**
     * Runs when a hidden fragment is shown again; onResume covers the first display.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as DepositSendFiatActivity).showBackButton(false)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendFiatActivity).showBackButton(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        sendViewModel = (activity as DepositSendFiatActivity).currentViewModel()
        payMethod = sendViewModel.payMethod
        // The channel list is observed with the fragment as owner, while the payment methods below
        // use the view's lifecycle.
        sendViewModel.networkList.observe(this, Observer(::onChargeDataUpdated))
        // Payment methods are fetched only when the view model has none stored.
        if (payMethod == null) {
            sendViewModel.businessType.observe(viewLifecycleOwner, Observer(::onGetPaymentMethods))
            sendViewModel.fetchBusinessType("Deposit")
        } else showPaymentMethod()

        sendViewModel.loadCoinDetail("USD")
        // Restores the stored amount into both the keyboard buffer and the display.
        keyBoard.tempEditStringBuffer = StringBuffer(sendViewModel.assetCode)
        setInputAmount(sendViewModel.assetCode)
        updatePreviewButton()
    }

    companion object Factory {
        /**
         * Puts the asset code in the arguments under "bundle_base_asset".
         */
        fun newInstance(assetCode: String): DepositFiatInputAmountFragment {
            return DepositFiatInputAmountFragment().apply {
                arguments = Bundle().apply {
                    putString("bundle_base_asset", assetCode)
                }
            }
        }
    }
}
