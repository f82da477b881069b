/*
 * Shows the detail of a crypto transaction. While the transaction awaits verification, it also
 * offers actions to enter a code, cancel the transaction or resend the email. initViews caches the
 * row views. initData builds the view model and subscribes to its cancel and status results. The
 * base class calls bindData, which fills the rows and wires the action clicks. A successful status
 * check locks the resend button behind a five-minute countdown, and onDestroy cancels that timer.
 */
package com.binance.dev.wallet.fundshistory

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean
import com.binance.dev.wallet.withdrawal.WithdrawalConfirmActivity
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog

/**
 * 加密货币资产
 */
class TransactionCryptoDetailFragment : TransactionDetailBaseFragment() {

    override fun getLayoutId() = R.layout.fragment_transaction_crypto_detail

    /**
     * These references are filled once in initViews and stay null if the layout lacks an id. Every
     * use goes through ?., so a missing view is simply skipped.
     */
    private var amountView: LeftTitleRightContentView? = null
    private var handleContainer: LinearLayout? = null
    private var minerFeeView: LeftTitleRightContentView? = null
    private var networkView: LeftTitleRightContentView? = null
    private var memoView: LeftTitleRightContentView? = null
    private var dateView: LeftTitleRightContentView? = null
    private var confirmationView: LeftTitleRightContentView? = null
    private var statusView: TextView? = null
    private var addressView: TextView? = null
    private var txIdView: TextView? = null
    private var enterCodeView: TextView? = null
    private var cancelTransactionView: TextView? = null
    private var resendEmailButton: Button? = null

    private lateinit var viewModel: TransactionDetailViewModel

    /**
     * isCountingDown stops a second successful status result from starting another timer while one
     * is running. onFinish clears it.
     */
    private var countDownTimer: TickTimer? = null
    private var isCountingDown = false

    /**
     * Both values are filled from the arguments in bindData. transactionId is what the cancel and
     * status requests send. bundleType keeps -1 when the argument is absent.
     */
    private var transactionId = ""
    private var bundleType = -1

    override fun initViews(
        parent: View,
        savedInstanceState: Bundle?
    ) {
        handleContainer = parent.findViewById(R.id.rlHandleContainer)
        amountView = parent.findViewById(R.id.amount)
        minerFeeView = parent.findViewById(R.id.minerFee)
        networkView = parent.findViewById(R.id.network)
        memoView = parent.findViewById(R.id.memo)
        dateView = parent.findViewById(R.id.date)
        confirmationView = parent.findViewById(R.id.confirmation)
        statusView = parent.findViewById(R.id.status)
        addressView = parent.findViewById(R.id.address)
        txIdView = parent.findViewById(R.id.txId)
        enterCodeView = parent.findViewById(R.id.tvEnterCode)
        cancelTransactionView = parent.findViewById(R.id.tvCancelTransaction)
        resendEmailButton = parent.findViewById(R.id.btnResendEmail)
    }

