/*
 * Binds trade rows to DetailTradeViewHolder. Real trades show the formatted p, q and t values with
 * a red or green price, while placeholder rows whose a is -99 show blank text and a full grey bar.
 * The fragment replaces history wholesale and applies a DiffUtil result computed by
 * TradeDiffCallback, which compares rows with equals.
 */
package com.binance.market.marketdetail.trade

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.R
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.ColorUtils
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.widgets.DepthRectLayout
import com.binance.market.sdk.pojo.MarketTradeHistory
import com.binance.market.viewholder.DetailTradeViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TradeHistoryAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as 16 placeholders, one more than the 15 rows the presenter requests.
     */
    var history = ArrayList<MarketTradeHistory>()

    private val context = mContext
    private val timeFormat = SimpleDateFormat("HH:mm:ss aaa", Locale.US)

    private val emptyText = ""

    /**
     * Precisions passed to formatDouble. The fragment overwrites them from the bundle.
     */
    var pricePrecision = 8
    var quantityPrecision = 4

    init {
        history.clear()
        // 0..15 is inclusive, giving 16 rows.
        for (i in 0..15) {
            val item = MarketTradeHistory()
            item.a = -99
            history.add(item)
        }
        setItemDecoration(AppStyle())
    }

    fun setItemDecoration(itemDecoration: AppStyle) {

    }

    override fun getItemCount(): Int {
        return history.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount && holder is DetailTradeViewHolder) {
            val trade = history[position]
            if (trade.a == -99) {//empty holder
                holder.price.text = emptyText
                holder.qty.text = emptyText
                holder.time.text = emptyText

                // Placeholder rows draw the depth bar full, in grey_900 at alpha 160.
                holder.bidDepth?.setRectColor(ColorUtils.instance.withAlpha(160, AppInfo.instance.getColor(R.color.grey_900)))
                holder.bidDepth?.setProgress(100)
            } else {

                // Holders are recycled, so a real row must reset the bar that a placeholder may
                // have filled.
                holder.bidDepth?.setProgress(0)

                holder.price.text = FormatUtils.instance.formatDouble(FormatUtils.instance.toDoubleOrZero(trade.p), pricePrecision)
                holder.qty.text = FormatUtils.instance.formatDouble(FormatUtils.instance.toDoubleOrZero(trade.q), quantityPrecision)
                // isM true colors the price red, false colors it green.
                if (trade.isM) {
                    holder.price.setTextColor(AppInfo.instance.getColor(com.binance.market.R.color.red_500))
                } else {
                    holder.price.setTextColor(AppInfo.instance.getColor(com.binance.market.R.color.green_400))
                }

                try {
                    // t is turned into a Date as epoch milliseconds. Any exception blanks the time
                    // and is logged.
                    holder.time.text = timeFormat.format(Date(FormatUtils.instance.toLongOrZero(trade.t)))
                } catch (ex: Exception) {
                    holder.time.text = emptyText
                    AppLogger.instance.logError(javaClass.simpleName, ex.toString());
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DetailTradeViewHolder(context, parent)
    }

    class TradeDiffCallback(oldData: List<MarketTradeHistory>, newData: List<MarketTradeHistory>) : DiffUtil.Callback() {
        private val oldList = oldData
        private val newList = newData

        /**
         * Uses the same equals test as areItemsTheSame, so a row whose fields change is reported
         * as a removal plus an insertion, not an in-place change. An index that throws counts as
         * different.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            var result: Boolean
            try {
                result = (oldList.get(oldItemPosition) == newList.get(newItemPosition))
            } catch (ex: Exception) {
                result = false
            }

            return result
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            var result: Boolean
            try {
                result = (oldList.get(oldItemPosition) == newList.get(newItemPosition))
            } catch (ex: Exception) {
                result = false
            }

            return result
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }
    }
}
