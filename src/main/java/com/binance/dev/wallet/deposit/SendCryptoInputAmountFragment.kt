/*
 * Lets the user type a send amount on a digital keyboard, limits its decimals by the coin's
 * withdraw multiple, and checks it against the default network's minimum and the free balance
 * before the host activity shows the send step. initData fetches the view model from the host
 * DepositSendCryptoActivity, so the click handlers set up in initViews depend on initData having
 * run before any click. Every amount change, whether from a key, the Max button or the restored
 * value, goes through onAmountInput. That method trims the text, updates the display and the Next
 * button, and writes the result back to the view model. The network and coin observers fill
 * selectedNetwork, coinNetWorks and decimalPlaces once the data loads.
 */
package com.binance.dev.wallet.deposit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendCryptoActivity
import com.binance.dev.wallet.main.DepositSendTitlebarBaseActivity
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.pojo.CoinDetail
import com.binance.launcher.sdk.pojo.CoinNetWorksDetail
import com.binance.launcher.sdk.pojo.Network
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.keyboard.DigitalKeyboard
import java.math.BigDecimal

class SendCryptoInputAmountFragment : BaseAppFragment() {
    private var selectedNetwork: Network? = null
    private var coinNetWorks: CoinNetWorksDetail? = null
    private var layoutResId = R.layout.fragment_send_crypto_input_amount
    /**
     * Current amount text after trimming. It starts as "0", which onAmountInput treats the same as
     * empty.
     */
    private var amount = "0"
    /**
     * Maximum digits allowed after the decimal point; it stays 8 until displayCoinInfo sets it
     * from the coin detail.
     */
    private var decimalPlaces = 8
    private var assetCode: String = ""
    /**
     * Set to true once the user detail reports withdrawWhiteStatus, and passed on to
     * showSendContainer; nothing here sets it back to false.
     */
    private var depositReceived = false

    private lateinit var tvInputAmount: TextView
    private lateinit var tvUnit: TextView
    private lateinit var btnNext: Button
    private lateinit var keyBoard: DigitalKeyboard
    private lateinit var tvMax: TextView
    private lateinit var sendViewModel: WireDepositViewModel

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        tvInputAmount = view.findViewById(R.id.tv_input_amount)
        tvUnit = view.findViewById(R.id.tv_unit)
        btnNext = view.findViewById(R.id.btn_next)
        keyBoard = view.findViewById(R.id.key_board)
        tvMax = view.findViewById(R.id.tv_max)

        btnNext.subscribeClickAction(disposables, {
            // Moves on only when checkAmountRange passes; on failure that method has already shown
            // a dialog.
            if (checkAmountRange()) {
                (activity as DepositSendCryptoActivity).showSendContainer(depositReceived)
            }
        })

        tvMax.subscribeClickAction(disposables, {
            // Fills in the whole free balance of the view model's asset, or "0" when no asset is
            // loaded. The keyboard buffer is replaced as well, so later key presses continue from
            // that value.
            val max = sendViewModel.asset?.free ?: "0"
            val showMax = FormatUtils.stripTrailingZerosPlain(max)
            keyBoard.tempEditStringBuffer = StringBuffer(showMax)
            onAmountInput(showMax)
        })

