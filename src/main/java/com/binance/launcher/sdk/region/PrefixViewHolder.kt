/*
 * Inflates the phone-prefix row layout through InflatedViewHolder and looks up its two text views
 * once, at construction, so PrefixAdapter can fill them on each bind.
 */
package com.binance.launcher.sdk.region

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.launcher.sdk.R

class PrefixViewHolder(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.viewholder_phone_prefix, parent) {

    private val regionView: TextView = itemView.findViewById(R.id.tvRegion)
    private val prefixView: TextView = itemView.findViewById(R.id.tvPrefix)

    fun getRegionView(): TextView {
        return regionView
    }

    fun getPrefixView(): TextView {
        return prefixView
    }
}
