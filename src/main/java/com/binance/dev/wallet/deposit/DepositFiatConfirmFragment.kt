/*
 * Shows the confirmation step of a USD fiat deposit: the amount, the source account, the two fees
 * and the amount received, then submits the deposit by the route that fits the payment type. The
 * views are bound in initViews, and initData then writes to them, so it relies on that order.
 * initData takes the view model shared with the host activity, subscribes to five result streams
 * and requests the USD coin detail. Wire payments submit and then hand a wire template to the
 * activity. Debit cards pass a web card check whose result returns through onActivityResult. Other
 * types submit directly and open a result screen.
 */
package com.binance.dev.wallet.deposit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.binance.dev.base.dialog.InfoDialog
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.StringDecimalMath
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.hybrid.BardActivity
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendFiatActivity
import com.binance.dev.wallet.repository.pojo.ChargeAddressItemBean
import com.binance.dev.wallet.repository.pojo.WireDepositResultBean
import com.binance.dev.wallet.repository.pojo.WireTemplateBean
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.pojo.CoinDetail
import com.components.basic.dialogs.BncCommonDialog
import storage.prefs.SharedPreferenceManager
import java.util.Locale

/**
 * The host activity must be DepositSendFiatActivity, since several methods cast activity to it
 * without a check.
 */
class DepositFiatConfirmFragment: BaseAppFragment() {

    private var coinDetail: CoinDetail?=null
    /**
     * Chosen from the network list by matching its mode to the pay method's modeType. It stays
     * null until that list arrives, so fees and submissions then use empty strings for rate, fixed
     * value and railCode.
     */
    private var selectedChannel: ChargeAddressItemBean? = null

    private lateinit var sendViewModel: WireDepositViewModel
    private var paymentType = ""
    private var channelList = ArrayList<ChargeAddressItemBean>()
    /**
     * Set from the view model in initData and sent as the amount query parameter of the card
     * verification page.
     */
    private var amount = "0"
    private var payMethodId = ""
    /**
     * Tags the card verification launch so that onActivityResult handles only that result.
     */
    private val requestCode = 5

    private lateinit var tvTotalAmount: TextView
    private lateinit var tvDepositFrom: TextView
    private lateinit var tvAmount: TextView
    private lateinit var tvUsFee: TextView
    private lateinit var tvTrustFee: TextView
    private lateinit var tvReceive: TextView
    private lateinit var btnDeposit: Button
    private lateinit var tvWireHint: TextView

