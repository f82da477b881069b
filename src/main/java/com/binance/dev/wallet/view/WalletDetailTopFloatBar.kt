/*
 * Fills a floating bar that has back and right image buttons and two text lines for an asset's
 * total and its value. Callers wire the buttons through onBackListener and onOCBSListener, toggle
 * the right one with setRightVisible and push data with bindAsset. It formats the same amounts as
 * BalanceTopView's bindAsset but returns the filled templates as plain text, with no colour spans.
 */
package com.binance.dev.wallet.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.StringDecimalMath
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.wallet.R
import com.binance.launcher.sdk.pojo.Asset

class WalletDetailTopFloatBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var backButton:         ImageView? = null
    private var rightButton:        ImageView? = null
    private var totalBalanceText:   TextView? = null
    private var equityValueText:    TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wallet_detail_float_bar, this)
        backButton      = findViewById(R.id.imgBack)
        rightButton     = findViewById(R.id.imgRight)
        totalBalanceText= findViewById(R.id.totalBalance)
        equityValueText = findViewById(R.id.equityValue)
    }

    private fun buildFiatText(fiatBalance: String): CharSequence {
        return AppInfo.getStringWithArgs(R.string.format_fiat_balance, fiatBalance)
    }

    private fun buildBalanceText(balance: String, balanceType: String): CharSequence {
        return AppInfo.getStringWithArgs(R.string.format_balance, balance, balanceType)
    }

    fun setRightVisible(isEnable: Boolean) {
        rightButton?.visibility = if (isEnable) View.VISIBLE else View.GONE
    }

    /**
     * A null callback still registers the click, but the tap then does nothing.
     */
    fun onBackListener(onBackListener: (() -> Unit)?) {
        backButton?.let {
            it.subscribeClickAction {
                onBackListener?.invoke()
            }
        }
    }

    fun onOCBSListener(onOCBSListener: (() -> Unit)?) {
        rightButton?.let {
            it.subscribeClickAction {
                onOCBSListener?.invoke()
            }
        }
    }

    fun bindAsset(asset: Asset) {
        if (asset.isLegalMoney) {
            // The fiat total is free plus withdrawing plus locked plus freeze, formatted to two
            // decimals; for example, 10, 2.5, 0 and 1 give 13.5 before formatting.
            val fiatTotal = StringDecimalMath.sumFour(asset.free, asset.withdrawing, asset.locked, asset.freeze).toString()
            val fiatTotalText = FormatUtils.formatString(fiatTotal, 2)
            totalBalanceText?.text = buildFiatText(fiatTotalText)
            equityValueText?.visibility = View.GONE
        } else {
            // Non-fiat totals are formatted with eight decimals, then trailing zeros are stripped,
            // and the asset symbol fills the balance template.
            totalBalanceText?.text = buildBalanceText(FormatUtils
                    .stripTrailingZerosPlain(FormatUtils
                        .formatString(asset.totalAmount, if(asset.isLegalMoney) 2 else 8)), asset.asset)

            // The value line is made visible again here because a fiat bind hides it; it shows
            // btcValue to two decimals in the fiat template.
            equityValueText?.visibility = View.VISIBLE
            equityValueText?.text = buildFiatText(FormatUtils.formatString(asset.btcValue, 2))
        }
    }
}
