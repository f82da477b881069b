/*
 * Shows the wallet's total USD balance with an eye icon that switches whether balances are shown.
 * Clicking the eye writes the opposite of the current flag to a persisted boolean obtained from
 * DataCentral. The view itself changes only when bindState is called with a WalletViewState, which
 * stores showBalances and then re-renders the icon and text.
 */
package com.binance.dev.wallet.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.datacentral.DataCentral
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.api.PersistedBooleanLiveData
import com.binance.dev.wallet.viewstate.WalletViewState

class WalletFloatBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var balanceVisible = true

    private var eyeIcon: ImageView

    private var usdValueText: TextView

    init {
        orientation = HORIZONTAL
        setPadding(
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 16f)
        )

        LayoutInflater.from(context).inflate(R.layout.view_wallet_float_bar, this)
        eyeIcon = findViewById(R.id.tv_float_eye)
        usdValueText = findViewById(R.id.tv_float_usd_value)

        // Clicking never changes balanceVisible here, and if getOrCreate returns null nothing is
        // written.
        eyeIcon.subscribeClickAction(
            block = {
                DataCentral.getDataCentral()
                val balanceVisibility =
                    DataCentral.getOrCreate(PersistedBooleanLiveData::class.java)
                balanceVisibility?.update(!balanceVisible)
            }
        )
    }

    /**
     * Render usd value
     */
    @SuppressLint("SetTextI18n")
    private fun renderBalance(totalUSDValue: String?) {
        // When visible, a non-empty value is passed to FormatUtils.formatString with 2 and
        // prefixed with a dollar sign. A null or empty value, or a null formatter result, shows
        // the placeholder string instead. When hidden, the hide icon is shown with the
        // hide_balance text prefixed by a dollar sign.
        if (balanceVisible) {
            context?.let {
                totalUSDValue?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    FormatUtils.formatString(it, 2)
                }?.let { balanceAmount ->
                    usdValueText?.text = "\$$balanceAmount"
                } ?: run {
                    usdValueText?.text = resources.getString(R.string.placeholder)
                }
                eyeIcon?.setImageResource(R.drawable.ic_eye_open_vector)
            }
        } else {
            eyeIcon?.setImageResource(R.drawable.ic_eye_hide_vector)
            usdValueText?.text = "\$${resources.getString(R.string.hide_balance)}"
        }
    }

    /**
     * This is the only place balanceVisible is set, so the icon and text follow a click only once
     * a new state arrives here.
     */
    fun bindState(state: WalletViewState){
        balanceVisible = state.showBalances
        renderBalance(state.totalUSDValue)
    }

}
