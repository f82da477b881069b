/*
 * Shows the detail of a convert transaction. The factory stores the detail bean and asset code in
 * the arguments. The base class reads them back in initData and passes them to bindData, which
 * fills the labelled rows and the status line.
 */
package com.binance.dev.wallet.fundshistory

import android.os.Bundle
import android.widget.TextView
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean

class TransactionConvertDetailFragment : TransactionDetailBaseFragment() {

    override fun getLayoutId() = R.layout.fragment_transaction_convert_detail

    companion object {
        /**
         * These argument keys must match the keys the base class reads in initData. If they
         * differ, bindData gets a default-constructed bean and an empty code.
         */
        fun newInstance(data: TransactionHistoryDetailBean, assetCode: String): TransactionConvertDetailFragment {
            return TransactionConvertDetailFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("transaction_history_data", data)
                bundle.putString("bundle_code", assetCode)
                arguments = bundle
            }
        }
    }

    override fun bindData(
        data: TransactionHistoryDetailBean?,
        code: String
    ) {
        // The detail@ label lets the inner view-scoped block reach the bean's fields, because
        // inside view?.apply the receiver is the view. Nothing is bound when there is no view.
        data?.apply detail@{
            view?.apply {
                findViewById<LeftTitleRightContentView>(R.id.amount)?.setValueTip(this@detail.amount)
                findViewById<LeftTitleRightContentView>(R.id.price)?.setValueTip(this@detail.price)
                findViewById<LeftTitleRightContentView>(R.id.fees)?.setValueTip(this@detail.fees)
                findViewById<LeftTitleRightContentView>(R.id.total)?.setValueTip(this@detail.total)
                findViewById<LeftTitleRightContentView>(R.id.date)
                    ?.setValueTip(TimeUtil.instance.formatDateTime(this@detail.time))
                // The label and the coloured dot both come from the same status code, through the
                // base class mappings.
                findViewById<TextView>(R.id.status)?.apply {
                    text = getStatusText(this@detail.status)
                    setStatusDrawable(this, getStatusIconRes(this@detail.status))
                }
            }
        }
    }
}
