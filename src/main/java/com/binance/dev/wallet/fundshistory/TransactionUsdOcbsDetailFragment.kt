/*
 * Shows the detail of a USD transaction that can be either a purchase or a sell. newInstance
 * stores the bean in the arguments and initViews finds the rows. bindData then relabels the
 * payment-method and amount rows by transactionDirection, formats the signed amount into one of
 * two placeholders, and shows the unlock-days, purchase-type and error-message rows only when
 * their conditions hold. Every view field stays null until initViews runs, so calling bindData
 * before then changes nothing.
 */
package com.binance.dev.wallet.fundshistory

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.StringDecimalMath.filterComma
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean
import java.math.BigDecimal

class TransactionUsdOcbsDetailFragment : TransactionDetailBaseFragment() {

    companion object {
        fun newInstance(data: TransactionHistoryDetailBean): TransactionUsdOcbsDetailFragment {
            val fragment = TransactionUsdOcbsDetailFragment()
            val args = Bundle()
            args.putParcelable("transaction_history_data", data)
            fragment.arguments = args
            return fragment
        }
    }

    private var paymentMethodView: LeftTitleRightContentView? = null

    private var dateView: LeftTitleRightContentView? = null

    private var purchaseAmountView: LeftTitleRightContentView? = null

    private var purchaseTypeView: LeftTitleRightContentView? = null

    private var amountView: LeftTitleRightContentView? = null

    private var feesView: LeftTitleRightContentView? = null

    private var statusView: TextView? = null

    private var unlockDaysView: TextView? = null

    private var messageView: TextView? = null

    private var layoutResId = R.layout.fragment_transaction_usd_ocbs_detail

    override fun getLayoutId() = layoutResId

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        super.initViews(root, savedInstanceState)

        paymentMethodView = root.findViewById(R.id.paymentMethod)
        dateView = root.findViewById(R.id.date)
        purchaseTypeView = root.findViewById(R.id.purchaseType)
        purchaseAmountView = root.findViewById(R.id.purchaseAmount)
        amountView = root.findViewById(R.id.amount)
        statusView = root.findViewById(R.id.status)
        feesView = root.findViewById(R.id.fees)
        unlockDaysView = root.findViewById(R.id.tvUnlockDays)
        messageView = root.findViewById(R.id.message)
    }

    override fun bindData(data: TransactionHistoryDetailBean?, code: String) {
        // A null bean leaves every view untouched.
        if (data != null) {
            val direction = data.transactionDirection
            // Direction 1 is a sell; anything else is shown as a purchase
            if (direction == 1) {
                paymentMethodView?.setTitleTip(AppInfo.instance.getString2(R.string.transaction_to))
                purchaseAmountView?.setTitleTip(AppInfo.instance.getString2(R.string.transaction_sell_amount))
                purchaseAmountView?.setValueTip(data.fiatSellAmount)
            } else {
                paymentMethodView?.setTitleTip(AppInfo.instance.getString2(R.string.recurring_string_payment_method))
                purchaseAmountView?.setTitleTip(AppInfo.instance.getString2(R.string.recurring_string_purchase_amount))
                purchaseAmountView?.setValueTip(data.purchaseAmount)
            }

            // The amount is parsed after filterComma, and the BigDecimal constructor throws
            // NumberFormatException if that text is not a number. For "-25.00" the value is
            // negative, so its absolute value "25.00" fills the less-than-0 placeholder. "25.00"
            // and "0" take the other branch, which receives the raw data.amount string unchanged.
            val bigDecimal = BigDecimal(data.amount.filterComma())
            if (bigDecimal < BigDecimal.ZERO) {
                amountView?.setValueTip(AppInfo.instance.getStringWithArgs(R.string.transaction_details_usd_less_than_0_place_holder, bigDecimal.abs().toString()))
            } else {
                amountView?.setValueTip(AppInfo.instance.getStringWithArgs(R.string.transaction_details_usd_more_than_0_place_holder, data.amount))
            }
            statusView?.text = getStatusText(data.status)
            setStatusDrawable(statusView, getStatusIconRes(data.status))
            unlockDaysView?.let {
                // The purchase labels above apply to every direction other than 1, but this row
                // and the purchase-type row need direction exactly 0. With direction 2 and
                // unlockDays 3, the purchase titles show while this row stays hidden.
                val isVisible = data.unlockDays > 0 && direction == 0
                it.visibility = (if (isVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                })
                // The text is set even when the row is hidden, so it is already current if a later
                // bind makes the row visible.
                it.text = AppInfo.instance.getStringWithArgs(R.string.transaction_withdraw_days_tip, data.unlockDays.toString())
            }
            paymentMethodView?.setValueTip(data.payMethod)
            dateView?.setValueTip(TimeUtil.instance.formatDateTime(data.time))
            // The purchaseType row shows only for a non-empty type on a direction-0 transaction.
            if (data.purchaseType.isNotEmpty() && direction == 0) {
                purchaseTypeView?.visibility = View.VISIBLE
                purchaseTypeView?.setValueTip(data.purchaseType)
            } else {
                purchaseTypeView?.visibility = View.GONE
            }
            feesView?.setValueTip(data.fees)
            // A failed status with a non-blank error message shows that message. Any other case
            // hides the row, so a message from an earlier bind does not remain.
            messageView?.let {
                if (isFailedStatus(data.status) && !data.businessErrorMessage.isBlank()) {
                    it.visibility = View.VISIBLE
                    it.text = data.businessErrorMessage
                } else {
                    it.visibility = View.GONE
                }
            }
        }
    }
}