    /**
     * Cancelling the timer stops later ticks from writing to the button and resources after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // super.initData runs bindData before viewModel is assigned. bindData uses viewModel only
        // inside click callbacks, which run after this assignment.
        super.initData(savedInstanceState)
        viewModel =
            ViewModelProvider(this, TransactionDetailViewModel.ViewModelFactory())
                .get(TransactionDetailViewModel::class.java)
        // A true cancel result closes the host activity, and false is ignored. The observer is
        // tied to the view lifecycle, so it stops with the view.
        viewModel.getCancelResult().observe(viewLifecycleOwner, Observer {
            if (it) {
                activity?.finish()
            }
        })
        // A true status result greys out resend, starts the countdown and shows a confirmation
        // dialog. A false result changes nothing.
        viewModel.getStatusResult().observe(viewLifecycleOwner, Observer {
            if (it) {
                disableResendButton()
                BncCommonDialog(
                    AppInfo.instance.getString2(R.string.resend_email_dialog_title),
                    AppInfo.instance.getString2(R.string.resend_email_dialog_content),
                    AppInfo.instance.getString2(R.string.ok)
                ).show(childFragmentManager, "ResendEmailSucceedDialog")
            }
        })
    }

    override fun bindData(
        data: TransactionHistoryDetailBean?,
        code: String
    ) {
        // These are read before any click handler below can use them. Missing arguments give an
        // empty id and -1.
        transactionId = arguments?.getString("bundle_id") ?: ""
        bundleType = arguments?.getInt("bundle_type", -1) ?: -1

        if (data != null) {
            amountView?.setValueTip(data.amount)
            statusView?.text = getStatusText(data.status)
            setStatusDrawable(statusView, getStatusIconRes(data.status))
            // Passes the current and the required confirmation counts, in that order, to the
            // transaction_details_split format.
            confirmationView?.setValueTip(
                AppInfo.instance.getStringWithArgs(
                    R.string.transaction_details_split,
                    data.curConfirmTimes.toString(),
                    data.confirmTimes.toString()
                )
            )
            dateView?.setValueTip(TimeUtil.instance.formatDateTime(data.time))
            addressView?.text = data.address
            // An empty transaction id is shown as "-".
            txIdView?.text = if (data.txId.isEmpty()) "-" else data.txId
            // The memo and network rows are only made visible here and never hidden, so an empty
            // value leaves the layout's own visibility.
            if (data.memo.isNotEmpty()) {
                memoView?.setValueTip(data.memo)
                memoView?.visibility = View.VISIBLE
            }
            if (data.network.isNotEmpty()) {
                networkView?.setValueTip(data.network)
                networkView?.visibility = View.VISIBLE
            }
            // The miner fee row appears only when there is a fee and the bundle type is 5.
            if (data.minerFee.isNotEmpty() && bundleType == 5) {
                minerFeeView?.visibility = View.VISIBLE
                minerFeeView?.setValueTip(data.minerFee)
            }

            // Status "5" is the code the base class labels "Awaiting verification". Only then is
            // the action container shown and its click handlers attached.
            if (data.status == "5") {
                handleContainer?.visibility = View.VISIBLE

                // also returns the same view, so the chained subscribeClickAction binds to it.
                // Assigning the flags replaces every other paint flag with the underline flag.
                enterCodeView?.also {
                    it.text = getString(R.string.transaction_enter_verification_code_tip)
                    val paint = it.paint
                    paint.flags = Paint.UNDERLINE_TEXT_FLAG
                }?.subscribeClickAction(disposables) {
                    // Opens the withdrawal confirmation screen with the asset code the base class
                    // read from the arguments.
                    ActivityUtils.startIntent(
                        activity!!, Intent(activity!!, WithdrawalConfirmActivity::class.java).apply {
                            putExtra("bundle_base_asset", getAssetCode())
                        })
                }
                // Asks for confirmation first, and only the right button sends requestCancel. A
                // successful cancel then closes the activity through the observer in initData.
                cancelTransactionView.subscribeClickAction(disposables) {
                    BncCommonDialog(
                        content = AppInfo.instance.getString2(R.string.cancel_transaction_dialog_content),
                        leftButtonText = AppInfo.instance.getString2(R.string.transaction_keep),
                        rightButtonText = AppInfo.instance.getString2(R.string.transaction_cancel),
                        rightClickListener = {
                            viewModel.requestCancel(transactionId)
                        }
                    ).show(childFragmentManager, "CancelTransactionDialog")
                }
                // The result of this check arrives through the status observer in initData.
                resendEmailButton.subscribeClickAction(disposables) {
                    viewModel.checkStatus(transactionId)
                }
            } else {
                handleContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * The button is made unclickable and grey, then counts down 5 * 60 * 1000 = 300000 ms, ticking
     * every 1000 ms.
     */
    private fun disableResendButton() {
        resendEmailButton?.isClickable = false
        resendEmailButton?.setTextColor(AppInfo.instance.getColor(R.color.grey_500))
        startCountDown(5 * 60 * 1000L, 1000)
    }

    private fun startCountDown(
        millisInFuture: Long, countDownInterval: Long
    ) {
        if (isCountingDown) return
        isCountingDown = true
        countDownTimer = TickTimer(millisInFuture, countDownInterval).apply {
            setListener(object : TickTimer.TickListener {
                override fun onTick(millisUntilFinished: Long) {
                    // Worked example: 125000 ms gives 125 s, so 2 minutes and 5 seconds, shown as
                    // "2:" and "05". 45000 ms gives an empty minute part and "45". Seconds 0 to 9
                    // get a leading zero.
                    val duration = millisUntilFinished / 1000
                    val minutes = duration / 60
                    val seconds = duration % 60
                    val minuteString = if (minutes > 0) {
                        "$minutes:"
                    } else {
                        ""
                    }
                    val secondString = if (seconds > 9) {
                        seconds.toString()
                    } else {
                        "0$seconds"
                    }
                    resendEmailButton?.text =
                        resources.getString(R.string.resend_email_count_down, minuteString, secondString)
                }

                // Restores the clickable white "resend" button and clears the flag, so a later
                // success can start a new countdown.
                override fun onFinish() {
                    resendEmailButton?.isClickable = true
                    isCountingDown = false
                    resendEmailButton?.setTextColor(AppInfo.instance.getColor(R.color.white))
                    resendEmailButton?.text = AppInfo.instance.getString2(R.string.resend_email)
                }
            })
            start()
        }
    }

    companion object {
        /**
         * The keys must match those read by the base class and by bindData.
         */
        fun newInstance(
            data: TransactionHistoryDetailBean,
            id: String,
            assetCode: String,
            bundleType: Int
        ): TransactionCryptoDetailFragment {
            return TransactionCryptoDetailFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("transaction_history_data", data)
                bundle.putString("bundle_id", id)
                bundle.putString("bundle_code", assetCode)
                bundle.putInt("bundle_type", bundleType)
                arguments = bundle
            }
        }
    }
}
