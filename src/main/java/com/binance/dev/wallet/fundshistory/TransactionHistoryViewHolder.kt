/*
 * Holds one row of the transaction history list. It inflates layout_item_transaction_history
 * through InflatedViewHolder and looks up its four text views and two image views once, at
 * construction, so rebinding a recycled row needs no further lookups.
 */
package com.binance.dev.wallet.fundshistory

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.wallet.R

class TransactionHistoryViewHolder(
    context: Context,
    parent: ViewGroup
) : InflatedViewHolder(context, R.layout.layout_item_transaction_history, parent) {

    private val tvCoinTradeType: TextView = itemView.findViewById(R.id.tvCoinTradeType)

    private val tvTradeSymbolType: TextView = itemView.findViewById(R.id.tvTradeSymbolType)

    private val tvCoinAmount: TextView = itemView.findViewById(R.id.tvCoinAmount)

    private val tvTradeTime: TextView = itemView.findViewById(R.id.tvTradeTime)

    private val imgTradeType: ImageView = itemView.findViewById(R.id.imgTradeType)

    private val imgCoinTradeType: ImageView = itemView.findViewById(R.id.imgCoinTradeType)

    /**
     * These getters return the views themselves, and whoever binds the row sets their text and
     * images directly.
     */
    fun getCoinTradeTypeImage() = imgCoinTradeType

    fun getTradeTypeImage() = imgTradeType

    fun getCoinAmountText() = tvCoinAmount

    fun getCoinTradeTypeText() = tvCoinTradeType

    fun getTradeSymbolTypeText() = tvTradeSymbolType

    fun getTradeTimeText() = tvTradeTime
}
