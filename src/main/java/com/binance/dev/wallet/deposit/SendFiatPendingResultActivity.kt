/*
 * Shows the pending result after a fiat send. Its single button opens the wallet detail for USD
 * and closes this screen. The tip text gets a tappable, recolored "Customer Support" phrase that
 * opens the help screen supplied by the launcher service.
 */
package com.binance.dev.wallet.deposit

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.wallet.R
import com.binance.dev.wallet.balance.WalletDetailActivity
import com.binance.launcher.api.LauncherApi
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator

class SendFiatPendingResultActivity : BaseAppActivity() {

    private var showCloseButton = false
    private lateinit var tvTip: TextView

    override fun hasToolbar() = showCloseButton

    override fun getLayoutId() = R.layout.activity_deposit_fiat_result_pending

    override fun getPageName() = javaClass.simpleName

    /**
     * Returns the same color resource as getStatusBarColor, grey_1000.
     */
    fun getStatusBarStyle() = getStatusBarColor()

    override fun getStatusBarColor() = R.color.grey_1000

    override fun initView(intentBundle: Bundle?) {
        tvTip = findViewById(R.id.tv_tip)

        findViewById<View>(R.id.btn_go_balance).subscribeClickAction(disposables) {
            val newIntent = Intent(this@SendFiatPendingResultActivity, WalletDetailActivity::class.java)
                .apply {
                    // The asset is fixed to USD here rather than read from the intent.
                    putExtra("bundle_code", "USD")
                }
            ActivityUtils.startIntent(this@SendFiatPendingResultActivity, newIntent)
            finish()
        }

        val tipStr = getString(R.string.send_fiat_result_pending_tip)
        val sp = SpannableString(tipStr)
        // Both spans cover "Customer Support", located by indexOf. The number 16 is that phrase's
        // length, so the string resource must contain the phrase in exactly this form.
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The service is looked up at tap time, not when the screen is built.
                val launcherApi = ServiceLocator.getService(LauncherApi::class.java)
                ActivityUtils.startIntent(this@SendFiatPendingResultActivity, launcherApi.helpSupportIntent(this@SendFiatPendingResultActivity))
            }

        }, tipStr.indexOf("Customer Support"), tipStr.indexOf("Customer Support") + 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // This span covers the same range as the click span, so the link text also takes the color
        // grey_0.
        sp.setSpan(ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_0)),
            tipStr.indexOf("Customer Support"),
            tipStr.indexOf("Customer Support") + 16,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        tvTip.movementMethod = LinkMovementMethod.getInstance()
        tvTip.text = sp
    }

    override fun initListeners(intentBundle: Bundle?) {}
}
