/*
 * Shows the deposit address for one asset on one network. initData reads the asset, network and
 * coin details from the fragment arguments and asks WireDepositViewModel to generate an address.
 * Each value emitted by addressUs fills the address, memo and QR code, then opens a memo warning
 * dialog whose key phrases are highlighted. The copy, share and reset buttons act on the text
 * currently shown or on the stored coin details. View writes go through nullable fields set in
 * initViews, so a write to an unbound view does nothing.
 */
package com.binance.dev.wallet.deposit

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.QrCodeGenerator
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.base.util.os.DeviceInfoUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.pojo.AddressUS
import com.binance.launcher.sdk.pojo.CoinDetail
import com.binance.launcher.sdk.pojo.Network
import com.components.basic.dialogs.BncCommonDialog

class DepositCryptoFragment : BaseViewModelFragment<WireDepositViewModel>() {

    private var walletAddressCopy: ImageView? = null
    private var memoCopy: ImageView? = null
    private var walletAddress: TextView? = null
    private var memo: TextView? = null
    private var shareAddress: TextView? = null
    private var resetAddress: TextView? = null
    private var walletAddressTitle: TextView? = null
    private var memoContainer: RelativeLayout? = null
    private var qrCode: ImageView? = null
    /**
     * These three fields are filled from the arguments in initData. While coinDetail is null,
     * showAddress ignores every address.
     */
    private var baseAsset: String? = null
    private var network: Network? = null
    private var coinDetail: CoinDetail? = null

    override fun getLayoutId() = R.layout.fragment_deposit_crypto

    override fun getViewModelClass() = WireDepositViewModel::class.java

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        walletAddressCopy = root.findViewById(R.id.walletAddressCopy)
        memoCopy = root.findViewById(R.id.memoCopy)
        walletAddress = root.findViewById(R.id.walletAddress)
        memo = root.findViewById(R.id.memo)
        shareAddress = root.findViewById(R.id.shareAddress)
        resetAddress = root.findViewById(R.id.resetAddress)
        walletAddressTitle = root.findViewById(R.id.walletAddressTitle)
        memoContainer = root.findViewById(R.id.memoContainer)
        qrCode = root.findViewById(R.id.qrCode)

        walletAddressCopy.subscribeClickAction(disposables) {
            // Copies the trimmed text on screen, so a tap before any address arrives copies an
            // empty string.
            DeviceInfoUtil.copyToClipboard(activity, walletAddress?.text?.toString()?.trim().orEmpty(), "Deposit Address")
            showSnackbar(
                activity?.findViewById(android.R.id.content),
                resources.getString(R.string.copy_successful)
            )
        }

        memoCopy?.setOnClickListener {
            DeviceInfoUtil.copyToClipboard(activity, memo?.text?.toString()?.trim().orEmpty(), "Deposit MEMO")
            showSnackbar(
                activity?.findViewById(android.R.id.content),
                resources.getString(R.string.copy_successful)
            )
        }

        shareAddress.subscribeClickAction(disposables) {
            // Empty when no memo is shown, which selects the shorter chooser title below.
            val memoContent = memo?.text?.trim() ?: ""

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                // For address "abc" and memo "123" this sends "WalletAddress:abc 123". With no
                // memo, a trailing space remains after the address.
                putExtra(Intent.EXTRA_TEXT, "WalletAddress:${walletAddress?.text?.toString()?.trim().orEmpty()} $memoContent")
                type = "text/plain"
            }

