/*
 * Collects the fiat amount to send through an on-screen digital keyboard and checks it against
 * balance, minimum and limits before the preview step. State is shared with the activity through
 * its WireDepositViewModel. initData reads or picks a payment method, observes business-type
 * limits and the network list, and seeds the keyboard from the stored amount. Each key press or
 * Max tap goes through setAmount, which truncates the value, shows it, writes it back to the view
 * model and refreshes the preview button. Preview runs checkAmountLimits, then either asks for
 * re-authentication or moves the activity to confirmation.
 */
package com.binance.dev.wallet.send

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendFiatActivity
import com.binance.dev.wallet.repository.pojo.ChargeAddressItemBean
import com.binance.dev.wallet.repository.pojo.PayMethod
import com.binance.dev.wallet.repository.pojo.WalletPayMethod
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.keyboard.DigitalKeyboard
import java.util.SortedMap

class SendFiatInputAmountFragment : BaseAppFragment() {

    private lateinit var tvInputAmount: TextView
    private lateinit var btnPreview: Button
    private lateinit var keyBoard: DigitalKeyboard
    private lateinit var paymentLayout: LinearLayout
    private lateinit var ivLogo: ImageView
    private lateinit var tvPaymentName: TextView
    private lateinit var tvPaymentReAuthRequired: TextView
    private lateinit var tvPaymentNum: TextView
    private lateinit var tvMax: TextView

    private lateinit var sendViewModel: WireDepositViewModel
    private var selectedChargeData: ChargeAddressItemBean? = null
    private var payMethod: PayMethod? = null
    private var layoutId: Int = R.layout.fragment_send_fiat_input_amount

    /**
     * Number of fraction digits allowed. It drives keyboard input, truncation in setAmount and
     * formatting of the minimum amount.
     */
    private var decimalPlaces: Int = 2
    /**
     * Current amount after truncation, compared numerically in checkAmountLimits and findLimitKey.
     * minAmount holds the formatted minimum from the matching network entry.
     */
    private var amount: String = "0"
    private var minAmount: String = "0"
    /**
     * Daily account limit and remaining amount, as strings from the business-type data.
     * updateLimits replaces an empty remaining value with "0".
     */
    private var accountPerDay: String = ""
    private var accountAvailPerDay: String = ""
    /**
     * Maps each limit value to its label in ascending order of value, so findLimitKey checks the
     * smallest limit first.
     */
    private var limitsByKey: SortedMap<Double, String> = sortedMapOf()

    companion object {
        fun newInstance(): SendFiatInputAmountFragment {
            return SendFiatInputAmountFragment()
        }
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
        tvPaymentReAuthRequired = root.findViewById(R.id.tv_payment_re_auth_req)
        tvPaymentNum = root.findViewById(R.id.tv_card_num)
        tvMax = root.findViewById(R.id.tv_max)
        with(ViewClickUtil) {
            tvMax.subscribeClickAction(disposables) {
                // Max fills in the free balance truncated to two places. It also replaces the
                // keyboard buffer, so later key presses edit this value instead of the earlier
                // input.
                val amountStr = FormatUtils.instance.truncateToDecimals(sendViewModel.asset?.free ?: "0", 2)
                keyBoard.tempEditStringBuffer = StringBuffer(amountStr)
                setAmount(amountStr)
            }

            paymentLayout.subscribeClickAction(disposables) {
                (activity as DepositSendFiatActivity).showSendSelectPayment()
            }

            btnPreview.subscribeClickAction(disposables) {
                // A failed check has already shown its own toast or dialog, so the click just ends
                // here.
                if (!checkAmountLimits())
                    return@subscribeClickAction
                payMethod?.let { method ->
                    if (method.reAuthRequired) {
                        val alertDialog = BncCommonDialog(title = getString(R.string.payment_ach_re_auth_required),
                            content = AppInfo.instance.getString2(R.string.payment_ach_re_auth_required_desc),
                            leftButtonText = AppInfo.instance.getString2(R.string.go_back),
                            rightButtonText = AppInfo.instance.getString2(R.string.reauthenticate),
                            rightClickListener = {
                                (activity as DepositSendFiatActivity).openPaymentBankAccount(payMethod!!.id) }
                            )
                        alertDialog.setRightBtnColor(R.color.grey_0)
                        alertDialog.show(childFragmentManager, "PaymentReAuthAlertDialog")
                    } else {
                        (activity as DepositSendFiatActivity).showSendConfirm()
                    }
                }
            }
        }

        // The keyboard passes its whole edit string, not a single key, so setAmount replaces the
        // amount outright.
        keyBoard.keyBoardItemClickListener = (object : DigitalKeyboard.OnKeyClickListener {
            override fun onKeyClick(editString: String) {
                setAmount(editString)
            }
        })
    }

