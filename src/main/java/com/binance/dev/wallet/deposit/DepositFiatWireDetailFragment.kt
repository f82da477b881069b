/*
 * Shows the bank wire instructions for a fiat deposit, filled from a WireTemplateBean passed in
 * the fragment arguments, and lets the user copy any field by tapping its row. The host must be
 * DepositSendFiatActivity: the fragment casts it to show the back button and to get the shared
 * WireDepositViewModel, whose asset code fills the amount line. initData writes into the text
 * views that initViews binds, so initViews has to run first. The Done button closes the whole host
 * activity.
 */
package com.binance.dev.wallet.deposit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendFiatActivity
import com.binance.dev.wallet.repository.pojo.WireTemplateBean
import com.binance.dev.wallet.viewmodel.WireDepositViewModel

class DepositFiatWireDetailFragment : BaseAppFragment() {

    private lateinit var recipientNameView: TextView
    private lateinit var recipientAddressView: TextView
    private lateinit var routingNumberView: TextView
    private lateinit var accountNumberView: TextView
    private lateinit var bankNameView: TextView
    private lateinit var bankAddressView: TextView
    private lateinit var wireAmountView: TextView
    private lateinit var referenceCodeView: TextView
    private lateinit var doneButton: Button

    private lateinit var sendViewModel: WireDepositViewModel

    private var layoutBankAddress:View ?=null
    private var layoutRecipientName:View ?=null
    private var layoutRecipientAddress:View ?=null
    private var layoutRoutingNumber:View ?=null
    private var layoutAccountNumber:View ?=null
    private var layoutBankName:View ?=null
    private var layoutWireAmount:View ?=null
    private var layoutReferenceCode:View ?=null

    private var layoutRes: Int = R.layout.fragment_deposit_fiat_wire_detail

    companion object Factory {
        /**
         * Stores the bean under "bundle_data", the same key initData reads back. If the two keys
         * differ, the bean comes back null, so every bean field shows empty text while the amount
         * line is still filled.
         */
        fun newInstance(wireBean : WireTemplateBean): DepositFiatWireDetailFragment{
            val fragment = DepositFiatWireDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("bundle_data",wireBean)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The text is placed on the clipboard as plain text with no label. A snackbar on the
     * activity's content view then confirms the copy.
     */
    private fun copyToClipboard(text: CharSequence) {
        activity!!.getSystemService(Context.CLIPBOARD_SERVICE)
                .let { it as ClipboardManager }
                .setPrimaryClip(ClipData.newPlainText(null, text))
        showSnackbar(activity?.findViewById(android.R.id.content),resources.getString(R.string.copy_successful))
    }

    /**
     * Each row copies the text of its own matching TextView. The row fields are nullable, so a row
     * id missing from the layout just gets no listener and causes no crash.
     */
    private fun setUpCopyListeners() {
        layoutRecipientName?.setOnClickListener {
            copyToClipboard(recipientNameView.text ?: "")
        }

        layoutRecipientAddress?.setOnClickListener {
            copyToClipboard(recipientAddressView.text ?: "")
        }

        layoutRoutingNumber?.setOnClickListener {
            copyToClipboard(routingNumberView.text ?: "")
        }

        layoutAccountNumber?.setOnClickListener {
            copyToClipboard(accountNumberView.text ?: "")
        }

        layoutBankName?.setOnClickListener {
            copyToClipboard(bankNameView.text ?: "")
        }

        layoutBankAddress?.setOnClickListener {
            copyToClipboard(bankAddressView.text ?: "")
        }

        layoutWireAmount?.setOnClickListener {
            copyToClipboard(wireAmountView.text ?: "")
        }

        layoutReferenceCode?.setOnClickListener {
            copyToClipboard(referenceCodeView.text ?: "")
        }

    }


    override fun getLayoutId(): Int = layoutRes

    override fun initViews(root: View, savedInstanceState: Bundle?) {

        recipientNameView = root.findViewById(R.id.tvRecipientName)
        recipientAddressView = root.findViewById(R.id.tvRecipientAddress)
        routingNumberView = root.findViewById(R.id.tvRoutingNumber)
        accountNumberView = root.findViewById(R.id.tvAccountNumber)
        bankNameView = root.findViewById(R.id.tvBankName)
        bankAddressView = root.findViewById(R.id.tvBankAddress)
        wireAmountView = root.findViewById(R.id.tvWireAmount)
        referenceCodeView = root.findViewById(R.id.tvReferenceCode)

        doneButton = root.findViewById(R.id.btnDone)
        // Tapping Done finishes the host activity rather than popping this fragment, so every
        // screen in that activity closes.
        with(ViewClickUtil) {
            doneButton.subscribeClickAction(disposables) {
                activity?.finish()
            }
        }

        layoutBankAddress = root.findViewById(R.id.layoutBankAddress)
        layoutRecipientName = root.findViewById(R.id.layoutRecipientName)
        layoutRecipientAddress = root.findViewById(R.id.layoutRecipientAddress)
        layoutRoutingNumber = root.findViewById(R.id.layoutRoutingNumber)
        layoutAccountNumber = root.findViewById(R.id.layoutAccountNumber)
        layoutBankName = root.findViewById(R.id.layoutBankName)
        layoutWireAmount = root.findViewById(R.id.layoutWireAmount)
        layoutReferenceCode = root.findViewById(R.id.layoutReferenceCode)

        // This has to come after the row fields above are assigned. Otherwise each ?. call sees
        // null and silently skips adding its listener.
        setUpCopyListeners()
    }


    /**
     * A fragment that is shown again after being hidden gets this callback but no onResume. So the
     * back button is turned on again here as well as in onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val activity = activity as DepositSendFiatActivity
            activity.showBackButton(true)
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as DepositSendFiatActivity
        activity.showBackButton(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This cast throws if the fragment is hosted by any activity other than
        // DepositSendFiatActivity.
        sendViewModel = (activity as DepositSendFiatActivity).currentViewModel()
        val bundle = arguments
        // With no arguments, every TextView keeps its layout default, including the amount line.
        if(bundle != null){
            val itemBean:WireTemplateBean ? = bundle.getParcelable("bundle_data")

            recipientNameView.text = itemBean?.creditTo
            recipientAddressView.text = itemBean?.address
            routingNumberView.text = itemBean?.routingNumber
            accountNumberView.text = itemBean?.accountNumber
            bankNameView.text = itemBean?.depositoryBankName
            bankAddressView.text = itemBean?.bankAddress
            // Unlike the other fields, this value does not come from the bean. It is the view
            // model's assetCode, formatted into the string resource.
            wireAmountView.text = getString(R.string.deposit_fiat_usd_placeholder,sendViewModel.assetCode)
            referenceCodeView.text = itemBean?.reference
        }

    }
}
