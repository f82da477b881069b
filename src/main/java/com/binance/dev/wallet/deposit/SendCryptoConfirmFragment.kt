/*
 * Shows a final review of a crypto send (amount, unit, address, memo, miner fee and the amount
 * left after the fee), and starts the withdrawal when the send button is pressed. initData reads
 * the arguments written by newInstance into the private fields. handleSend later packs those
 * fields into a WithdrawCryptoModel, together with the amount held in the shared
 * WireDepositViewModel. The view model is scoped to the hosting DepositSendCryptoActivity, so this
 * screen sees the coin detail, security flags and amount that other send screens set there.
 * handleSend either shows a blocking dialog or hands off to the activity's two-factor step.
 */
package com.binance.dev.wallet.deposit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import com.binance.dev.base.dialog.InfoDialog
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.StringDecimalMath
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.deposit.pojo.WithdrawCryptoModel
import com.binance.dev.wallet.main.DepositSendCryptoActivity
import com.binance.dev.wallet.main.DepositSendTitlebarBaseActivity
import com.binance.dev.wallet.main.WithdrawAuthParams
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.dialog.ActionDialog
import com.binance.launcher.sdk.pojo.CoinDetail
import storage.prefs.SharedPreferenceManager
import java.util.Locale

class SendCryptoConfirmFragment : BaseViewModelFragment<WireDepositViewModel>() {
    companion object {
        fun newInstance(
            assetCode: String,
            address: String,
            fee: String,
            memo: String?,
            network: String,
            sameAddress: String
        ): SendCryptoConfirmFragment {
            // The bundle keys must match the ones read in initData; a null memo is stored as a
            // null string.
            return SendCryptoConfirmFragment().apply {
                val args = Bundle()
                args.putString("bundle_base_asset", assetCode)
                args.putString("bundle_address", address)
                args.putString("bundle_fee", fee)
                args.putString("bundle_memo", memo)
                args.putString("bundle_network", network)
                args.putString("bundle_same_address", sameAddress)
                arguments = args
            }
        }
    }

    private lateinit var tvInputAmount: TextView
    private lateinit var tvUnit: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvFee: TextView
    private lateinit var btnSend: Button
    private lateinit var memoLayout: LinearLayout
    private lateinit var tvMemo: TextView
    private lateinit var tvReceive: TextView
    private lateinit var fatherContainer: RelativeLayout
    private var withdrawModel: WithdrawCryptoModel? = null

    private val layoutId = R.layout.fragment_send_crypto_confirm

    override fun getViewModelClass(): Class<WireDepositViewModel> {
        return WireDepositViewModel::class.java
    }

