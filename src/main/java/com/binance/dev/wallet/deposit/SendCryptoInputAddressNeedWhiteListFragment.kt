/*
 * Lets the user send crypto to an address picked from a whitelist rather than typed in. Tapping
 * the address field asks the host activity to open the whitelist. initData then fills the address
 * and memo from the activity-scoped view model's selectedAddress, and writes to views that
 * initViews must already have bound. On Next, the regex check runs first, then the memo check, and
 * submitAddressInfo hands the values to the activity's confirmation step.
 */
package com.binance.dev.wallet.deposit

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelStoreOwner
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendCryptoActivity
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.pojo.Address
import com.binance.launcher.sdk.pojo.Network
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.USWidgetEditText
import java.util.regex.Pattern

class SendCryptoInputAddressNeedWhiteListFragment : BaseViewModelFragment<WireDepositViewModel>() {
    private val layoutId = R.layout.fragment_send_crypto_input_address_need_white_list
    private lateinit var addressInput: USWidgetEditText
    private lateinit var memoInput: USWidgetEditText
    private lateinit var btnNext: Button
    /**
     * Read from the fragment arguments. While it is null, validateAddress rejects every address.
     */
    private var network: Network? = null
    private var address:Address? = null

    // Returns true when the address matches the network's regex; otherwise shows an error dialog.
    private fun validateAddress(address: String): Boolean {
        if (network != null) {
            if (!network!!.getAddressRegex().isNullOrEmpty()) {
                // The regex is recompiled on each click. If the network is null or its regex is
                // null or empty, control falls through to the error dialog, so no address can
                // pass.
                val pattern: Pattern = Pattern.compile(network!!.getAddressRegex()!!)
                val matcher = pattern.matcher(address)
                // matches() needs the whole input to fit the regex; a matching substring is not
                // enough.
                if (matcher.matches()) return true
            }
        }
        val dialog = BncCommonDialog(
            getString(R.string.send_crypto_input_address_check_dialog_title),
            getString(R.string.send_crypto_input_address_check_dialog_content, network?.getName()),
            getString(R.string.send_crypto_input_address_check_dialog_ok)
        )
        dialog.show(childFragmentManager, "WithdrawBncCommonDialog")
        return false
    }

    // When the network needs a memo and none was entered, asks the user before submitting without one.
    private fun checkMemoRequired():Boolean{
        if(network!=null){
            // sameAddress is what marks a network as needing a memo here.
            if(network!!.sameAddress){
                if(memoInput.getTextContent().isEmpty()){
                    val dialog = BncCommonDialog(
                        getString(R.string.send_crypto_input_memo_check_dialog_title),
                        getString(R.string.send_crypto_input_memo_check_dialog_content),
                        getString(R.string.send_crypto_input_memmo_check_dialog_left_btn),
                        getString(R.string.send_crypto_input_memmo_check_dialog_right_btn),
                        null,
                        {
                            // Confirming in the dialog submits with an empty memo and skips this
                            // check.
                            submitAddressInfo()
                        }
                    )
                    dialog.setRightBtnColor(R.color.grey_0)
                    dialog.show(childFragmentManager, "MemoBncCommonDialog")
                    // Returning false keeps the click handler from submitting, so with no memo a
                    // send can only start from the dialog.
                    return false
                }
            }
        }
        return true
    }

    /**
     * The network string comes from the picked address, while the fee comes from the argument
     * network. The memo flag is passed as the text "true" or "false".
     */
    private fun submitAddressInfo(){
        (activity as DepositSendCryptoActivity).showConfirmSend(
            addressInput.getTextContent(),
            memoInput.getTextContent(),
            address?.network?:"",
            if(memoInput.getTextContent().isNotEmpty()) "true" else "false",
            network?.withdrawFee
        )
    }

    override fun getViewModelClass(): Class<WireDepositViewModel> {
        return WireDepositViewModel::class.java
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        // The view model is shared with the activity, so the whitelist's selection reaches this
        // fragment. The host must be DepositSendCryptoActivity or the cast throws.
        return activity as DepositSendCryptoActivity
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        addressInput = root.findViewById(R.id.address_input)
        memoInput = root.findViewById(R.id.memo_input)
        btnNext = root.findViewById(R.id.btn_next)
        // Next stays disabled until initData finds a selected address.
        btnNext.isEnabled = false
        addressInput.clearFocus()
        btnNext.setOnClickListener {
            // The && short-circuits, so the memo dialog can appear only after the address passes.
            if (validateAddress(addressInput.getTextContent()) && checkMemoRequired()){
                submitAddressInfo()
            }
        }
        addressInput.setListener {
            onClick {
                (activity as DepositSendCryptoActivity).showAddressWhiteList()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            it.getString("bundle_base_asset")
            network = it.getParcelable("bundle_network")
        }
        address = viewModel.selectedAddress // kept: the picked address's network goes with the send
        if(address!=null){
            addressInput.getEditText()?.setText(address?.address)
            // With no tag, the memo field is hidden and cleared so that an old memo is not
            // submitted.
            if(address!!.getAddressTag().isNotEmpty()){
                memoInput.setVisibility(View.VISIBLE)
                memoInput.getEditText()?.setText(address?.getAddressTag())
            }else{
                memoInput.setVisibility(View.GONE)
                memoInput.getEditText()?.setText("")
            }
            btnNext.isEnabled = true
        }
    }
}