    /**
     * When the fragment is shown again after being hidden, the back button is hidden and the title
     * cleared, the same as in onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            (activity as DepositSendFiatActivity).showBackButton(false)
            (activity as DepositSendFiatActivity).setTitleText("")
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendFiatActivity).showBackButton(false)
        (activity as DepositSendFiatActivity).setTitleText("")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view model comes from the activity and is shared across its screens; the Max and
        // Preview handlers above read this same field.
        sendViewModel = (activity as DepositSendFiatActivity).currentViewModel()
        payMethod = sendViewModel.payMethod
        // With a pay method already stored, the card is filled at once and business-type data only
        // updates the account limits. Without one, onGetPaymentMethods picks a method from that
        // data. Both branches request "Withdraw".
        payMethod?.let {
            ivLogo.setImageResource(getPaymentLogoRes(it.paymentType))
            tvPaymentName.text = it.bankName
            tvPaymentNum.text = it.bankAccountNumber
            tvPaymentNum.visibility = if (it.bankAccountNumber.isEmpty()) View.GONE else View.VISIBLE
            tvPaymentReAuthRequired.visibility = if (it.reAuthRequired) View.VISIBLE else View.GONE
            updateLimits()
            sendViewModel.businessType.observe(viewLifecycleOwner) { data ->
                accountPerDay = data.getLimitPerDay()
                accountAvailPerDay = data.getLimitAvailable()
                updateLimits()
            }
            sendViewModel.fetchBusinessType("Withdraw")
        } ?: run {
            sendViewModel.businessType.observe(viewLifecycleOwner) {
                onGetPaymentMethods(it)
            }
            sendViewModel.fetchBusinessType("Withdraw")
        }

        // Each network list update recomputes the minimum amount from the entry whose mode matches
        // the pay method.
        sendViewModel.networkList.observe(this) { mutableList ->
            onChargeDataUpdated(mutableList)
        }
        sendViewModel.loadCoinDetail("USD")
        // The keyboard buffer and display start from the amount kept in the view model's
        // assetCode, so an amount entered earlier is restored.
        keyBoard.tempEditStringBuffer = StringBuffer(sendViewModel.assetCode)
        keyBoard.setDecimalDigits(decimalPlaces)

        setAmount(sendViewModel.assetCode)
        updatePreviewButton()
    }

    private fun updatePreviewButton() {
        // Only the literal display "0" counts as empty, so an amount such as "0.5" still enables
        // the button.
        btnPreview.isEnabled = payMethod != null && tvInputAmount.text.toString() != "0"
    }

    /**
     * Checks run in order: balance, then minimum, then limits, and the first failure returns
     * false. For example, free "100" with amount "150" stops at the balance toast before the
     * minimum is checked.
     */
    private fun checkAmountLimits(): Boolean {
        val free = sendViewModel.asset?.free ?: ""
        if (free.isNotEmpty() && amount.toDoubleOrZero() > free.toDoubleOrZero()) {
            showToast(getString(R.string.send_fiat_limit_dialog_payment_more_than_balance_avail_title))
            return false
        }

        if (amount.toDoubleOrZero() < minAmount.toDoubleOrZero()) {
            showToast(getString(R.string.send_fiat_below_min_amount, minAmount))
            return false
        }

        // Each label leads to its own dialog. An empty result, meaning no limit is exceeded, falls
        // through to true.
        when (findLimitKey()) {
            "payMethodAvailPerDay" -> {
                showMessageDialog(
                    getString(R.string.send_fiat_limit_dialog_payment_limit_title),
                    getString(R.string.send_fiat_limit_dialog_payment_limit_content,
                        FormatUtils.instance.formatString(payMethod?.getPayMethodLimitPerDay()?:"0", 2),
                        FormatUtils.instance.formatString(payMethod?.getPayMethodLimitAvailable()?:"0", 2))
                )
                return false
            }
            "limitPerTime" -> {
                showMessageDialog(
                    getString(R.string.send_fiat_limit_dialog_payment_limit_title),
                    getString(R.string.send_fiat_limit_dialog_pertime_limit_content,
                        FormatUtils.instance.formatString(payMethod?.getLimitPerTime()?:"0", 2))
                )
                return false
            }
            "accountAvailPerDay" -> {
                showMessageDialog(
                    getString(R.string.send_fiat_limit_dialog_payment_limit_title),
                    getString(R.string.send_fiat_limit_dialog_account_limit_content,
                        FormatUtils.instance.formatString(accountPerDay, 2),
                        FormatUtils.instance.formatString(accountAvailPerDay, 2))
                )
                return false
            }
        }
        return true
    }

    private fun getMinAmountText(): String {
        // Formats the matched entry's minWithdrawAmount to decimalPlaces digits. With no matched
        // entry it falls back to zero in the same format.
        return selectedChargeData?.let {
            FormatUtils.instance.formatString(it.minWithdrawAmount, decimalPlaces)
        } ?: FormatUtils.instance.formatFloat(0f, decimalPlaces)
    }

    // Returns the key of the smallest limit that the current amount exceeds.
    private fun findLimitKey(): String {
        // Limits missing from the pay method default to "0", so any positive amount exceeds them.
        // Example: limits 500, 1000 and 2000 with amount 800 return "limitPerTime" (the 500
        // label). An amount equal to a limit does not exceed it.
        for ((key, value) in limitsByKey) {
            if (amount.toDoubleOrZero() > key) {
                return value
            }
        }
        return ""
    }

