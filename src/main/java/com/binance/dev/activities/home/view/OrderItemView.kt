/*
 * Shows one trade order as a row: the trading pair, time, amount, limit price, fill percentage and
 * a coloured type-and-side label. The init block inflates the layout and caches every child view
 * once. bind then fills these views from an Order. It hides the stop-price row first and calls
 * applyOrderStyle last, which shows that row again only for types other than limit and market.
 * Because the row is reset on every bind, a recycled view does not keep a stop price from an
 * earlier order.
 */
package com.binance.dev.activities.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.binance.dev.R
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.ThousandTextView
import com.binance.dev.pojo.Order
import java.util.Locale

class OrderItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * The two type constants and buySide are matched by exact string equality against order.type
     * and order.side, so a value in a different case falls into the sell or stop branches.
     */
    private var limitType = "LIMIT"
    private var marketType = "MARKET"
    private val buySide = "BUY"
    private var percentView: TextView? = null
    private var typeView: TextView? = null
    private var assetView: TextView? = null
    private var timeView: TextView? = null
    private var amountView: ThousandTextView? = null
    private var limitPriceView: ThousandTextView? = null
    private var stopPriceView: ThousandTextView? = null
    private var stopPriceLayout: LinearLayout? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_trade_order, this, true)
        percentView = findViewById(R.id.tvPercent)
        typeView = findViewById(R.id.tvType)
        assetView = findViewById(R.id.tvAsset)
        timeView = findViewById(R.id.tvTime)
        amountView = findViewById(R.id.tvAmount)
        limitPriceView = findViewById(R.id.tvLimitPrice)
        stopPriceView = findViewById(R.id.tvStopPrice)
        stopPriceLayout = findViewById(R.id.layoutStopPrice)
    }

    /**
     * The grey span runs from index baseAsset.length to the end of the formatted text, so the code
     * assumes that text starts with the base asset. For base "BTC" the grey colour starts at index
     * 3 and covers everything after it.
     */
    private fun formatSymbolText(baseAsset: String, quoteAsset: String): CharSequence {
        val symbol = AppInfo.getStringWithArgs(
            R.string.format_symbol,
            baseAsset,
            quoteAsset
        )
        val span = SpannableString(symbol)
        span.setSpan(
            ForegroundColorSpan(AppInfo.getColor(R.color.grey_500)),
            baseAsset.length,
            span.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    /**
     * Any side other than exactly "BUY" is styled as a sell, with a red background and label.
     */
    private fun applyOrderStyle(type: String, side: String, stopPrice: String) {
        percentView?.setBackgroundResource(
            if (side == buySide)
                R.drawable.rect_color_green_400_radius_4dp
            else
                R.drawable.rect_color_red_500_radius_4dp
        )
        typeView?.setTextColor(
            AppInfo
                .getColor(
                    if (side == buySide)
                        R.color.green_400
                    else
                        R.color.red_500
                )
        )
        // The else branch catches every type other than LIMIT and MARKET, including unknown ones.
        // It makes the stop-price row visible and labels the order as stop-limit.
        typeView?.text = when (type) {
            limitType ->
                AppInfo
                    .getString2(if (side == buySide) R.string.limit_buy else R.string.limit_sell)

            marketType ->
                AppInfo
                    .getString2(if (side == buySide) R.string.market_buy else R.string.market_sell)

            else -> {
                stopPriceLayout?.visibility = VISIBLE
                stopPriceView?.text = stopPrice
                AppInfo.getString2(
                    if (side == buySide) R.string.stop_limit_buy else R.string.stop_limit_sell
                )
            }
        }
    }

    /**
     * The lint rule is suppressed because the percentage text is built by string concatenation
     * rather than from a resource.
     */
    @SuppressLint("SetTextI18n")
    fun bind(order: Order?) {
        // A null order leaves the row exactly as it was.
        if (order == null) return
        assetView?.text = formatSymbolText(
            order.baseAsset.uppercase(Locale.US),
            order.quoteAsset.uppercase(Locale.US)
        )
        timeView?.text = TimeUtil.formatSmart(order.time)
        amountView?.text = order.amount
        limitPriceView?.text = order.limitPrice
        percentView?.text = (FormatUtils.toDoubleOrZero(order.filledAmount) * 100
                / FormatUtils.toDoubleOrOne(order.amount)).toString()
            .let { value ->
                val parse = FormatUtils.truncateToDecimals(value, 2)
                "$parse%"
            }
        // This step must come before applyOrderStyle, because that method may set the row visible
        // again.
        stopPriceLayout?.visibility = GONE
        applyOrderStyle(order.type, order.side, order.stopPrice)
    }
}
