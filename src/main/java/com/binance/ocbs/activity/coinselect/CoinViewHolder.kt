/*
 * Holds the child views of one coin row, looked up once when the row is created so that each bind
 * sets them directly. Every ID must exist in the row layout the adapter inflates, because each
 * field is non-null.
 */
package com.binance.ocbs.activity.coinselect

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.ocbs.R

class CoinViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val logoView: ImageView = view.findViewById(R.id.imageLogo)
    val codeView: TextView = view.findViewById(R.id.tvCoin)
    val nameView: TextView = view.findViewById(R.id.tvCoinName)
    val rightValueLayout: LinearLayout = view.findViewById(R.id.layoutRightValue)
    val amountView: TextView = view.findViewById(R.id.tvAmount)
    val valuationView: TextView = view.findViewById(R.id.tvValuations)
}
