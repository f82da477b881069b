/*
 * Shows a market pair in a horizontal strip: base and quote asset names, a dollar-prefixed close
 * price and a colored change percentage. The constructor inflates the layout into this view and
 * caches the four child views. dataBinding then fills them from a MarketPair, and it can be called
 * again for each new pair.
 */
package com.binance.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.binance.dev.base.util.CurrencySymbol
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.widgets.ThousandTextView
import com.binance.market.R
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.util.ChangeColorHelper

class MarketTopFloatBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    private var fromAssetView: TextView? = null
    private var toAssetView: TextView? = null
    private var priceView: ThousandTextView? = null
    private var changeView: ThousandTextView? = null
    init {
        orientation = HORIZONTAL
        val inflate = LayoutInflater.from(context)
        inflate.inflate(R.layout.view_market_top_float_bar, this)
        fromAssetView = findViewById(R.id.assetFrom)
        toAssetView = findViewById(R.id.assetTo)
        priceView = findViewById(R.id.price)
        changeView = findViewById(R.id.change)
    }
    fun dataBinding(currentPair: MarketPair) {
        // The magnitude derived from the pair's tick size is passed to formatString below, so the
        // close price is shown with a precision that follows the pair.
        val magnitude = FormatUtils.instance.getMagnitude(currentPair.tickSize)
        fromAssetView?.text = currentPair.baseAsset ?: ""
        toAssetView?.text = currentPair.quoteAsset ?: ""
        val price = "${CurrencySymbol.USD.symbol}${
            FormatUtils.instance.formatString(
                currentPair.close, magnitude
            ).toString()
        }"
        // ChangeColorHelper compares close with open and returns a color resource id and the text
        // to show; the id is resolved through ContextCompat below.
        val (textColor, changedText) = ChangeColorHelper.colorText(currentPair.close,
            currentPair.open, "${currentPair.changePercent}%")
        priceView?.text = price
        changeView?.text = changedText
        changeView?.setTextColor(ContextCompat.getColor(context, textColor))
    }
}
