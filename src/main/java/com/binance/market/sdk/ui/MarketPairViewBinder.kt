/*
 * Fills one market row's views from a MarketPair: the pair name with a greyed quote part, volume,
 * price at the pair's precision, a signed and coloured change percentage, a tinted trend chart
 * image and a margin badge. Every view argument is nullable and is skipped when null. The parsed
 * change value picks one colour, which is shared by the chart tint and the percentage text. The
 * chart timestamp lives in the binder, so all rows bound through one instance use the same
 * timestamp within a two-minute window.
 */
package com.binance.market.sdk.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.FormatUtils
import com.binance.imageloader.loadUrl
import com.binance.market.sdk.R
import com.binance.market.sdk.pojo.MarketPair
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 行情视图绑定器 - 负责将MarketPair数据绑定到UI控件
 */
class MarketPairViewBinder(private val context: Context) {
    
    
    /**
     * Timestamp appended to chart URLs; 0 means none has been taken yet. It changes at most once
     * every two minutes, so repeated binds request the same URL in between.
     */
    private var lastRefreshTime: Long = 0
    
    // 样式格式化工具
    private val appStyle = AppStyle()
    
    /**
     * 将MarketPair数据绑定到UI控件
     * @param pairView 交易对名称TextView
     * @param volumeView 交易对成交量TextView
     * @param priceView 交易对价格TextView（用于显示最新价格）
     * @param changeView 涨跌幅TextView
     * @param trendView K线图AppCompatImageView
     * @param pair 交易对数据
     */
    fun bind(
        pairView: TextView?,
        volumeView: TextView?,
        priceView: TextView?,
        changeView: TextView?,
        trendView: AppCompatImageView?,
        pair: MarketPair
    ) {
        val formatUtils = FormatUtils.instance
        
        // 设置交易对名称
        val text = pair.baseAsset + "/" + pair.quoteAsset
        val title = SpannableString(text)
        // The span runs from the end of baseAsset to the end of the text, so for BTC/USDT the
        // "/USDT" part is grey and BTC keeps the view's colour.
        title.setSpan(ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_500)), pair.baseAsset.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        pairView?.setText(title)
        val volumeDisplay = context.resources.getString(R.string.format_vol, pair.quoteVolume)
        volumeView?.setText(volumeDisplay)
        
        // 设置交易对价格
        val displayScale = formatUtils.getMagnitudeOrDefault(pair.tickSize, 8)
        val maxPriceDigits = 16
        // The helper's scale, with 8 as its default, is capped at 16; for example, a returned 20
        // shows the price with 16 decimals.
        val targetPriceScale = kotlin.math.min(displayScale, maxPriceDigits)
        val formattedClose = formatUtils.formatString(pair.close, targetPriceScale)
        priceView?.setText(formattedClose)
   
        // 解析涨跌幅数值
        val changeValue = try {
            val percentStr = formatUtils.removeCommas(pair.changePercent)
            BigDecimal(percentStr)
        } catch (e: Exception) {
            val openPrice = formatUtils.parseBigDecimalOrDefault(pair.open)
            val closePrice = formatUtils.parseBigDecimalOrDefault(pair.close)
            if (openPrice.compareTo(BigDecimal.ZERO) == 0) {
                BigDecimal.ZERO
            } else {
                closePrice.subtract(openPrice)
            }
        }
        
        // 确定颜色
        val baseColor = if (changeValue.compareTo(BigDecimal.ZERO) > 0) {
            appStyle.increasingColor
        } else if (changeValue.compareTo(BigDecimal.ZERO) == 0) {
            ContextCompat.getColor(context, R.color.white)
        } else {
            appStyle.decreasingColor
        }
        
        // 绘制K线迷你图
        if (!pair.trendChart.isNullOrEmpty()) {
            trendView?.apply {
                setColorFilter(baseColor)


                // 若首次或缓存时间超过2分钟，则刷新时间戳
                if (lastRefreshTime == 0L || System.currentTimeMillis() - lastRefreshTime > TimeUnit.MINUTES.toMillis(2)) {
                    lastRefreshTime = System.currentTimeMillis()
                }
                // Because the same timestamp is reused within the window, repeated binds of the
                // same chart produce an identical URL.
                loadUrl(pair.trendChart + "?timestamp=" + lastRefreshTime)
                    this.visibility = View.VISIBLE
                    // This runs after the current message; mutate() gives this view's drawable its
                    // own state, separate from other users of the same image.
                    this.post {
                        drawable?.mutate()
                    }
                }
        } else {
            // The visible state is restored in the branch above, so a view bound again after
            // having no chart shows it again.
            trendView?.visibility = View.GONE
        }
        // 设置涨跌幅文字
        if (pair.changePercent.isNotEmpty()) {
            var percentText = pair.changePercent + "%"
            // 判断是否加“正”号
            if (changeValue.compareTo(BigDecimal.ZERO) > 0) {
                percentText = "+$percentText"
            }
            changeView?.setTextColor(baseColor)
            changeView?.setText(percentText)
            changeView?.visibility = View.VISIBLE
        } else {
            changeView?.setText("")
            changeView?.visibility = View.GONE
        }
        
        // 设置杠杆标识
        if (pair.supportMargin()) {
            pairView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_margin_label, 0)
        } else {
            pairView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
    
}