            startActivity(
                Intent.createChooser(
                    shareIntent, if (memoContent.isNotEmpty()) {
                        "My public Address to Receive ${baseAsset}:${walletAddress?.text?.trim() ?: ""}, Please also include the MEMO:$memoContent"
                    } else {
                        "My public Address to Receive ${baseAsset}:${walletAddress?.text?.trim() ?: ""}"
                    }
                )
            )
        }

        resetAddress.subscribeClickAction(disposables) {
            // The reset status is sent as "true" or "false", or as an empty string when coinDetail
            // or its status is null.
            viewModel.resetAddress(coinDetail?.assetCode.orEmpty(),
                coinDetail?.resetAddressStatus?.toString().orEmpty())
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // A missing key gives an empty string, not null.
            baseAsset = it.getString("bundle_base_asset").orEmpty()
            network = it.getParcelable("bundle_network")
            coinDetail = it.getParcelable("bundle_coin")

            // Without a network argument, the network code is empty and sameAddress defaults to
            // false.
            viewModel.generateAddress(baseAsset.orEmpty(), network?.network.orEmpty(), network?.sameAddress ?: false)

            walletAddressTitle?.text = getString(R.string.chain_name_wallet_address, network?.name.orEmpty())

            // The reset button shows only when resetAddressStatus is exactly true; null or false
            // hides it.
            resetAddress?.visibility = if (coinDetail?.resetAddressStatus == true) View.VISIBLE else View.GONE
        }

        // The observer is tied to this fragment. Each emission redraws the address and opens the
        // memo dialog again.
        viewModel.addressUs.observe(this, Observer {
            showAddress(it)
        })
    }

    private fun showAddress(
            addressUS: AddressUS?
    ) {
        if (coinDetail == null || addressUS == null) {
            return
        }

        walletAddress?.text = addressUS.address
        // The result is always the tag itself, because an empty tag maps to an empty string.
        memo?.text = if (addressUS.tag.isNotEmpty()) addressUS.tag else ""

        memoContainer?.visibility = if (addressUS.tag.isNotEmpty()) View.VISIBLE else View.GONE

        // The dialog opens for every address. The flag only chooses between the memo and no-memo
        // text.
        showMemoDialog(addressUS.tag.isNotEmpty())

        // The QR code is a 230dp square and encodes only the address, never the memo. Here
        // context!! throws if the fragment has no context.
        qrCode?.setImageBitmap(
            QrCodeGenerator.createQrBitmap(
                DensityUtil.dp(context!!, 230f),
                DensityUtil.dp(context!!, 230f),
                addressUS.address,
                "utf-8"
            )
        )
    }

    private fun showMemoDialog(showDialogWithMemo: Boolean) {
        // The dialog is skipped while the fragment is detached, being removed or without a
        // context.
        if (!isDetached && !isRemoving && context != null) {
            BncCommonDialog(
                    getString(R.string.deposit_crypto_memo_dialog_title, baseAsset),
                    buildMemoText(showDialogWithMemo),
                    getString(R.string.deposit_crypto_memo_dialog_ok)
            ).show(childFragmentManager, "MemoDialog")
        }
    }

    private fun buildMemoText(showDialogWithMemo: Boolean): CharSequence {
        val includeMemo = getString(R.string.deposit_include_memo_sub_string)
        val onlyTransferTo = getString(R.string.deposit_only_transfer_sub_string)
        val toThisAddress = getString(R.string.deposit_to_this_address_sub_string)

        // Picks the dialog template by whether a memo exists and puts the network name into it.
        val sourceString = if (showDialogWithMemo) {
            getString(R.string.deposit_crypto_memo_dialog_content, network?.name.orEmpty())
        } else {
            getString(R.string.deposit_crypto_no_memo_dialog_content, network?.name.orEmpty())
        }
        val spannableString = SpannableStringBuilder(sourceString)
        try {
            // The first highlight runs from the start of the "only transfer" phrase up to the
            // start of the "to this address" phrase. If either phrase is missing, indexOf gives
            // -1, setSpan throws, and the catch block returns the text without that style.
            val startSpan = sourceString.indexOf(onlyTransferTo)

            val highlightResId = R.style.HistoryMemoContentHighlightTextStyle
            spannableString.setSpan(
                    TextAppearanceSpan(context, highlightResId),
                    startSpan, sourceString.indexOf(toThisAddress), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // This span covers exactly the include-memo phrase. If it throws, the first highlight
            // is already applied and remains.
            if (showDialogWithMemo) {
                spannableString.setSpan(
                        TextAppearanceSpan(context, highlightResId),
                        sourceString.indexOf(includeMemo), sourceString.indexOf(includeMemo) + includeMemo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Throwable) {
            // Leave the text unstyled when a highlighted part is not found
        }

        // The returned text may be fully styled, partly styled or unstyled, depending on which
        // phrases were found.
        return spannableString
    }
}
