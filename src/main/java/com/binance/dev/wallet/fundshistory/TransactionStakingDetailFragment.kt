/*
 * Fills a short detail page with only the amount, status and date of one record. It reads each
 * view from the fragment's current view on every bind and does nothing when the record or the view
 * is null. newInstance stores the record and asset code as arguments under the same keys as the
 * other detail fragments.
 */
package com.binance.dev.wallet.fundshistory

import android.os.Bundle
import android.widget.TextView
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean

class TransactionStakingDetailFragment : TransactionDetailBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_transaction_staking_detail
    }

    override fun bindData(data: TransactionHistoryDetailBean?, assetCode: String) {
        if (data == null) {
            return
        }
        // view is null outside the fragment's view lifecycle, so binding is skipped at those
        // times.
        val rootView = view
        if (rootView == null) {
            return
        }
        run {
            val amount =
                rootView.findViewById<LeftTitleRightContentView>(R.id.amount)
            amount.setValueTip(data.amount)
        }

        run {
            val status =
                rootView.findViewById<TextView>(R.id.status)
            status.text = getStatusText(data.status)
            setStatusDrawable(status, getStatusIconRes(data.status))
        }

        run {
            val date =
                rootView.findViewById<LeftTitleRightContentView>(R.id.date)
            // The date is formatted with formatDateTime, whereas the list rows use formatSmart.
            date.setValueTip(TimeUtil.formatDateTime(data.time))

        }

    }

    companion object {
        fun newInstance(
            data: TransactionHistoryDetailBean,
            assetCode: String
        ): TransactionStakingDetailFragment {
            val fragment = TransactionStakingDetailFragment()
            val args = Bundle()
            args.putParcelable("transaction_history_data", data)
            args.putString("bundle_code", assetCode)
            fragment.setArguments(args)
            return fragment
        }
    }
}