    /**
     * 精度
     */
    private fun getDecimalPlaces():Int{
        // Falls back to 2 while no channel is selected; otherwise the precision is derived from
        // the channel's minimum charge step.
        return if (selectedChannel == null){
            2
        } else {
            FormatUtils.instance.countDecimalPlaces(selectedChannel!!.minChargeAmountStep)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_deposit_fiat_confirm
    }

    override fun initData(savedInstanceState: Bundle?) {
        sendViewModel = (activity as DepositSendFiatActivity).currentViewModel()
        // Each stream is tied to this fragment's lifecycle and forwards to one handler.
        // networkList picks the channel, coinDetail fills fees, wireDepositResult and wireTemplate
        // end the flow, and operationResult continues the debit check.
        sendViewModel.networkList.observe(this,ChangeObserver(this::onChargeDataUpdated))
        sendViewModel.coinDetail.observe(this,ChangeObserver(this::onCoinInfoUpdated))
        sendViewModel.wireDepositResult.observe(this,ChangeObserver(this::onDepositACHResult))
        sendViewModel.wireTemplate.observe(this,ChangeObserver(this::onDepositWireResult))
        sendViewModel.operationResult.observe(this,ChangeObserver(this::onDebitCardEnableResult))

        // The answer arrives asynchronously through the coinDetail stream and onCoinInfoUpdated,
        // which is where the fee rows get filled.
        sendViewModel.loadCoinDetail("USD")
        amount = sendViewModel.assetCode
        tvTotalAmount.text = amount
        tvAmount.text = getString(R.string.deposit_fiat_usd_placeholder, amount)
        sendViewModel.payMethod?.let { payMethod ->
            payMethodId = payMethod.id
            // An empty account number shows the bank name alone; otherwise both are joined by a
            // space, so bank "X" with account "1234" shows "X 1234".
            tvDepositFrom.text = if (payMethod.bankAccountNumber.isEmpty()) {
                payMethod.bankName
            }else {
                "${payMethod.bankName} ${payMethod.bankAccountNumber}"
            }
        }
        // A missing pay method or payment type becomes an empty string, which takes the non-wire
        // branch here and on click.
        paymentType = sendViewModel.payMethod?.paymentType?:""
        // The match ignores case, so "wire" or "Wire" also shows the wire hint and the wire button
        // text.
        if (paymentType.equals("WIRE",true)){
            tvWireHint.visibility = View.VISIBLE
            btnDeposit.text = getString(R.string.deposit_fiat_confirm_btn_content_deposit_wire)
        } else {
            tvWireHint.visibility = View.GONE
            btnDeposit.text = getString(R.string.deposit_fiat_confirm_btn_content_deposit)
        }
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        tvTotalAmount = root.findViewById(R.id.tv_total_amount)
        tvDepositFrom = root.findViewById(R.id.tv_deposit_from)
        tvAmount = root.findViewById(R.id.tv_amount)

        tvUsFee = root.findViewById(R.id.tv_us_fee)
        tvTrustFee = root.findViewById(R.id.tv_trust_fee)
        tvReceive = root.findViewById(R.id.tv_receive)
        btnDeposit = root.findViewById(R.id.btn_deposit)
        tvWireHint = root.findViewById(R.id.tv_wire_hint)

        with(ViewClickUtil) {
            btnDeposit.subscribeClickAction {
                // Wire deposits skip the confirmation dialog; every other type must first accept
                // the dialog.
                if (paymentType.equals("WIRE",true)){
                    submitWireDeposit()
                } else {
                    val dialog = BncCommonDialog(
                        content = Html.fromHtml(getString(R.string.deposit_fiat_confirm_dialog_content)),
                        leftButtonText = getString(R.string.deposit_fiat_confirm_dialog_left_text),
                        rightButtonText = getString(R.string.deposit_fiat_confirm_dialog_right_text),
                        leftClickListener = {
                            (activity as DepositSendFiatActivity).onBackPressed()
                        },
                        rightClickListener = {
                            submitDeposit()
                        },
                        rightBtnColor = R.color.grey_0
                    )
                    dialog.show(childFragmentManager,"")
                }
            }
        }
    }

    //提交ach充值 或 debit保证是否可以
    private fun submitDeposit() {
        // Debit cards are verified first, and the answer returns through onDebitCardEnableResult.
        // Other types submit at once with the pay method id, and the outcome comes back through
        // onDepositACHResult.
        if (paymentType.equals("debit", true)) {
            sendViewModel.verifyOperation()
        } else {
            sendViewModel.submitWireDeposit(
                sendViewModel.assetCode,
                coinDetail?.assetCode ?: "",
                sendViewModel.payMethod?.modeType ?: "",
                selectedChannel?.railCode ?: "",
                sendViewModel.payMethod?.id ?: ""
            )
        }
    }

    //提交WIRE充值
    private fun submitWireDeposit(){
        // Sends no pay method id. The resulting template comes back through onDepositWireResult.
        sendViewModel.submitWireDepositAndFetch(
            sendViewModel.assetCode,
            coinDetail?.assetCode ?: "",
            sendViewModel.payMethod?.modeType ?: "",
            selectedChannel?.railCode ?: ""
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results, results for other request codes and missing intents.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            // Only the value "success" continues the deposit. Any other value shows bundle_tips as
            // a toast when it is not blank, and a missing value does nothing.
            data.getStringExtra("bundle_data")?.let {
                if (it == "success") {
                    val id = data.getStringExtra("bundle_id")
                    val token = data.getStringExtra("bundle_token")
                    // Both the id and the token from the verification page are required; if either
                    // is blank, nothing is submitted and no message is shown.
                    if (id.isNullOrBlank() || token.isNullOrBlank()) return
                    sendViewModel.submitWireDeposit(
                        sendViewModel.assetCode,
                        coinDetail?.assetCode ?: "",
                        sendViewModel.payMethod?.modeType ?: "",
                        selectedChannel?.railCode ?: "",
                        sendViewModel.payMethod?.id ?: "",
                        id, token
                    )
                } else {
                    //bundle_tips 错误提示
                    val tipsError = data.getStringExtra("bundle_tips")
                    if (!tipsError.isNullOrBlank()) showToast(tipsError)
                }
            }
        }
    }

    private fun onChargeDataUpdated(data: List<ChargeAddressItemBean>){
        // Replaces the list contents rather than appending, so repeated updates leave no stale
        // channels.
        channelList.clear()
        channelList.addAll(data)
        getDecimalPlaces()
        // Takes the first channel whose mode equals the pay method's modeType, or null if none
        // match. Fees are not recomputed here, only in onCoinInfoUpdated.
        selectedChannel = channelList.find {
            it.mode == sendViewModel.payMethod?.modeType
        }
    }

    private fun onCoinInfoUpdated(coinInfo: CoinDetail){
        coinDetail = coinInfo
        updateFeeViews()
        // When deposits for the asset are disabled, a dialog explains the suspension. Closing it
        // broadcasts a reset action.
        if (coinDetail == null || coinDetail?.enableCharge == false) {
            var infoDialog = InfoDialog(activity!!)
            infoDialog.title = (
                    resources.getString(
                            R.string.format_deposit_suspend,
                            coinDetail?.assetCode
                    )
            )
            infoDialog.prompt = (
                    if (SharedPreferenceManager.getInstance().getLanguage() == Locale.SIMPLIFIED_CHINESE.language) coinDetail?.depositTipCn
                            ?: "" else coinDetail?.depositTipEn ?: ""
            )
            infoDialog.setOnDismissListener {
                sendBroadcastAction("bc_reset_withdrawal_page")
            }
            infoDialog.show()
        }

    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-shows the activity's back button whenever this fragment becomes visible again, since
        // the activity also shows other screens.
        if (!hidden){
            (activity as DepositSendFiatActivity).showBackButton(true)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendFiatActivity).showBackButton(true)
    }

    //verifyOperation 返回结果
    private fun onDebitCardEnableResult(data: Pair<Boolean, String>) {
        // The first value says whether verification may proceed. On false, the second value is
        // shown as the message.
        if (data.first) {

            // If the fragment is detached there is no context, and the verification page is not
            // opened.
            context?.let {
                // The page receives the amount and pay method id as query parameters, and its
                // answer returns to onActivityResult under requestCode.
                val h5Url = ApiHostManager.baseUrl + "/en/usercenter/h5/pt3ds?amount=${amount}&id=${payMethodId}"
                val pt3dsIntent = BardActivity.createIntent(it,h5Url,true,"Card Verification")
                startActivityForResult(pt3dsIntent, requestCode)
            }
        } else showToast(data.second)

    }

    //ACH 充值 结果
    private fun onDepositACHResult(result: WireDepositResultBean?){
        // A null result is passed on unchanged; the host activity is then finished, which ends the
        // deposit flow.
        DepositFiatResultActivity.start(activity!!, result)
        activity?.finish()
    }

    private fun onDepositWireResult(result: WireTemplateBean){
        (activity as DepositSendFiatActivity).showWireDetail(result)
    }

    //更新手续费UI
    private fun updateFeeViews(){
        val amount = sendViewModel.assetCode
        // Each fee is rate times amount plus a fixed part. For amount 100, rail rate 0.01 and
        // fixed 0.5, the rail fee is 1.5. With platform rate 0.002 and fixed 0, the platform fee
        // is 0.2, and the amount received is 100 − 1.5 − 0.2 = 98.3.
        val railFee = StringDecimalMath.add(StringDecimalMath.multiply(selectedChannel?.railFeeRate?:"",amount),selectedChannel?.railFeeFixValue?:"")
        val platformFee = StringDecimalMath.add(StringDecimalMath.multiply(selectedChannel?.platformFeeRate?:"",amount),selectedChannel?.platformFeeFixValue?:"")
        val receiveAmount = StringDecimalMath.subtractAll(amount,railFee, platformFee)

        // The rail fee fills the trust fee row and the platform fee fills the US fee row, each
        // formatted with 2 as the precision argument.
        tvTrustFee.text = getString(R.string.deposit_fiat_usd_placeholder,FormatUtils.instance.formatString(railFee,2))

        tvUsFee.text = getString(R.string.deposit_fiat_usd_placeholder,FormatUtils.instance.formatString(platformFee,2))

        tvReceive.text = getString(R.string.deposit_fiat_usd_placeholder,FormatUtils.instance.formatString(receiveAmount,2))
    }

    companion object Factory{
        /**
         * Takes no arguments, because every input is read from the activity's shared view model.
         */
        fun newInstance():DepositFiatConfirmFragment{
            return DepositFiatConfirmFragment()
        }
    }
}
