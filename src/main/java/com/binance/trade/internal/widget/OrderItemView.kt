/*
 * Renders one trade order as a list row: it inflates item_trade_order into itself, keeps the child
 * views, and fills them from a TradeOrder. Both bind methods set the symbol, time, quantity, price
 * and fill percentage, hide the stop-price row, and then call bindStatus. bindStatus colours the
 * row by side and labels it by type, and it shows the stop-price row again only for stop-limit
 * orders. bindOrderWithDetail also shows the average price for market orders, shows 100% for
 * status code "2", and greys out orders without detail.
 */
package com.binance.trade.internal.widget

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
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.ThousandTextView
import com.binance.trade.internal.R
import com.binance.trade.internal.repository.pojo.TradeOrder
import java.util.Locale

class OrderItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * The view fields are only null if the layout lacks the id, so every later access uses a safe
     * call.
     */
    private var assetView: TextView?=null
    private var typeView: TextView?=null
    private var percentView: TextView?=null
    private var limitOrAvgView: TextView?=null
    private var timeView: TextView?=null
    private var stopPriceView: ThousandTextView?=null
    private var amountView: ThousandTextView?=null
    private var limitPriceView: ThousandTextView?=null
    private var stopPriceLayout: LinearLayout?=null

    init {
        // Because attachToRoot is true, the layout's children become children of this view, and
        // the findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.item_trade_order, this, true)
        assetView = findViewById(R.id.tvAsset)
        typeView = findViewById(R.id.tvType)
        percentView = findViewById(R.id.tvPercent)
        limitOrAvgView = findViewById(R.id.tvLimitOrAvg)
        timeView = findViewById(R.id.tvTime)
        stopPriceView = findViewById(R.id.tvStopPrice)
        amountView = findViewById(R.id.tvAmount)
        limitPriceView = findViewById(R.id.tvLimitPrice)
        stopPriceLayout = findViewById(R.id.layoutStopPrice)
    }

    /**
     * The grey span runs from baseAsset.length to the end, which assumes the formatted text starts
     * with the base asset; if format_symbol yields "BTC/USDT" for base "BTC", the span starts at
     * index 3 and greys "/USDT".
     */
    private fun buildSymbolText(baseAsset: String, quoteAsset: String): CharSequence {
        val symbol = AppInfo.instance.getStringWithArgs(
            R.string.format_symbol,
            baseAsset,
            quoteAsset
        )
        val builder = SpannableString(symbol)
        val color = ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_500))
        builder.setSpan(
            color,
            baseAsset.length,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * Only an exact "BUY" counts as a buy; null or any other side is treated as a sell and drawn
     * red.
     */
    private fun bindStatus(type: String, side: String?, stopPrice: String?) {
        percentView?.setBackgroundResource(
            if (side == "BUY") R.drawable.rect_color_green_400_radius_4dp
            else R.drawable.rect_color_red_500_radius_4dp
        )
        typeView?.run {
            this.setTextColor(
                AppInfo.instance.getColor(
                    if (side == "BUY") R.color.green_400 else R.color.red_500
                )
            )
            this.text = when (type) {
                "LIMIT" -> AppInfo.instance.getString(
                    if (side == "BUY") R.string.limit_buy else R.string.limit_sell
                )

                "MARKET" -> AppInfo.instance.getString(
                    if (side == "BUY") R.string.market_buy else R.string.market_sell
                )

                else -> {
                    // Any type other than LIMIT or MARKET is shown as stop-limit, which reveals
                    // the stop row; a null stopPrice shows empty text.
                    stopPriceLayout?.visibility = VISIBLE
                    stopPriceView?.text = stopPrice ?: ""
                    AppInfo.instance.getString(
                        if (side == "BUY") R.string.stop_limit_buy else R.string.stop_limit_sell
                    )
                }

            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindOrder(order: TradeOrder?) {
        // A null order leaves every view as it was, so a recycled row keeps its previous content.
        order?.let {
            assetView?.text = buildSymbolText(
                baseAsset = it.baseAsset.uppercase(Locale.US),
                quoteAsset = it.quoteAsset.uppercase(Locale.US)
            )
            timeView?.text = TimeUtil.instance.formatSmart(it.time)
            amountView?.text = it.origQty
            limitPriceView?.text = it.price
            // This is executedQty × 100 / origQty. An unparsable executedQty counts as 0 and an
            // unparsable origQty as 1, so the division has a divisor. For example, "0.5" and "2"
            // give 25.0, and truncateToDecimals is then called with 2.
            percentView?.text = FormatUtils.instance.truncateToDecimals(
                (FormatUtils.instance.toDoubleOrZero(it.executedQty) * 100.0 / FormatUtils.instance.toDoubleOrOne(
                    it.origQty
                )).toString(),2
            ) + "%"
            // The stop row is reset here, before bindStatus, so that a reused view hides the row
            // unless this order's type reveals it.
            stopPriceLayout?.visibility = GONE
            bindStatus(type = it.type, side = it.side, stopPrice = it.stopPrice)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindOrderWithDetail(order: TradeOrder?) {
        order?.let {
            assetView?.text = buildSymbolText(
                baseAsset = it.baseAsset.uppercase(Locale.US),
                quoteAsset = it.quoteAsset.uppercase(Locale.US)
            )
            timeView?.text = TimeUtil.instance.formatSmart(it.time)
            amountView?.text = it.origQty
            // A market order shows executedPrice only when it parses above zero, otherwise a dash;
            // every other type shows the order price.
            limitPriceView?.text =
                if (it.type == "MARKET")
                    if ((NumericUtils.instance.toDoubleOrZero(it.executedPrice) > 0)) it.executedPrice else "—"
                else it.price
            limitOrAvgView?.run {
                text = context.resources.getString(if (it.type == "MARKET") R.string.avg else R.string.limit)
            }
            stopPriceLayout?.visibility = GONE
            bindStatus(type = it.type, side = it.side, stopPrice = it.stopPrice)
            // Status code "2" forces 100% whatever the quantities are; otherwise it uses the same
            // ratio as bindOrder.
            percentView?.text =
                if (it.statusCode == "2") "100%"
                else FormatUtils.instance.truncateToDecimals(
                (FormatUtils.instance.toDoubleOrZero(it.executedQty) * 100.0 / FormatUtils.instance.toDoubleOrOne(
                    it.origQty
                )).toString(),2
            ) + "%"
            // This must follow bindStatus, because it overwrites the green or red colours that
            // bindStatus sets.
            if (!it.hasDetail) {
                percentView?.setBackgroundResource(R.drawable.rect_color_grey_200_radius_4dp)
                typeView?.setTextColor(
                    AppInfo.instance.getColor(R.color.grey_200)
                )
            }
        }
    }
}
