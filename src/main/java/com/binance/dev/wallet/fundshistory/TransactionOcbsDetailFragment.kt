/*
 * Fills a detail page whose labels depend on transactionDirection. Direction 1 shows the
 * transaction_to title and sellAmount, and any other value shows the payment method title and
 * purchaseAmount. bindData relies on initViews having cached the views, and any field that is
 * still null is skipped by the safe calls. newInstance packs the record and asset code into the
 * fragment arguments.
 */
package com.binance.dev.wallet.fundshistory

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean

class TransactionOcbsDetailFragment : TransactionDetailBaseFragment() {
    /**
     * View references are cached once by initViews and reused on every bindData call.
     */
    private var paymentMethodView: LeftTitleRightContentView? = null
    private var amountView: LeftTitleRightContentView? = null

    private var statusView: TextView? = null
    private var unlockDaysView: TextView? = null
    private var dateView: LeftTitleRightContentView? = null
    private var purchaseTypeView: LeftTitleRightContentView? = null
    private var priceView: LeftTitleRightContentView? = null
    private var feesView: LeftTitleRightContentView? = null
    private var totalView: LeftTitleRightContentView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_transaction_ocbs_detail
    }

    public override fun initViews(container: View, savedInstanceState: Bundle?) {
        super.initViews(container, savedInstanceState)
        paymentMethodView = container.findViewById<LeftTitleRightContentView?>(R.id.paymentMethod)
        amountView = container.findViewById<LeftTitleRightContentView?>(R.id.amount)
        statusView = container.findViewById<TextView?>(R.id.status)
        unlockDaysView = container.findViewById<TextView?>(R.id.tvUnlockDays)
        dateView = container.findViewById<LeftTitleRightContentView?>(R.id.date)
        purchaseTypeView = container.findViewById<LeftTitleRightContentView?>(R.id.purchaseType)
        priceView = container.findViewById<LeftTitleRightContentView?>(R.id.price)
        feesView = container.findViewById<LeftTitleRightContentView?>(R.id.fees)
        totalView = container.findViewById<LeftTitleRightContentView?>(R.id.total)
    }

    public override fun bindData(data: TransactionHistoryDetailBean?, coinCode: String) {
        if (data == null) {
            return
        }
        paymentMethodView?.setTitleTip(
            AppInfo.getString2(
                if (data.transactionDirection == 1)
                    R.string.transaction_to
                else R.string.recurring_string_payment_method
            )
        )
        amountView?.setValueTip(
            if (data.transactionDirection == 1) data.sellAmount else data.purchaseAmount
        )

        val status = data.status
        statusView?.text = getStatusText(status)
        // Unlock days are shown only when positive and the direction is 0. For example, unlockDays
        // 3 with direction 1 stays hidden. The text is set either way.
        unlockDaysView?.visibility = if (data.unlockDays > 0 && data.transactionDirection == 0
        ) View.VISIBLE else View.GONE
        unlockDaysView?.text = AppInfo.getStringWithArgs(
            R.string.transaction_withdraw_days_tip,
            data.unlockDays.toString()
        )
        // The status text and icon both come from base-class helpers keyed by the same status
        // value.
        setStatusDrawable(statusView, getStatusIconRes(status))
        dateView?.setValueTip(TimeUtil.formatDateTime(data.time))
        paymentMethodView?.setValueTip(data.payMethod)
        // The purchase type row is shown only for a non-empty value with direction 0; otherwise it
        // is hidden.
        if ((data.purchaseType.length > 0) && data.transactionDirection == 0) {
            purchaseTypeView?.setVisibility(View.VISIBLE)
            purchaseTypeView?.setValueTip(data.purchaseType)
        } else {
            purchaseTypeView?.setVisibility(View.GONE)
        }
        priceView?.setValueTip(data.price)
        feesView?.setValueTip(data.fees)
        totalView?.setValueTip(data.total)
    }

    companion object {
        /**
         * Stores the record under transaction_history_data and the asset code under bundle_code;
         * putParcelable requires the detail bean to be Parcelable.
         */
        fun newInstance(
            data: TransactionHistoryDetailBean,
            assetCode: String
        ): TransactionOcbsDetailFragment {
            val fragment = TransactionOcbsDetailFragment()
            val args = Bundle()
            args.putParcelable("transaction_history_data", data)
            args.putString("bundle_code", assetCode)
            fragment.setArguments(args)
            return fragment
        }
    }
}
