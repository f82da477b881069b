/*
 * Card row holder that looks up the logo, name, code and re-auth label views once at creation so
 * the adapter can fill them on each bind.
 */
package com.binance.dev.activities.main.account

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.base.recycler.InflatedViewHolder

class PaymentCardViewHolder(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.layout_item_payment_method_item, parent) {
    val logoView: ImageView = itemView.findViewById(R.id.ivLogo)
    val cardNameView: TextView = itemView.findViewById(R.id.tvCardName)
    val cardCodeView: TextView = itemView.findViewById(R.id.tvCardCode)
    val reauthView: TextView = itemView.findViewById(R.id.reauth_required)
}
