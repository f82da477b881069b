/*
 * Holds a delete-key view with no bound data or lookups.
 */
package com.components.basic.keyboard

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class KeyDeleteViewHolder(view: View):RecyclerView.ViewHolder(view) {

}
