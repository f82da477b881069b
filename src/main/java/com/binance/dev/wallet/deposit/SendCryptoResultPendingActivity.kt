/*
 * Shows the pending result after a crypto send and offers three next steps. initView reads the
 * asset code and bundle id from the launching intent and wires up the buttons. One resends an
 * email through the view model, one opens the asset's wallet detail, and one opens the withdrawal
 * confirm screen. Both navigation actions close this screen after starting the next one.
 */
package com.binance.dev.wallet.deposit

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.wallet.R
import com.binance.dev.wallet.balance.WalletDetailActivity
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.dev.wallet.withdrawal.WithdrawalConfirmActivity
import com.binance.us.hydrogen.utils.ActivityUtils

class SendCryptoResultPendingActivity : BaseViewModelActivity<WireDepositViewModel>() {

    /**
     * Nothing in this class sets it, so hasToolbar reports false.
     */
    private var showCloseButton = false
    private lateinit var tvGoBalance: Button
    private lateinit var tvEnterVerfy: TextView
    /**
     * It stays empty when the intent has no "bundle_id" extra, and resendEmail then receives "".
     */
    private var bundleId = ""

    override fun getViewModelClass() = WireDepositViewModel::class.java

    override fun hasToolbar() = showCloseButton

    override fun getPageName(): String = javaClass.simpleName

    override fun getLayoutId() = R.layout.activity_send_crypto_result_success

    override fun initView(intentBundle: Bundle?) {
        tvGoBalance = findViewById<Button>(R.id.btn_go_balance)
        tvEnterVerfy = findViewById<TextView>(R.id.tv_enter_verfy)

        // replaces all paint flags with underline only
        val udl = tvEnterVerfy.paint
        udl.flags = Paint.UNDERLINE_TEXT_FLAG

        val resendBtn = findViewById<View>(R.id.tv_resend_email)
        // The lambda reads bundleId at tap time, so it sees the value set from the intent further
        // down.
        resendBtn.subscribeClickAction(disposables) {
            viewModel.resendEmail(bundleId)
        }

        intent?.run {
            val assetCode: String? = getStringExtra("bundle_base_asset")
            bundleId = getStringExtra("bundle_id") ?: ""
            // A missing "bundle_base_asset" extra leaves assetCode null, and the format then
            // writes it into the label as "null".
            tvGoBalance.text = getString(R.string.send_crypto_result_pending_btn_go_balance, assetCode)
            tvGoBalance.subscribeClickAction(disposables) {
                val newIntent = Intent(this@SendCryptoResultPendingActivity, WalletDetailActivity::class.java)
                    .apply {
                        putExtra("bundle_code", assetCode)
                    }
                ActivityUtils.startIntent(this@SendCryptoResultPendingActivity, newIntent)
                // Finishing removes this screen from the back stack, so pressing back does not
                // return to it.
                finish()
            }

            tvEnterVerfy.subscribeClickAction(disposables) {
                val newIntent = Intent(this@SendCryptoResultPendingActivity, WithdrawalConfirmActivity::class.java)
                    .apply {
                        putExtra("bundle_base_asset", assetCode)
                    }
                ActivityUtils.startIntent(this@SendCryptoResultPendingActivity, newIntent)
                finish()
            }
        }
    }

    override fun initListeners(intentBundle: Bundle?) {

    }

}