        keyBoard.keyBoardItemClickListener =
                object : DigitalKeyboard.OnKeyClickListener {
                    override fun onKeyClick(editString: String) {
                        onAmountInput(editString)
                    }
                }
    }

    override fun initData(savedInstanceState: Bundle?) {
        sendViewModel = (activity as DepositSendCryptoActivity).currentViewModel()
        // The unit label and coin detail lookup happen only when the fragment was created with an
        // asset code, as newInstance does.
        arguments?.getString("bundle_base_asset")?.let {
            assetCode = it
            tvUnit.text = it
            val coinDetail = sendViewModel.coinDetail
            coinDetail.observe(
                viewLifecycleOwner,
                Observer(::displayCoinInfo)
            )
            sendViewModel.loadCoinDetail(it)
        }

        // Restores the last amount this fragment stored in the view model's assetCode, and seeds
        // the keyboard buffer so typing resumes from it.
        val amount = sendViewModel.assetCode
        keyBoard.tempEditStringBuffer = StringBuffer(amount)
        onAmountInput(sendViewModel.assetCode)

        sendViewModel
            .networkDetail
            .observe(
                this,
                Observer {
                    this.coinNetWorks = it
                    // Picks the network flagged as default. If several are flagged the last one
                    // wins, and if none is, selectedNetwork keeps its earlier value.
                    it?.networkList?.forEach {
                        if (it.isDefault) {
                            selectedNetwork = it
                        }
                    }
                }
            )
        sendViewModel.loadNetworkDetail(assetCode)
    }

    /**
     * Both limits fall back to 0 when their data is not loaded, and the comparison is done as
     * doubles. For example, with a minimum of 0.001, typing 0.0005 shows the minimum dialog and
     * returns false. Before the network data arrives the max is 0, so any positive amount fails
     * the max check.
     */
    private fun checkAmountRange(): Boolean {
        val min = BigDecimal(selectedNetwork?.withdrawMin ?: "0").stripTrailingZeros()
        val max = BigDecimal(coinNetWorks?.free ?: "0").stripTrailingZeros()

        if (amount.toDoubleOrZero() < min.toDouble()) {
            val minAmountDialog =
                BncCommonDialog(
                    getString(
                        R.string.send_crypto_input_amount_below_min_amount_dialog_title
                    ),
                    getString(
                        R.string.send_crypto_input_amount_below_min_amount_dialog_content,
                        min.toPlainString(),
                        assetCode
                    ),
                    getString(R.string.OK)
                )
            minAmountDialog.show(
                childFragmentManager,
                "MinBncCommonDialog"
            )
            return false
        }

        if (amount.toDoubleOrZero() > max.toDouble()) {
            val maxAmountDialog =
                BncCommonDialog(
                    getString(
                        R.string.send_crypto_input_amount_above_max_amount_dialog_title
                    ),
                    getString(
                        R.string.send_crypto_input_amount_above_max_amount_dialog_content
                    ),
                    getString(R.string.OK)
                )
            maxAmountDialog.show(
                childFragmentManager,
                "MaxBncCommonDialog"
            )
            return false
        }
        return true
    }

    // The keyboard allows as many decimals as the withdraw multiple has, at most 8
    private fun displayCoinInfo(coinDetail: CoinDetail) {
        decimalPlaces = FormatUtils.getMagnitude(coinDetail.withdrawIntegerMultiple).coerceAtMost(8)
        keyBoard.setDecimalDigits(decimalPlaces)
    }

    companion object {
        /**
         * The asset code travels in the arguments under "bundle_base_asset", which initData reads
         * back.
         */
        fun newInstance(assetCode: String): SendCryptoInputAmountFragment {
            val fragment = SendCryptoInputAmountFragment()
            val bundle = Bundle()
            bundle.putString("bundle_base_asset", assetCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun onAmountInput(amount: String) {
        this.amount = amount
        // Cut the fraction down to the allowed number of decimal places
        if (amount.contains(".")) {
            // Counts the characters after the point. For "1.234567891" with 8 places, 11 - 1 - 1 =
            // 9 > 8, so the text is cut to indices 0 until 10, giving "1.23456789".
            if (amount.length - 1 - amount.indexOf(".") > decimalPlaces) {
                try {
                    this.amount =
                        amount.subSequence(0, amount.indexOf(".") + decimalPlaces + 1).toString()
                } catch (e: Exception) {
                }
            }
        }

        // Empty text and "0" both show a grey 0 and disable Next. Text such as "0." or "0.00" is
        // not equal to "0", so it still enables Next.
        if (this.amount.isNotEmpty() && this.amount != "0") {
            tvInputAmount.text = this.amount
            tvInputAmount.setTextColor(AppInfo.getColor(R.color.grey_0))
            btnNext.setEnabled(true)
        } else {
            tvInputAmount.text = "0"
            tvInputAmount.setTextColor(AppInfo.getColor(R.color.gray_828A98))
            btnNext.setEnabled(false)
        }
        // Kept in the view model so that initData can restore it.
        sendViewModel.assetCode = this.amount
    }

    /**
     * Repeats the title bar setup from onResume when the fragment is shown again, because show and
     * hide transactions do not trigger onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as DepositSendTitlebarBaseActivity<*>).showBackButton(false)
            (activity as DepositSendTitlebarBaseActivity<*>).setTitleText(
                getString(
                    R.string.send_crypto_title,
                    assetCode
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendTitlebarBaseActivity<*>).showBackButton(false)
        (activity as DepositSendTitlebarBaseActivity<*>).setTitleText(getString(R.string.send_crypto_title, assetCode))
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // The user detail observer is bound to the fragment's own lifecycle rather than the
        // view's.
        withViewModelAgent { val dca = this
            // Remember whether the user has the withdraw white status
            dca.getViewModel(UserDetailsLiveData::class.java)?.observe2(
                this@SendCryptoInputAmountFragment,
                object : Observer<UserDetail?> {
                    override fun onChanged(userDetail: UserDetail?) {
                        userDetail?.let {
                            if (it.withdrawWhiteStatus) {
                                depositReceived = true
                            }
                        }
                    }
                })
        }
    }
}
