/*
 * Shows the confirmation step of a fiat send: the source bank, the amount, two fees and the amount
 * received, then starts two-factor authentication. It reads all of its inputs from the host
 * activity's WireDepositViewModel. initViews must bind the TextViews before initData registers the
 * two LiveData observers. When the network list arrives, onChargeDataUpdated picks the matching
 * charge and updateFeeTexts recomputes the fee labels. When coin detail arrives, onCoinInfoUpdated
 * stores the coin and may block the flow with a suspension dialog. submitDeposit reads the same
 * state and hands a WithdrawFiatModel to the activity's 2FA screen.
 */
package com.binance.dev.wallet.send

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binance.dev.base.dialog.InfoDialog
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.StringDecimalMath
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.deposit.pojo.WithdrawFiatModel
import com.binance.dev.wallet.main.DepositSendFiatActivity
import com.binance.dev.wallet.main.WithdrawAuthParams
import com.binance.dev.wallet.repository.pojo.ChargeAddressItemBean
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.dialog.ActionDialog
import com.binance.launcher.sdk.pojo.CoinDetail
import storage.prefs.SharedPreferenceManager
import java.util.Locale

class SendFiatConfirmFragment : BaseAppFragment() {
    companion object Factory {
        fun create(): SendFiatConfirmFragment = SendFiatConfirmFragment()
    }

    /**
     * Kept as a var but only read through getLayoutId.
     */
    private var layoutRes = R.layout.fragment_send_fiat_confirm
    override fun getLayoutId(): Int = layoutRes

    private lateinit var tvTotalAmount: TextView
    private lateinit var tvDepositFrom: TextView
    private lateinit var tvAmount: TextView
    private lateinit var tvUSFee: TextView
    private lateinit var tvTrustFee: TextView
    private lateinit var tvReceive: TextView
    private lateinit var btnDeposit: Button
    private var currentCoin: CoinDetail? = null
    private lateinit var sendViewModel: WireDepositViewModel

    /**
     * Holds Int.MAX_VALUE as text, "2147483647", which stands for the per-time limit when no
     * charge is selected.
     */
    private val MAX_DOUBLE_STRING = Int.MAX_VALUE.toString()
    /**
     * Mirrors the latest network list and is replaced wholesale on every update.
     */
    private val chargeData: ArrayList<ChargeAddressItemBean> = ArrayList()
    /**
     * Null until a network list arrives with a mode equal to the pay method's modeType, and reset
     * to null at the start of each update.
     */
    private var selectedCharge: ChargeAddressItemBean? = null

