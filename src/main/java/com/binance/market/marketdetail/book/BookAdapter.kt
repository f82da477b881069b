/*
 * Feeds a two-sided order book into a RecyclerView, where each row pairs one bid with one ask at
 * the same index in a SparseArray keyed by row position. setBookData fills those pairs from a
 * DepthListDataPack and pads with empty placeholder items up to rowCount. onBindViewHolder formats
 * prices and amounts and sizes each side's depth bar against maxTotal. setRowCount rebuilds the
 * placeholders and notifies the list, while setBookData replaces the data without notifying the
 * adapter, so the caller triggers the redraw.
 */
package com.binance.market.marketdetail.book

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.R
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.ColorUtils
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.widgets.DepthRectLayout
import com.binance.market.depth.calc.DepthResult.DepthListDataPack
import com.binance.market.depth.pojo.DepthItem
import kotlin.Pair

class BookAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Divisor for depth-bar progress, taken from the pack's baseValue; while it is zero or below,
     * bars are reset instead of divided.
     */
    private var maxTotal: Double = 0.toDouble()
    /**
     * Subtracted from priceDigits when formatting prices; with the defaults 8 and 0, prices show 8
     * decimals.
     */
    private var priceOffset: Int = 0
    var priceDigits: Int = 8
    var amountDigits: Int = 4
    /**
     * Number of rows kept in depthPairs; getItemCount reports the SparseArray's size, which
     * resetRows and setBookData both fill to exactly this count.
     */
    private var rowCount: Int = 16
    private var depthPairs = SparseArray<Pair<DepthItem, DepthItem>>()
    var colorTheme: AppStyle = AppStyle()
    var buyItemClickAction: (DepthItem) -> Unit = {}
    var sellItemClickAction: (DepthItem) -> Unit = {}
    private val emptyText = ""

    init {
        // Prefills placeholder rows so the list has rowCount blank entries before any data
        // arrives.
        resetRows()
    }

    /**
     * Returns a depth bar to its neutral look, a translucent grey rect at full progress; a null
     * layout is ignored.
     */
    private fun resetLayout(layout: DepthRectLayout?) {
        layout?.let {
            it.setRectColor(ColorUtils.instance.withAlpha(160, AppInfo.getColor(R.color.grey_900)))
            it.setProgress(100)
        }
    }

    private fun resetRows() {
        depthPairs.clear()
        repeat(rowCount) {
            depthPairs.put(it, Pair(DepthItem(true), DepthItem(true)))
        }
    }

    fun getPriceOffset() = priceOffset

    fun getRowCount() = rowCount

    override fun getItemCount(): Int {
        return depthPairs.size()
    }

    /**
     * Rebuilds every row from scratch: index i takes bids[i] and asks[i] when they exist, turning
     * a null price or amount into an empty string, or a placeholder otherwise; for example, 3 bids
     * with rowCount 16 fill bid cells in rows 0 to 2 and leave rows 3 to 15 blank on the bid side.
     */
    fun setBookData(data: DepthListDataPack) {
        maxTotal = data.baseValue
        depthPairs.clear()

        repeat(rowCount) {
            val bid = when {
                data.bids.size() > it -> DepthItem(data.bids[it].price ?: "", data.bids[it].amount ?: "")
                else -> DepthItem(true)
            }

            val ask = when {
                data.asks.size() > it -> DepthItem(data.asks[it].price ?: "", data.asks[it].amount ?: "")
                else -> DepthItem(true)
            }

            depthPairs.put(it, Pair(bid, ask))
        }

    }

    /**
     * Replaces all rows with placeholders, so current book data is dropped until the next
     * setBookData.
     */
    fun setRowCount(count: Int) {
        rowCount = count
        resetRows()
        notifyItemRangeChanged(0, rowCount)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The size check skips positions past the current pairs.
        if (holder is BookViewHolder && position < depthPairs.size()) {
            val bid = depthPairs[position].first

            holder.bidDepth?.setRectColor(ColorUtils.instance.withAlpha(33, colorTheme.increasingColor))
            holder.bidPrice?.setTextColor(colorTheme.increasingColor)

            // Placeholder cells get blank text and a neutral bar.
            if (bid.isEmptyLine) {
                resetLayout(holder.bidDepth)
                holder.bidPrice?.text = emptyText
                holder.bidAmount?.text = emptyText
            } else {
                holder.bidPrice?.text = when {
                    bid.price.isNullOrEmpty() -> emptyText
                    else -> FormatUtils.formatDouble(FormatUtils.toDoubleOrZero(bid.price!!), priceDigits - priceOffset)
                }
                holder.bidAmount?.text = when {
                    bid.amount.isNullOrEmpty() -> emptyText
                    else -> FormatUtils.formatDouble(FormatUtils.toDoubleOrZero(bid.amount!!), amountDigits)
                }



                // Progress is the amount divided by maxTotal, truncated to Int; any exception here
                // is logged, and the already-set text stays.
                try {
                    when {
                        maxTotal > 0 && !bid.amount.isNullOrEmpty() -> {
                            holder.bidDepth?.let {
                                it.setProgress((FormatUtils.toDoubleOrZero(bid.amount!!) / maxTotal).toInt())
                            }
                        }
                        else -> {
                            resetLayout(holder.bidDepth)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logError(BookAdapter::class.java.simpleName, e.toString())
                }
            }

            // The ask side mirrors the bid side, using the decreasing color.
            val ask = depthPairs[position].second
            holder.askDepth?.setRectColor(ColorUtils.instance.withAlpha(33, colorTheme.decreasingColor))
            holder.askPrice?.setTextColor(colorTheme.decreasingColor)
            if (ask.isEmptyLine) {
                resetLayout(holder.askDepth)
                holder.askPrice?.text = emptyText
                holder.askAmount?.text = emptyText
            } else {
                holder.askPrice?.text = when {
                    ask.price.isNullOrEmpty() -> emptyText
                    else -> FormatUtils.formatDouble(FormatUtils.toDoubleOrZero(ask.price!!), priceDigits - priceOffset)
                }
                holder.askAmount?.text = when {
                    ask.amount.isNullOrEmpty() -> emptyText
                    else ->
                        FormatUtils.formatDouble(FormatUtils.toDoubleOrZero(ask.amount!!), amountDigits)
                }

                try {
                    when {
                        maxTotal > 0 && !ask.amount.isNullOrEmpty() -> {
                            holder.askDepth?.let {
                                it.setProgress((FormatUtils.toDoubleOrZero(ask.amount!!) / maxTotal).toInt())
                            }
                        }
                        else -> {
                            resetLayout(holder.askDepth)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logError(BookAdapter::class.java.simpleName, e.toString())
                }

            }

            // Listeners are reassigned on every bind so a recycled view reports the item now bound
            // to it, placeholders included.
            holder.bidDepth?.setOnClickListener {
                buyItemClickAction(bid)
            }

            holder.askDepth?.setOnClickListener {
                sellItemClickAction(ask)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BookViewHolder(context, parent)
    }
}
