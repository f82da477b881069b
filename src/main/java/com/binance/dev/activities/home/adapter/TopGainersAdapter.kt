/*
 * Shows market pairs as rows with symbol, close price, coloured change percent, coin logo and an
 * optional trend-chart image, and opens a screen for the tapped pair through the ModuleNavigator
 * intent. The colours come from comparing close with open. The chart URL carries a timestamp that
 * all rows share and that moves forward at most once per two minutes. Binding stores the position
 * in the row tag, and the adapter, listening to every row, reads it back in onClick; the context
 * must be a BaseAppActivity.
 */
package com.binance.dev.activities.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import module.core.service.api.ServiceLocator
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.FormatUtils
import com.binance.imageloader.ImageLoaderOptions
import com.binance.imageloader.loadUrl
import com.binance.market.api.ModuleNavigator
import com.binance.market.sdk.pojo.MarketPair
import com.binance.us.hydrogen.utils.ActivityUtils
import java.util.concurrent.TimeUnit

class TopGainersAdapter(
    private val context: Context,
    data: List<MarketPair> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    var topPairs: List<MarketPair> = data

    inner class TopGainerLoserViewHolder(context: Context, parent: ViewGroup) :
        InflatedViewHolder(context, R.layout.viewholder_item_top_gainer_loser, parent) {
        val symbolView: TextView? = itemView.findViewById(R.id.tvSymbol)
        val percentView: TextView? = itemView.findViewById(R.id.tvPercent)
        val priceView: TextView? = itemView.findViewById(R.id.tvPrice)
        val coinLogoView: ImageView = itemView.findViewById(R.id.imgCoinLogo)
        val chartView: AppCompatImageView? = itemView.findViewById(R.id.imgChart)
    }

    /**
     * Zero means no chart has been loaded yet. The value is shared by every row rather than kept
     * per pair.
     */
    private var lastChartRefreshTime: Long = 0

    private val colorScheme = AppStyle()

    override fun getItemCount(): Int {
        return topPairs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopGainerLoserViewHolder) {
            if (position < topPairs.size) {
                holder.symbolView?.text =
                    context.resources.getString(
                        R.string.format_symbol,
                        topPairs[position].baseAsset,
                        topPairs[position].quoteAsset
                    )
                holder.priceView?.text =
                    FormatUtils.instance.formatString(topPairs[position].close, 8)
                val openDouble =
                    FormatUtils.instance.toDoubleOrZero(topPairs[position].open)
                val curPriceDouble =
                    FormatUtils.instance.toDoubleOrZero(topPairs[position].close)
                var diff = curPriceDouble - openDouble

                val percentColor = when {
                    diff > 0 -> colorScheme.increasingColor
                    diff == 0.0 -> AppInfo.instance.getColor(R.color.grey_500)
                    else -> colorScheme.decreasingColor
                }

                // The sign comes from diff, not from changePercent. With diff 2.0 and
                // changePercent "20" the text is "+20%"; no sign is added when diff is zero or
                // negative.
                var percentText = topPairs[position].changePercent + '%'
                if (diff > 0) percentText = "+" + percentText

                val imageSize = ImageLoaderOptions.ImageSize(
                    100f,
                    100f,
                    100f,
                    100f
                )
                val options = ImageLoaderOptions(
                    ImageLoaderOptions.ImagePlaceholder(
                        R.drawable.ic_place_holde_black, imageSize
                    ),
                    imageSize = imageSize
                )
                // A null logo URL is passed as an empty string.
                holder.coinLogoView.loadUrl(topPairs[position].coinLogo ?: "", options)

                holder.percentView?.text = percentText
                holder.percentView?.setTextColor(percentColor)

                // if chart image not null, handler chart image
                if (topPairs[position].trendChart != null && topPairs[position].trendChart?.isNotEmpty()!!) {
                    // The chart is tinted like the percent text, except that an unchanged price
                    // uses grey_0 instead of grey_500.
                    holder.chartView?.apply {
                        setColorFilter(
                            when {
                                diff > 0 -> colorScheme.increasingColor
                                diff == 0.0 -> {
                                    val color = R.color.grey_0
                                    ContextCompat.getColor(this.context, color)
                                }
                                else -> colorScheme.decreasingColor
                            }
                        )

                        // refresh the chart timestamp at most every two minutes
                        if (lastChartRefreshTime == 0L ||
                            System.currentTimeMillis() - lastChartRefreshTime
                            > TimeUnit.MINUTES.toMillis(2)
                        ) {
                            // Example: the first bind at time T stores T. A bind 90 s later still
                            // uses T, so the URL is unchanged. A bind 130 s after T stores the new
                            // time, and every chart bound afterwards asks for a new URL.
                            lastChartRefreshTime = System.currentTimeMillis()
                        }

                        this.loadUrl(
                            "${topPairs[position].trendChart}?timestamp=$lastChartRefreshTime"
                        )

                        // Posted to the view's queue so the mutate runs after this bind returns,
                        // on whatever drawable the view holds by then.
                        this.post(DrawableMutateTask(this))
                        // Visibility is set both ways because holders are recycled: a row hidden
                        // for a pair without a chart must be shown again.
                        visibility = View.VISIBLE
                    }
                } else {
                    holder.chartView?.visibility = View.GONE
                }

                holder.itemView.tag = position
            }
        }
    }

    override fun onClick(v: View?) {
        val position = (v?.tag as Int)
        // A tag past the end of a replaced, shorter list is ignored.
        if (position >= topPairs.size)
            return
        val intent = ServiceLocator.getService(ModuleNavigator::class.java)
            .createIntent(context as BaseAppActivity)
        intent.putExtra("bundle_data", topPairs[position])
        ActivityUtils.startIntent(context, intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        TopGainerLoserViewHolder(context, parent).also {
            it.itemView.setOnClickListener(this)
            return it
        }
    }
}
