/*
 * Header bar for a market detail screen, with a close button, a favourite toggle and a title. The
 * title comes from the MarketDetailTopBar_title XML attribute or from setTitle. Clicks go through
 * ViewClickUtil, and the bar keeps no favourite state of its own: callers set the selection and
 * react to taps.
 */
package com.binance.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.market.R

class MarketDetailTopBar : RelativeLayout {

    private var closeView: ImageView? = null
    private var favImage: ImageView? = null
    private var symbolText: TextView? = null
    private var favTab: FrameLayout? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_market_detail_top_bar, this, true)
        closeView = findViewById(R.id.imgClose)
        favImage = findViewById(R.id.imgFav)
        symbolText = findViewById(R.id.tvSymbol)
        favTab = findViewById(R.id.favTab)
        val typeArray = context.obtainStyledAttributes(attrs, com.binance.market.R.styleable.MarketDetailTopBar)
        symbolText?.text = typeArray.getText(R.styleable.MarketDetailTopBar_title)
        // The TypedArray must be recycled once the title has been read.
        typeArray.recycle()
    }

    fun setFavourStatus(isCheck: Boolean) {
        favImage?.isSelected = isCheck
    }

    fun setFinishViewListener(onFinishAction: (() -> Unit)?) {
        // A null callback still subscribes the click, but tapping then does nothing.
        ViewClickUtil.subscribeClick(closeView, action = FinishAction<Any>(onFinishAction))
    }

    fun setOnChangeFavourStatusListener(onChange: ((ImageView?) -> Unit)?) {
        // A tap anywhere on favTab reports the star ImageView, so the listener can read or flip
        // its selected state.
        ViewClickUtil.subscribeClick(favTab, action = {
            onChange?.invoke(favImage)
        })
    }

    fun setTitle(title: CharSequence) {
        symbolText?.text = title
    }
}
