/*
 * Inflates a layout holding four percentage labels and reports 25, 50, 75 or 100 to onClick when
 * the matching label is tapped. setActive enables or disables all four labels together.
 */
package com.binance.dev.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.base.R
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction

class TradePercentView constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var twentyFivePercentView: TextView? = null
    private var halfPercentView: TextView? = null
    private var seventyFivePercentView: TextView? = null
    private var hundredPercentView: TextView? = null

    /**
     * Read at click time, so it can be assigned after construction. While it is null, clicks do
     * nothing.
     */
    var onClick: ((v: Int) -> Unit)? = null

    /**
     * Inflation has to run before setupViews, because findViewById looks up the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_trade_percent, this, true)
        setupViews()
    }

    private fun setupViews() {
        twentyFivePercentView = findViewById(R.id.tvTwentyFivePercent)
        halfPercentView = findViewById(R.id.tvHalfPercent)
        seventyFivePercentView = findViewById(R.id.tvSeventyFivePercent)
        hundredPercentView = findViewById(R.id.tvHundredPercent)

        twentyFivePercentView.subscribeClickAction {
            onClick?.invoke(25)
        }
        halfPercentView.subscribeClickAction {
            onClick?.invoke(50)
        }
        seventyFivePercentView.subscribeClickAction {
            onClick?.invoke(75)
        }
        hundredPercentView.subscribeClickAction {
            onClick?.invoke(100)
        }

    }

    /**
     * The ?. skips any label not found in the inflated layout.
     */
    fun setActive(activate: Boolean) {
        twentyFivePercentView?.isEnabled = activate
        halfPercentView?.isEnabled = activate
        seventyFivePercentView?.isEnabled = activate
        hundredPercentView?.isEnabled = activate
    }

}
