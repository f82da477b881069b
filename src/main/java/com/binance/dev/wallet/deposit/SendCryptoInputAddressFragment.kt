package com.binance.dev.wallet.deposit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendCryptoActivity
import com.binance.launcher.api.LauncherApi
import com.binance.launcher.sdk.pojo.Network
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.USWidgetEditText
import module.core.service.api.ServiceLocator
import java.util.regex.Pattern

/**
 * Entry step for a send's destination address and optional memo. It must be hosted by
 * DepositSendCryptoActivity, because submitAddress casts the activity to it.
 */
class SendCryptoInputAddressFragment : BaseAppFragment() {

  private lateinit var addressInput: USWidgetEditText
  private lateinit var memoInput: USWidgetEditText
  private lateinit var btnNext: Button
  private var network: Network ? = null
  private var layoutId: Int = R.layout.fragment_send_crypto_input_address
  private var address = ""
  private var memo = ""

  override fun getLayoutId(): Int {
    return layoutId
  }

  override fun initViews(root: View, savedInstanceState: Bundle?) {
    addressInput = root.findViewById(R.id.address_input)
    memoInput = root.findViewById(R.id.memo_input)
    btnNext = root.findViewById(R.id.btn_next)
    btnNext.setOnClickListener {
      memo = memoInput.getInputText()
      if (validateAddress(addressInput.getInputText()) && validateMemo()) {
        submitAddress()
      }
    }
    addressInput.postDelayed({
      addressInput.requestInputFocus()
    }, 500)
    addressInput.setListener {
      onIconClick {
        val launcherApi = ServiceLocator.getService(LauncherApi::class.java)
        // the picked address comes back in onActivityResult with request code 100
        startActivityForResult(launcherApi.qrScanIntent(activity!!), 100)
      }
      afterTextChanged {
        address = it?.toString() ?: ""
        // Next stays disabled while the address text is empty.
        btnNext.isEnabled = address.isNotEmpty()
      }
    }
    // address and memo outlive the view, so a re-created view gets its inputs refilled.
    addressInput.editText?.setText(address)
    memoInput.editText?.setText(memo)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
      // A missing extra becomes "", which clears the input.
      val result = data.getStringExtra("result") ?: ""
      addressInput.setInputText(result)
    }
  }

  override fun initData(savedInstanceState: Bundle?) {
    arguments?.run {
      getString("bundle_base_asset")
      network = getParcelable("bundle_network")
      addressInput.hint = getString(R.string.send_crypto_chain_address, network?.name)
      network?.run {
        if (this.sameAddress) {
          memoInput.visibility = View.VISIBLE
        }
      }
    }
  }

  /**
   * Only a full match against the network's non-empty addressRegex passes. Every other path,
   * including a null network, shows the check dialog and returns false.
   */
  private fun validateAddress(address: String): Boolean {
    network?.run {
      if (this.addressRegex?.isNotEmpty() == true) {
        val pattern = Pattern.compile(network!!.addressRegex!!)
        if (pattern.matcher(address).matches()) {
          return true
        }
      }
    }
    BncCommonDialog(
      title = getString(R.string.send_crypto_input_address_check_dialog_title),
      message = getString(R.string.send_crypto_input_address_check_dialog_content, network?.name),
      leftButton = getString(R.string.send_crypto_input_address_check_dialog_ok)
    ).show(childFragmentManager, "WithdrawBncCommonDialog")
    return false
  }

  /**
   * When the network has sameAddress set, an empty memo returns false so the click handler does
   * not submit. The dialog's right button then submits anyway.
   */
  private fun validateMemo(): Boolean {
    network?.run {
      if (this.sameAddress) {
        if (memoInput.getInputText().isEmpty()) {
          BncCommonDialog(
            title = getString(R.string.send_crypto_input_memo_check_dialog_title),
            message = getString(R.string.send_crypto_input_memo_check_dialog_content),
            leftButton = getString(R.string.send_crypto_input_memmo_check_dialog_left_btn),
            rightButton = getString(R.string.send_crypto_input_memmo_check_dialog_right_btn),
            rightListener = {
              submitAddress()
            }
          ).apply {
            setRightBtnColor(R.color.grey_0)
          }.show(childFragmentManager, "MemoBncCommonDialog")
          return false
        }
      }
    }
    return true
  }

  /**
   * sameAddress is passed as the string "true" or "false". Without a network, the network is
   * passed as "" and sameAddress as "false".
   */
  private fun submitAddress() {
    (activity as DepositSendCryptoActivity).showConfirmSend(addressInput.getInputText(),
        memoInput.getInputText(), network?.network ?: "", network?.sameAddress?.toString() ?: "false", network?.withdrawFee)
  }
}
