/*
 * Caches the digit label of each number or dot key view.
 */
package com.components.basic.keyboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.uikit.R

class KeyNumViewHolder(view: View):RecyclerView.ViewHolder(view) {
    /**
     * Looked up once here, so binding only sets its text.
     */
    val textView :TextView

    init {
        textView = view.findViewById(R.id.tvNum)
    }
}
