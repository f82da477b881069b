/*
 * Renders a list of transaction history records in a RecyclerView. Lists reach the adapter through
 * ListAdapter, and DIFF_CALLBACK decides which rows changed. onCreateViewHolder always builds a
 * TransactionHistoryViewHolder, and onBindViewHolder fills it from the item at that position.
 * Binding first writes the amount, icon, title, symbol, time and a white amount colour. The status
 * switch then may overwrite the amount text and colour, and it sets or clears a dot beside the
 * title. A row click hands its bound item to the optional onItemClick callback.
 */
package com.binance.dev.wallet.fundshistory

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryBean

/**
 * context supplies colours and drawables during binding and is passed to every new holder;
 * onItemClick may be null, and then row clicks do nothing.
 */
class TransactionHistoryAdapter constructor(
    private val context: Context,
    private val onItemClick: ((TransactionHistoryBean) -> Unit)?
) : ListAdapter<TransactionHistoryBean, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows are matched by id, so a record whose status changes under the same id is reported
         * as a change to that row rather than a removal plus an insertion. Contents are compared
         * with the bean's equals, and the row is rebound only when they differ.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TransactionHistoryBean>() {
            override fun areContentsTheSame(
                oldItem: TransactionHistoryBean,
                newItem: TransactionHistoryBean
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: TransactionHistoryBean,
                newItem: TransactionHistoryBean
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TransactionHistoryViewHolder)?.let { vh ->
            val item = getItem(position)
            val coinCode = item.asset
            // Holders are recycled, so the amount text here and the white colour below reset what
            // an earlier bind may have changed. Statuses "2" through "6" then overwrite the amount
            // text and turn it grey.
            vh.getCoinAmountText()?.text = item.deltaStr
            // The icon is set inside the mapper's callback, using the resource id the mapper
            // supplies for item.type.
            TransactionTypeIconMapper.mapTradeTypeToIcon(item.type) { mapResId ->
                vh.getTradeTypeImage()?.setImageResource(mapResId)
            }
            vh.getCoinTradeTypeText()?.text = item.title
            // The symbol line is hidden when the symbol is empty, so a recycled row never keeps
            // another item's symbol.
            if (item.symbol.isNotEmpty()) {
                vh.getTradeSymbolTypeText()?.visibility = View.VISIBLE
                vh.getTradeSymbolTypeText()?.text = item.symbol
            } else {
                vh.getTradeSymbolTypeText()?.visibility = View.GONE
            }
            vh.getTradeTimeText()?.text = TimeUtil.formatSmart(item.time)
            vh.getCoinAmountText()?.setTextColor(ContextCompat.getColor(context, R.color.white))
            // The listener is replaced on every bind and captures the item bound now, so a click
            // always reports the row's current item.
            vh.itemView.setOnClickListener { onItemClick?.invoke(item) }
            // Statuses "0", "3" and "5" put a yellow dot to the right of the title, and every
            // other value clears it. Statuses "2" to "6" replace the amount with a grey label. For
            // example, "5" shows a grey "Pending" with the dot, while "1" keeps the white delta
            // amount and shows no dot.
            when (item.status) {
                "0" -> {
                    val drawableYellow = context.resources.getDrawable(
                        R.drawable.oval_solid_yellow_200_r3,
                        null
                    )
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are first set to its minimum size.
                    drawableYellow.setBounds(
                        0,
                        0,
                        drawableYellow.getMinimumWidth(),
                        drawableYellow.getMinimumHeight()
                    )
                    vh.getCoinTradeTypeText()
                        ?.setCompoundDrawables(null, null, drawableYellow, null)
                }

                "1" -> {
                    vh.getCoinTradeTypeText()?.setCompoundDrawables(null, null, null, null)
                }

                "2" -> {
                    vh.getCoinAmountText()?.text = "Failed"
                    vh.getCoinAmountText()?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.grey_500
                        )
                    )
                    vh.getCoinTradeTypeText()?.setCompoundDrawables(null, null, null, null)
                }

                "3" -> {
                    vh.getCoinAmountText()?.text = "Chargeback"
                    vh.getCoinAmountText()?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.grey_500
                        )
                    )
                    val drawableYellowChargeback = context.resources.getDrawable(
                        R.drawable.oval_solid_yellow_200_r3,
                        null
                    )
                    drawableYellowChargeback.setBounds(
                        0,
                        0,
                        drawableYellowChargeback.getMinimumWidth(),
                        drawableYellowChargeback.getMinimumHeight()
                    )
                    vh.getCoinTradeTypeText()
                        ?.setCompoundDrawables(null, null, drawableYellowChargeback, null)
                }

                "4" -> {
                    vh.getCoinAmountText()?.text = "Chargeback"
                    vh.getCoinAmountText()?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.grey_500
                        )
                    )
                    vh.getCoinTradeTypeText()?.setCompoundDrawables(null, null, null, null)
                }

                "5" -> {
                    vh.getCoinAmountText()?.text = "Pending"
                    vh.getCoinAmountText()?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.grey_500
                        )
                    )
                    val drawablePending = context.resources.getDrawable(
                        R.drawable.oval_solid_yellow_200_r3,
                        null
                    )
                    drawablePending.setBounds(
                        0,
                        0,
                        drawablePending.getMinimumWidth(),
                        drawablePending.getMinimumHeight()
                    )
                    vh.getCoinTradeTypeText()?.setCompoundDrawables(null, null, drawablePending, null)
                }

                "6" -> {
                    vh.getCoinAmountText()?.text = "Cancelled"
                    vh.getCoinAmountText()?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.grey_500
                        )
                    )
                    vh.getCoinTradeTypeText()?.setCompoundDrawables(null, null, null, null)
                }

                else -> {
                    vh.getCoinTradeTypeText()?.setCompoundDrawables(null, null, null, null)
                }
            }
            // the trade type image is only shown for transaction type 8
            vh.getCoinTradeTypeImage()
                ?.setVisibility(if (item.type == 8) View.VISIBLE else View.GONE)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every viewType gets the same holder class, built from the adapter's context and the
        // parent.
        return TransactionHistoryViewHolder(context, parent)
    }
}
