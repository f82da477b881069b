/*
 * Shows the detail of a USD transaction. newInstance packs the bean and a withdraw flag into the
 * arguments, initViews finds the rows and picks the title of the where row from that flag, and
 * bindData fills the rows from a TransactionHistoryDetailBean. initViews must run before bindData,
 * since each view reference is null until then and the ?. calls would skip it silently.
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

class TransactionUsdDetailFragment : TransactionDetailBaseFragment() {

    companion object {
        fun newInstance(data: TransactionHistoryDetailBean, toWithdraw: Boolean): TransactionUsdDetailFragment {
            val fragment = TransactionUsdDetailFragment()
            val args = Bundle()
            args.putParcelable("transaction_history_data", data)
            args.putBoolean("withdraw", toWithdraw)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only in initViews, this flag decides whether the where row is titled "to" or "from".
     */
    private var isWithdraw = false

    private var feesView: LeftTitleRightContentView? = null

    private var whereView: LeftTitleRightContentView? = null

    private var indicatedView: LeftTitleRightContentView? = null

    private var amountView: LeftTitleRightContentView? = null

    private var dateView: LeftTitleRightContentView? = null

    private var statusView: TextView? = null

    private var messageView: TextView? = null

    private var layoutResId = R.layout.fragment_transaction_usd_detail

    override fun getLayoutId() = layoutResId

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        super.initViews(root, savedInstanceState)

        whereView = root.findViewById(R.id.where)
        amountView = root.findViewById(R.id.amount)
        statusView = root.findViewById(R.id.status)
        dateView = root.findViewById(R.id.date)
        indicatedView = root.findViewById(R.id.indicated)
        feesView = root.findViewById(R.id.fees)
        messageView = root.findViewById(R.id.message)

        // A missing arguments bundle or a missing key yields false, so the row then reads as
        // "from".
        isWithdraw = arguments?.getBoolean("withdraw", false) ?: false

        whereView?.setTitleTip(AppInfo.instance.getString2(if (isWithdraw) R.string.transaction_to else R.string.transaction_from))
    }

    override fun bindData(data: TransactionHistoryDetailBean?, code: String) {
        // A null bean leaves every view as it was.
        if (data != null) {
            amountView?.setValueTip(data.amount)
            statusView?.text = getStatusText(data.status)
            setStatusDrawable(statusView, getStatusIconRes(data.status))
            whereView?.setValueTip(data.payMethod)
            dateView?.setValueTip(TimeUtil.instance.formatDateTime(data.time))
            indicatedView?.setValueTip(data.indicated)
            feesView?.setValueTip(data.fees)

            // The message shows only for a failed status with a non-blank error message. Otherwise
            // the view is set to GONE, so text from an earlier bind does not linger.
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
