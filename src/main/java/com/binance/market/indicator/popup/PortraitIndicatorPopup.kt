/*
 * Portrait popup, fixed at 122dp wide with wrapped height. After the base class marks the current
 * indicators, it drops down from the anchor, and only when the context is an Activity that
 * isAvailable accepts.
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

class PortraitIndicatorPopup(private val context: Context) : IndicatorPopup(context, R.layout.popupwindow_kline_portrait_indicator), View.OnClickListener {

    init {
        width = DensityUtil.dp(context, 122F)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    override fun showIndicatorMenu(anchorView: View, currentIndicator: String?, currentSubIndicator: String) {
        super.showIndicatorMenu(anchorView, currentIndicator, currentSubIndicator)
        if (context is Activity && context.isAvailable) {
            val xOff = DensityUtil.dp(context, -16F)
            val yOff = DensityUtil.dp(context, 24F)
            // TOP|END lines the popup's end edge up with the anchor's; it then moves 16dp further
            // toward the start and 24dp down.
            showAsDropDown(anchorView, xOff, yOff, Gravity.TOP or Gravity.END)
        }
    }

    /**
     * Left empty to satisfy the abstract base.
     */
    override fun onClick(v: View?) {}
}
