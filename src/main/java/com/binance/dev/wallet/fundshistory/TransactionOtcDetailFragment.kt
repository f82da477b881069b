/*
 * Fills a detail page with the payment method, amount, status, date, price and total of one
 * record. bindData looks up each view in the fragment's current view on every call. It returns
 * early when the record or the view is null, and it skips any section whose id the layout lacks.
 * newInstance packs the record and asset code into the fragment arguments.
 */
package com.binance.dev.wallet.fundshistory

import android.os.Bundle
import android.widget.TextView
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean

class TransactionOtcDetailFragment : TransactionDetailBaseFragment() {
    public override fun getLayoutId(): Int {
        return R.layout.fragment_transaction_otc_detail
    }

    override fun bindData(data: TransactionHistoryDetailBean?, assetCode: String) {
        if (data == null) {
            return
        }
        // Fragment.getView is null before the view is created and after it is destroyed, so
        // binding does nothing then.
        val rootView = view
        if (rootView == null) {
            return
        }

        run {
            val paymentMethod =
                rootView.findViewById<LeftTitleRightContentView?>(R.id.paymentMethod)
            if (paymentMethod != null) {
                // The title follows transactionDirection: 1 gives transaction_to and anything else
                // gives the payment method label. The value is payMethod in both cases.
                paymentMethod.setTitleTip(
                    AppInfo.getString2(
                        if (data.transactionDirection == 1)
                            R.string.transaction_to
                        else R.string.recurring_string_payment_method
                    )
                )
                paymentMethod.setValueTip(data.payMethod)
            }
        }

        run {
            val amount =
                rootView.findViewById<LeftTitleRightContentView?>(R.id.amount)
            if (amount != null) {
                // Shows the single amount field, not the purchase or sell amount chosen by
                // direction.
                amount.setValueTip(data.amount)
            }
        }

        run {
            val status = rootView.findViewById<TextView?>(R.id.status)
            if (status != null) {
                // The status text and icon are derived from the same status value by base-class
                // helpers.
                status.setText(getStatusText(data.status))
                setStatusDrawable(status, getStatusIconRes(data.status))
            }
        }


        run {
            val date = rootView.findViewById<LeftTitleRightContentView?>(R.id.date)
            if (date != null) {
                date.setValueTip(TimeUtil.formatDateTime(data.time))
            }
        }

        run {
            val price = rootView.findViewById<LeftTitleRightContentView?>(R.id.price)
            if (price != null) {
                price.setValueTip(data.price)
            }
        }

        run {
            val total = rootView.findViewById<LeftTitleRightContentView?>(R.id.total)
            if (total != null) {
                total.setValueTip(data.total)
            }
        }

    }

    companion object {
        fun newInstance(
            data: TransactionHistoryDetailBean,
            assetCode: String
        ): TransactionOtcDetailFragment {
            val fragment = TransactionOtcDetailFragment()
            val args = Bundle()
            args.putParcelable("transaction_history_data", data)
            args.putString("bundle_code", assetCode)
            fragment.setArguments(args)
            return fragment
        }
    }
}
