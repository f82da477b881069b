/*
 * Shows an asset's balance header: a logo, a total line, a secondary value line, two action
 * buttons and an optional breakdown of available versus in-order amounts. The init block inflates
 * the layout and caches its child views. Callers then wire clicks and push data through bindAsset
 * and setLogo, which format the Asset's decimal strings with StringDecimalMath and FormatUtils and
 * colour parts of the text with spans. initListener, setSecondBtnBuyAsset and setSecondBtnWithdraw
 * all register clicks on the same send container.
 */
package com.binance.dev.wallet.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.StringDecimalMath
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.base.widgets.AutoAdjustTextView
import com.binance.dev.base.widgets.ThousandTextView
import com.binance.dev.wallet.R
import com.binance.imageloader.ImageLoaderOptions
import com.binance.imageloader.loadUrl
import com.binance.launcher.sdk.pojo.Asset
import java.math.BigDecimal

class BalanceTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var sendContainer: RelativeLayout?              = null
    private var depositContainer: RelativeLayout?           = null
    private var logoImage: ImageView?                       = null
    private var btnDivider: View?                           = null
    private var rigthWithdrawButton: TextView?              = null
    private var allBalanceText: ThousandTextView?           = null
    private var equityValueText: ThousandTextView?          = null
    private var depositButton: TextView?                    = null
    private var balanceSpaceLine: View?                     = null
    private var balanceSpaceLine2: View?                    = null
    private var balanceContainer: LinearLayout?             = null
    private var availableBalanceText: AutoAdjustTextView?   = null
    private var inOrderBalanceText: AutoAdjustTextView?     = null

    /**
     * Inflates into this LinearLayout and looks each child up once; an id missing from
     * view_balance_top_info leaves its field null, and the ?. calls below then skip it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_balance_top_info, this)

        sendContainer = findViewById(R.id.sendContainer)
        depositContainer = findViewById(R.id.depositContainer)
        logoImage = findViewById(R.id.imageLogo)
        btnDivider = findViewById(R.id.btnDivider)
        rigthWithdrawButton = findViewById<TextView?>(R.id.send)
        allBalanceText = findViewById(R.id.totalBalance)
        equityValueText = findViewById(R.id.equityValue)
        depositButton = findViewById(R.id.deposit)
        balanceSpaceLine = findViewById(R.id.balanceContainerSpaceLine)
        balanceSpaceLine2 = findViewById(R.id.balanceContainerSpaceLine2)
        balanceContainer = findViewById(R.id.balanceContainer)
        availableBalanceText = findViewById(R.id.availableBalance)
        inOrderBalanceText = findViewById(R.id.inOrderBalance)
    }

    /**
     * Fills the fiat template, then greys only the character at index 0 of the result, so a
     * ten-character text gets grey on its first character and default colour on the other nine.
     */
    private fun buildFiatText(fiatBalance: String): CharSequence {
        val balanceText = AppInfo.getStringWithArgs(R.string.format_fiat_balance, fiatBalance)
        val label = SpannableString(balanceText)
        label.setSpan(ForegroundColorSpan(AppInfo.getColor(R.color.grey_500)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return label
    }

    /**
     * The span starts at balance.length, so it assumes the template puts the amount first; for a
     * formatted text of 1.5 BTC with balance 1.5, it covers indexes 3 to 7.
     */
    private fun buildBalanceText(balance: String, balanceType: String): CharSequence {
        val balanceText = AppInfo.getStringWithArgs(R.string.format_balance, balance, balanceType)
        val label = SpannableString(balanceText)
        // greys out the asset name after the amount
        label.setSpan(ForegroundColorSpan(AppInfo.getColor(R.color.grey_500)), balance.length, label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return label
    }

    /**
     * A null lambda still gets a click subscription, but the tap then does nothing.
     */
    fun initListener(send: (() -> Unit)?, deposit: (() -> Unit)?) {
        sendContainer?.let {
            it.subscribeClickAction {
                send?.invoke()
            }
        }
        depositContainer?.let {
            it.subscribeClickAction {
                deposit?.invoke()
            }
        }
    }

    /**
     * A null URL is passed on as an empty string, and the same ImageSize value shapes both the
     * placeholder and the loaded image.
     */
    fun setLogo(logoUrl: String?) {
        val corners = ImageLoaderOptions.ImageSize(100f, 100f, 100f, 100f)
        val options = ImageLoaderOptions(
            ImageLoaderOptions.ImagePlaceholder(R.drawable.ic_place_holde_black, corners),
            imageSize = corners
        )
        logoImage.loadUrl(logoUrl ?: "", options)
    }

    fun setSecondBtnBuyAsset(asset: Asset, action: (() -> Unit)?) {
        // setCompoundDrawables draws with the drawable's current bounds, so they are set from its
        // minimum size first. The icon and the text, which carries the asset's symbol, change only
        // when the drawable loads.
        val dr = ResourcesCompat.getDrawable(resources, R.drawable.ic_instant_trade, null)
        if (dr != null) {
            dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
            rigthWithdrawButton?.setCompoundDrawables(dr, null, null, null)
            rigthWithdrawButton?.text = AppInfo.getStringWithArgs(R.string.buy_crypto_arg, asset.asset)
        }

        // With a null action nothing is registered here, and sendContainer keeps whatever click
        // action it already had.
        if (action != null) {
            sendContainer.subscribeClickAction {
                action()
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so hiding also frees the space taken by the button and its
     * divider.
     */
    fun setSecondBtnVisible(visible: Boolean) {
        val visibilityValue = if (visible) View.VISIBLE else View.GONE
        btnDivider?.visibility = visibilityValue
        sendContainer?.visibility = visibilityValue
    }

    /**
     * Uses the same bounds step as setSecondBtnBuyAsset, with the send icon and label.
     */
    fun setSecondBtnWithdraw(onClick: (() -> Unit)? = null) {
        val dr = ResourcesCompat.getDrawable(resources, R.drawable.ic_send, null)
        if (dr != null) {
            dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
            rigthWithdrawButton?.setCompoundDrawables(dr, null, null, null)
            rigthWithdrawButton?.text = AppInfo.getString2(R.string.send)
        }

        if (onClick != null) {
            sendContainer.subscribeClickAction {
                onClick()
            }
        }
    }

    /**
     * Fiat assets (isLegalMoney) show free plus withdrawing plus locked plus freeze, hide the
     * value line and add USD to both button labels. Other assets show totalAmount with the asset
     * name greyed and btcValue in the fiat template.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    fun bindAsset(asset: Asset) {
        if (asset.isLegalMoney) {
            // For example, free 10, withdrawing 2.5, locked 0 and freeze 1 sum to 13.5, which is
            // then formatted to two decimals.
            val fiatTotal = StringDecimalMath.sumFour(asset.free, asset.withdrawing, asset.locked, asset.freeze).toString()
            allBalanceText?.text = buildFiatText(FormatUtils.formatString(fiatTotal, 2))
            equityValueText?.visibility = View.GONE
            rigthWithdrawButton?.text = AppInfo.getString2(R.string.withdraw) + " USD"
            depositButton?.text = AppInfo.getString2(R.string.deposit) + " USD"
        } else {
            // Formats to eight decimals and then drops trailing zeros, so a value formatted as
            // 1.50000000 is shown as 1.5.
            val amount = FormatUtils.formatString(asset.totalAmount, 8)
            val assetName = asset.asset
            val no0 = FormatUtils.stripTrailingZerosPlain(amount)
            allBalanceText?.text = buildBalanceText(no0, assetName)
            equityValueText?.visibility = View.VISIBLE
            val btcValue  = FormatUtils.formatString(asset.btcValue, 2)
            equityValueText?.text = buildFiatText(btcValue)

            val dr = ResourcesCompat.getDrawable(resources, R.drawable.ic_receive_qr, null)
            if (dr != null) {
                dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
                depositButton?.setCompoundDrawables(dr, null, null, null)
                depositButton?.text = AppInfo.getString2(R.string.deposit)
            }
            // Called without a handler, so the second button gets its send icon and text back
            // after a possible buy setup, while its click action is left as it was.
            setSecondBtnWithdraw()
        }

        // The leading zero means this adds the six non-free fields. The breakdown shows only when
        // that sum is strictly above zero: locked 0.5 with the rest 0 shows it, and all zeros
        // leave these views untouched here.
        if (StringDecimalMath.sumSeven(0.toString(), asset.withdrawing, asset.locked, asset.freeze, asset.ipoable,
                asset.ipoing, asset.storage).compareTo(BigDecimal.ZERO) == 1) {
            balanceSpaceLine?.visibility = View.VISIBLE
            balanceSpaceLine2?.visibility = View.VISIBLE
            balanceContainer?.visibility = View.VISIBLE

            // Available is the free amount alone: two decimals in the fiat template for fiat
            // assets, trailing zeros stripped for the rest.
            availableBalanceText?.text = if (asset.isLegalMoney) {
                AppInfo.getStringWithArgs(R.string.format_fiat_balance, FormatUtils.formatString(asset.free, 2))
            } else {
                FormatUtils.stripTrailingZerosPlain(asset.free)
            }

            // For fiat, in order sums only withdrawing, locked and freeze; other assets reuse the
            // six-field sum from the check above.
            inOrderBalanceText?.text = if (asset.isLegalMoney) {
                val inOrderTotal = StringDecimalMath.sumFour(0.toString(), asset.withdrawing, asset.locked, asset.freeze).toString()
                AppInfo.getStringWithArgs(R.string.format_fiat_balance, FormatUtils.formatString(inOrderTotal, 2))
            } else {
                FormatUtils.stripTrailingZerosPlain(StringDecimalMath.sumSeven(0.toString(), asset.withdrawing, asset.locked,
                    asset.freeze, asset.ipoable, asset.ipoing, asset.storage).toString())
            }
        }
    }
}