    /**
     * Casting the host means this fragment only works inside DepositSendCryptoActivity, and
     * sharing that owner is what gives it the values set by earlier send screens.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return activity as DepositSendCryptoActivity
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        tvInputAmount = root.findViewById(R.id.tv_input_amount)
        tvUnit = root.findViewById(R.id.tv_unit)
        tvAddress = root.findViewById(R.id.tv_address)
        tvFee = root.findViewById(R.id.tv_fee)
        btnSend = root.findViewById(R.id.btn_send)
        memoLayout = root.findViewById(R.id.memo_layout)
        tvMemo = root.findViewById(R.id.tv_memo)
        tvReceive = root.findViewById(R.id.tv_receive)
        fatherContainer = root.findViewById(R.id.fatherContainer)

        ViewClickUtil.subscribeClick(btnSend) {
            handleSend()
        }
    }

    /**
     * Show/hide switches inside the same activity do not call onResume, so the title and back
     * button are restored here too.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as DepositSendTitlebarBaseActivity<*>).setTitleText(
                getString(
                    R.string.send_crypto_confirm_title,
                    assetCode
                )
            )
            (activity as DepositSendTitlebarBaseActivity<*>).showBackButton(show = true)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendTitlebarBaseActivity<*>).setTitleText(
            getString(
                R.string.send_crypto_confirm_title,
                assetCode
            )
        )
        (activity as DepositSendTitlebarBaseActivity<*>).showBackButton(show = true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Touches memoLayout, tvMemo and the other lateinit views, so it must run after initViews
        // has bound them. Bundle.getString with a default returns that default when the key is
        // missing or holds null, so a null memo becomes "" and the memo row keeps its layout
        // visibility.
        arguments?.run {
            assetCode = getString("bundle_base_asset", "")
            address = getString("bundle_address", "")
            memo = getString("bundle_memo", "")
            network = getString("bundle_network", "")
            sameAddress = getString("bundle_same_address", "false")
            if (memo.isNotEmpty()) {
                memoLayout.visibility = View.VISIBLE
                tvMemo.text = memo
            }
            // Unlike the other keys this uses the one-argument getString, so the "0" fallback
            // comes from the Elvis operator.
            val fee = getString("bundle_fee") ?: "0"
            // The amount to send comes from viewModel.assetCode, not from the arguments, so it
            // must already be set on the shared view model when this screen opens.
            val quantity = viewModel.assetCode
            tvFee.text = getString(
                R.string.send_crypto_miner_fee_amount,
                FormatUtils.instance.stripTrailingZerosPlain(fee),
                assetCode
            )
            btnSend.text = getString(R.string.send_crypto_button_send_crypto, assetCode)

            tvAddress.text = address
            tvUnit.text = assetCode
            tvInputAmount.text = quantity
            //trigger re-layout
            tvInputAmount.post {
                // Posting defers the request until the pending text changes are applied, so the
                // container re-measures with the new amount.
                fatherContainer.requestLayout()
            }
            // Uses the same string resource as tvFee, filled with
            // StringDecimalMath.subtract(quantity, fee), amount first and fee second.
            tvReceive.text = getString(
                R.string.send_crypto_miner_fee_amount, FormatUtils.instance.stripTrailingZerosPlain(
                    StringDecimalMath.subtract(
                        quantity,
                        fee
                    )
                ), assetCode
            )
        }
    }

    private fun handleSend() {
        val coinDetail: CoinDetail? = viewModel.coinDetail.value
        // A null coin detail also counts as disabled, because only an exact true passes this
        // check.
        if (coinDetail?.enableWithdraw != true) {
            var content = ""
            activity!!.let {
                val dialog = InfoDialog(it)
                dialog.title = (
                    resources.getString(
                        R.string.format_withdraw_suspend,
                        coinDetail?.assetCode
                    )
                )
                //show error
                content = if (Locale.SIMPLIFIED_CHINESE.language.equals(
                        SharedPreferenceManager.getInstance().getLanguage()
                    )
                ) {  coinDetail?.depositTipCn ?: ""} else {
                    coinDetail?.depositTipEn ?: ""
                }
                dialog.prompt = content
                // Any way of dismissing broadcasts the same reset action that the no-2FA dialog
                // sends from its confirm button.
                dialog.setOnDismissListener {
                    sendBroadcastAction("bc_reset_withdrawal_page")
                }
                dialog.show()
            }
        } else {
            // Without Google auth or mobile security, the flow ends at this dialog and never
            // reaches 2FA.
            if (!viewModel.googleAuthEnabled && !viewModel.mobileSecurityEnabled) {
                activity!!.let {
                    val actionDialog = ActionDialog(it)
                    actionDialog.getConfirmView()?.setOnClickListener() {
                        sendBroadcastAction("bc_reset_withdrawal_page")
                        actionDialog?.dismiss()
                    }
                    actionDialog.show()
                }
                return
            }

            withdrawModel = WithdrawCryptoModel(
                this.assetCode, viewModel.assetCode, address,
                network, sameAddress, memo
            )
            // This point is reached only with at least one factor enabled, so the outer test is
            // true exactly when one factor is on: Google alone gives AUTH_GOOGLE, mobile security
            // alone gives AUTH_SMS, and both give AUTH_SWITCHABLE.
            var actionType: Int =
                if (!viewModel.googleAuthEnabled || !viewModel.mobileSecurityEnabled) {
                    if (viewModel.googleAuthEnabled) {
                        WithdrawAuthParams.AUTH_GOOGLE
                    } else {
                        WithdrawAuthParams.AUTH_SMS
                    }
                } else {
                    WithdrawAuthParams.AUTH_SWITCHABLE
                }
            (activity as DepositSendCryptoActivity).showTwoFaAuth(actionType, withdrawModel!!)
        }
    }

    /**
     * These are filled from the arguments in initData; sameAddress is kept as the string "false",
     * not as a Boolean.
     */
    private var assetCode: String = ""
    private var address: String = ""
    private var memo: String = ""
    private var network: String = ""
    private var sameAddress: String = "false"
}
