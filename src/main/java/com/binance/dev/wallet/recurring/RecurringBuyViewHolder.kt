/*
 * Inflates layout_item_recurring_purchase for one list row and looks up its label and icon once.
 * Both are nullable, so binding skips whichever view the layout lacks.
 */
package com.binance.dev.wallet.recurring

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.wallet.R

class RecurringBuyViewHolder(context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.layout_item_recurring_purchase, parent) {
  
  val typeText: TextView? = itemView.findViewById(R.id.recurringType)
  val imageView: ImageView? = itemView.findViewById(R.id.imgRecurring)
}
