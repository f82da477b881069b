/*
 * Landscape popup with content-wrapping width and a fixed 144dp height. After the base class marks
 * the current indicators, it drops down 16dp below the anchor, shifted left. It shows only when
 * the context is an Activity that isAvailable accepts.
 */
package com.binance.market.indicator.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.binance.dev.base.extensions.isAvailable
import com.binance.dev.base.util.DensityUtil
import com.binance.market.R

class LandscapeIndicatorPopup(private val context: Context) : IndicatorPopup(context, R.layout.popupwindow_kline_landscape_indicator), View.OnClickListener {

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = DensityUtil.dp(context, 144F)
    }
    override fun showIndicatorMenu(anchorView: View, currentIndicator: String?, currentSubIndicator: String) {
        super.showIndicatorMenu(anchorView, currentIndicator, currentSubIndicator)
        // Always zero or negative: content 300px wide and anchor 100px give -100. Because of abs,
        // content narrower than the anchor also shifts left.
        val xOff: Int = -(Math.abs(contentView.measuredWidth - anchorView.width) / 2)
        val yOff: Int = DensityUtil.dp(context, 16F)
        if (context is Activity && context.isAvailable) {
            showAsDropDown(anchorView, xOff, yOff, Gravity.START)
        }
    }


    /**
     * Left empty to satisfy the abstract base.
     */
    override fun onClick(v: View?) {}
}