    /**
     * The decimal places used by formatChargeAmount and formatChargeFee; updateFeeTexts passes a
     * literal 2 instead.
     */
    private var scale: Int = 2

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        tvTotalAmount = root.findViewById(R.id.tv_total_amount)
        tvDepositFrom = root.findViewById(R.id.tv_deposit_from)
        tvAmount = root.findViewById(R.id.tv_amount)
        tvUSFee = root.findViewById(R.id.tv_us_fee)
        tvTrustFee = root.findViewById(R.id.tv_trust_fee)
        tvReceive = root.findViewById(R.id.tv_receive)
        btnDeposit = root.findViewById(R.id.btn_deposit)
        // Clicks go through ViewClickUtil rather than a plain listener, and each one runs
        // submitDeposit.
        ViewClickUtil.subscribeClick(btnDeposit) { submitDeposit() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched with hide/show get no onResume, so the back button is restored here
        // as well; the cast throws if the host is not a DepositSendFiatActivity.
        if (!hidden) {
            (activity as DepositSendFiatActivity).showBackButton(true)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendFiatActivity).showBackButton(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view model belongs to the activity, so it is shared with the other fragments of this
        // flow.
        sendViewModel = (activity as DepositSendFiatActivity).currentViewModel()
        val assetCode = sendViewModel.assetCode
        tvTotalAmount.setText(assetCode)
        tvAmount.setText(getString(R.string.deposit_fiat_usd_placeholder, assetCode))

        sendViewModel.payMethod?.let { pay ->
            var accountText = pay.bankAccountNumber
            // Falls back to the bank name alone when there is no account number; otherwise both
            // are joined with a space, for example "Bank A" and "1234" give "Bank A 1234".
            if (accountText.isEmpty()) {
                accountText = pay.bankName
            } else {
                accountText = "${pay.bankName} $accountText"
            }
            tvDepositFrom.setText(accountText)
        }

        // Both observers use the fragment as lifecycle owner, and their callbacks can run in
        // either order.
        sendViewModel.networkList.observe(this, Observer(this::onChargeDataUpdated))
        sendViewModel.coinDetail.observe(this, Observer(this::onCoinInfoUpdated))
        // Triggers the coinDetail update handled by onCoinInfoUpdated.
        sendViewModel.loadCoinDetail("USD")
    }

    /**
     * Missing coin, charge or pay method values reach the WithdrawFiatModel as empty strings
     * rather than null.
     */
    private fun submitDeposit() {
        // Neither check passed: show the dialog, which resets the withdrawal page on confirm
        if (!sendViewModel.googleAuthEnabled) {
            if (!sendViewModel.mobileSecurityEnabled) {
                // The non-null assertion on activity requires the fragment to be attached when the
                // click arrives.
                val dialog = ActionDialog(activity!!)
                val actionConfirm = dialog.getConfirmView()
                if (actionConfirm != null) {
                    actionConfirm.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The reset broadcast goes out before the dialog is dismissed, and
                            // only when confirm is tapped.
                            sendBroadcastAction("bc_reset_withdrawal_page")
                            dialog.dismiss()
                        }
                    })
                }
                dialog.show()
                return
            }
        }
        // Both flags give AUTH_SWITCHABLE and Google auth only gives AUTH_GOOGLE. AUTH_SMS is
        // reached only with mobile security alone, since the dialog branch returned.
        val type = if (sendViewModel.googleAuthEnabled && sendViewModel.mobileSecurityEnabled) {
            WithdrawAuthParams.AUTH_SWITCHABLE
        } else if (sendViewModel.googleAuthEnabled) {
            WithdrawAuthParams.AUTH_GOOGLE
        } else {
            WithdrawAuthParams.AUTH_SMS
        }
        (activity as DepositSendFiatActivity).showTwoFaAuth(type, WithdrawFiatModel(
            sendViewModel.assetCode,
                currentCoin?.assetCode ?: "",
                selectedCharge?.railCode ?: "",
                sendViewModel.payMethod?.id ?: "",
                sendViewModel.payMethod?.modeType ?: ""
        ))
    }

    /**
     * Picks the first network whose mode equals the pay method's modeType. If none matches,
     * selectedCharge stays null and the fee texts are built from empty strings.
     */
    private fun onChargeDataUpdated(networkList: List<ChargeAddressItemBean>) {
        this.chargeData.clear()
        this.chargeData.addAll(networkList)
        var selectedMode = sendViewModel.payMethod
        var methodId = selectedMode?.paymentType
        selectedCharge = null
        for (network in this.chargeData) {
            if (network.mode == sendViewModel.payMethod?.modeType) {
                selectedCharge = network
                break
            }
        }
        formatChargeFee()
        formatChargeAmount()
        updateFeeTexts()
    }

    private fun formatChargeAmount(): String {
        if (selectedCharge == null) {
            // Without a selected charge, the per-time limit reads as Int.MAX_VALUE.
            return MAX_DOUBLE_STRING
        }

        return FormatUtils.formatString(selectedCharge?.withdrawLimitPerTime.orEmpty(), scale)
    }

    private fun formatChargeFee(): String? {
        if (selectedCharge == null) {
            // Without a selected charge, the fee is zero formatted to scale places.
            return FormatUtils.formatFloat(0f, scale)
        }
        return FormatUtils.formatString(selectedCharge?.minWithdrawAmount.orEmpty(), scale)
    }

    private fun onCoinInfoUpdated(coinDetail: CoinDetail) {
        this.currentCoin = coinDetail
        // Reads selectedCharge, so if coin detail arrives before the network list, the rates and
        // fixed fees pass as empty strings until onChargeDataUpdated recomputes the texts.
        updateFeeTexts()
        FormatUtils.stripTrailingZerosPlain(coinDetail.minProductWithdraw)
        val token = coinDetail

        // Withdrawals disabled for the coin: the dialog's title names the asset, and its dismissal
        // broadcasts the same reset as submitDeposit's dialog.
        if (!token.enableWithdraw) {
            val securityDialog = InfoDialog(activity!!)
            securityDialog.title = resources.getString(R.string.format_withdraw_suspend, currentCoin?.assetCode)
            val locale = SharedPreferenceManager.getInstance().getLanguage()
            // Locale.SIMPLIFIED_CHINESE.language is "zh", so any stored "zh" language gets the
            // Chinese tip and every other language gets the English one.
            val newLanguage = locale == Locale.SIMPLIFIED_CHINESE.language
            securityDialog.prompt = (if (newLanguage) currentCoin?.depositTipCn ?: "" else currentCoin?.depositTipEn ?: "")
            securityDialog.setOnDismissListener(DialogInterface.OnDismissListener{sendBroadcastAction("bc_reset_withdrawal_page")})
            securityDialog.show()
        }
    }

    /**
     * The trust fee is built from the selected charge's rail rate and fixed value, and the US fee
     * from its platform rate and fixed value. In each case StringDecimalMath multiplies the rate
     * by the view model's assetCode and adds the fixed value.
     */
    private fun updateFeeTexts() {
        val assetCode = sendViewModel.assetCode
        val feeRate = selectedCharge?.railFeeRate ?: ""
        val feeFix = selectedCharge?.railFeeFixValue ?: ""
        val trustFee = StringDecimalMath.add(
            StringDecimalMath.multiply(feeRate, assetCode),
            feeFix
        )
        val feeRate2 = selectedCharge?.platformFeeRate ?: ""
        val feeFix2 = selectedCharge?.platformFeeFixValue ?: ""
        val usFee = StringDecimalMath.add(
            StringDecimalMath.multiply(feeRate2, assetCode),
            feeFix2
        )
        // The received figure is assetCode minus both fees, computed from the same strings just
        // shown in the labels.
        val receive = StringDecimalMath.subtractAll(sendViewModel.assetCode, trustFee, usFee)
        // All three labels use two decimals and the same placeholder string as the amount label
        // set in initData.
        tvTrustFee.setText(
            getString(
                R.string.deposit_fiat_usd_placeholder,
                FormatUtils.formatString(trustFee, 2)
            )
        )
        tvUSFee.setText(
            getString(
                R.string.deposit_fiat_usd_placeholder,
                FormatUtils.formatString(usFee, 2)
            )
        )
        tvReceive.setText(
            getString(
                R.string.deposit_fiat_usd_placeholder,
                FormatUtils.formatString(receive, 2)
            )
        )
    }
}
