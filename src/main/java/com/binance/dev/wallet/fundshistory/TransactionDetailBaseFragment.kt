/*
 * Base class for the transaction detail screens. initData takes the detail bean and asset code
 * from the arguments and hands them to the subclass's bindData. Shared helpers turn a status code
 * string into a label and a coloured dot drawable.
 */
package com.binance.dev.wallet.fundshistory

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean

/**
 * 交易记录Details提供公共基础类
 */
abstract class TransactionDetailBaseFragment : BaseAppFragment() {

    override fun getLayoutId() = 0

    private var assetCode: String = ""
    private lateinit var historyData: TransactionHistoryDetailBean


    override fun initViews(
        parent: View,
        savedInstanceState: Bundle?
    ) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing bean falls back to a default-constructed one, so bindData receives non-null
        // data from here even though its parameter is nullable.
        historyData =
            arguments?.getParcelable("transaction_history_data") ?: TransactionHistoryDetailBean()
        assetCode = arguments?.getString("bundle_code") ?: ""
        bindData(historyData, assetCode)
    }

    abstract fun bindData(data: TransactionHistoryDetailBean?, code: String)

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setStatusDrawable(view: TextView?, resId: Int) {
        view?.apply {
            val statusDrawable = this@TransactionDetailBaseFragment.resources.getDrawable(resId, null)
            statusDrawable.setBounds(0, 0, statusDrawable.minimumWidth, statusDrawable.minimumHeight)
            setCompoundDrawables(statusDrawable, null, null, null)
        }
    }

    fun getAssetCode() = assetCode

    /**
     * Any unlisted code, including an empty one, falls back to "Successful".
     */
    fun getStatusText(status: String): String {
        return when (status) {
            "0" -> "Pending"
            "1" -> "Successful"
            "2" -> "Failed"
            "3" -> "Chargeback Pending"
            "4" -> "Chargeback Successful"
            "5" -> "Awaiting verification"
            "6" -> "Cancelled"
            else -> "Successful"
        }
    }

    /**
     * Groups the codes the same way as getStatusText: yellow for pending, chargeback pending and
     * awaiting verification, red for failed and cancelled, and green for everything else.
     */
    fun getStatusIconRes(status: String): Int {
        return when (status) {
            "0",
            "5",
            "3" -> R.drawable.oval_solid_yellow_200_r3
            "2",
            "6" -> R.drawable.oval_solid_red_400_r3
            else -> R.drawable.oval_solid_green_400_r3
        }
    }

    fun isFailedStatus(status: String): Boolean {
        return status == "2"
    }
}