    private fun getPaymentLogoRes(paymentType: String): Int {
        // These strings match the paymentType tags set in onGetPaymentMethods; any other type
        // falls back to the debit logo.
        return when (paymentType) {
            "intl wire" -> R.drawable.ic_payment_logo_intl_wire
            "wire" -> R.drawable.ic_payment_logo_wire
            "debit" -> R.drawable.ic_payment_logo_debit
            "ach" -> R.drawable.ic_payment_logo_ach
            else -> R.drawable.ic_payment_logo_debit
        }
    }

    private fun onChargeDataUpdated(data: List<ChargeAddressItemBean>) {
        // Cleared first, so a list with no matching mode leaves no stale entry and the minimum
        // falls back to zero.
        selectedChargeData = null
        for (item in data) {
            if (item.mode == payMethod?.modeType) {
                selectedChargeData = item
                break
            }
        }
        minAmount = getMinAmountText()
    }

    private fun onGetPaymentMethods(data: WalletPayMethod) {
        accountPerDay = data.getLimitPerDay()
        accountAvailPerDay = data.getLimitAvailable()

        // Each forEach overwrites payMethod and tags its paymentType. The final choice is the last
        // entry of the last non-empty list, in the order international wire, wire, debit card,
        // ach.
        data.internationalWires?.forEach {
            payMethod = it
            payMethod?.paymentType = "intl wire"
        }

        data.wires?.forEach {
            payMethod = it
            payMethod?.paymentType = "wire"
        }

        data.creditCards?.forEach {
            payMethod = it
            payMethod?.paymentType = "debit"
        }

        data.aches?.forEach {
            payMethod = it
            payMethod?.paymentType = "ach"
        }

        // The chosen method is stored in the shared view model. With none, the card shows the
        // add-account prompt.
        payMethod?.let {
            sendViewModel.payMethod = it
            showPaymentDetails()
        } ?: run {
            showAddAccount()
        }
        // Network data may have arrived before a method was chosen, so the minimum is recomputed
        // against the new method's mode.
        sendViewModel.networkList.value?.let { onChargeDataUpdated(it) }
        updatePreviewButton()
        updateLimits()
    }

    private fun updateLimits() {
        val per = payMethod?.getLimitPerTime()?:"0"
        val available = payMethod?.getPayMethodLimitAvailable()?:"0"
        accountAvailPerDay = if (accountAvailPerDay.isEmpty()) "0" else accountAvailPerDay

        // Equal limit values collide in the HashMap and the later put wins. So with equal values,
        // accountAvailPerDay replaces payMethodAvailPerDay, which replaces limitPerTime.
        val map = HashMap<Double, String>()
        map[per.toDoubleOrZero()] = "limitPerTime"
        map[available.toDoubleOrZero()] = "payMethodAvailPerDay"
        map[accountAvailPerDay.toDoubleOrZero()] = "accountAvailPerDay"
        limitsByKey = map.toSortedMap()
    }

    private fun setAmount(amountValue: String) {
        amount = amountValue
        // Truncates extra fraction digits rather than rounding. Example: "12.345" with 2 places
        // has the dot at 2 and 3 digits after it, so subSequence(0, 5) gives "12.34".
        if (amount.contains(".")) {
            if (amount.length - 1 - amount.indexOf(".") > decimalPlaces) {
                try {
                    amount = amount.subSequence(0, amount.indexOf(".") + decimalPlaces + 1).toString()
                } catch (e: Exception) {
                }
            }
        }

        // An empty or "0" amount shows a grey "0"; any other value shows in white.
        if (amount.isEmpty() || amount == "0") {
            tvInputAmount.text = "0"
            tvInputAmount.setTextColor(AppInfo.instance.getColor(R.color.gray_828A98))
        } else {
            tvInputAmount.text = amount
            tvInputAmount.setTextColor(AppInfo.instance.getColor(R.color.white))
        }

        // The amount is written back to the view model, so later steps and a later initData see
        // the same value.
        sendViewModel.assetCode = amount
        updatePreviewButton()
    }

    private fun showAddAccount() {
        ivLogo.setImageResource(R.drawable.ic_payment_logo_add)
        tvPaymentName.text = getString(R.string.send_fiat_add_account)
    }

    private fun showPaymentDetails() {
        // Needs a non-null payMethod; it is only called from the non-null branch in
        // onGetPaymentMethods.
        payMethod!!.let {
            ivLogo.setImageResource(getPaymentLogoRes(it.paymentType))
            tvPaymentName.text = it.bankName
            tvPaymentNum.text = it.bankAccountNumber
            tvPaymentNum.visibility = if (it.bankAccountNumber.isEmpty()) View.GONE else View.VISIBLE
            tvPaymentReAuthRequired.visibility = if (it.reAuthRequired) View.VISIBLE else View.GONE
        }
    }
}
