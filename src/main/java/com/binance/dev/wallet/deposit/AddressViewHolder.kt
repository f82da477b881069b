/*
 * Looks up the four text views of one address row once, when the row is created, so binding can
 * set them without repeated findViewById calls.
 */
package com.binance.dev.wallet.deposit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.R

internal class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.tv_name)
    val chainView: TextView = view.findViewById(R.id.tv_chain)
    val addressView: TextView = view.findViewById(R.id.tv_address)
    val memoView: TextView = view.findViewById(R.id.tv_memo)
}
