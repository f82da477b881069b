/*
 * Shows a list of UsStatusInfo regions in a RecyclerView and reports the tapped row to a listener.
 * onCreateViewHolder builds a PrefixViewHolder and makes this adapter the row's click listener.
 * onBindViewHolder writes the region's en text and stores the row position as the view's tag.
 * onClick reads that tag back to find the item and passes its fields on, so the tag set during
 * binding is what ties a click to a row.
 */
package com.binance.dev.kyc

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.kyc.data.repository.pojo.UsStatusInfo
import com.binance.launcher.sdk.region.PrefixViewHolder
import java.util.Locale

class RegionAdapter(
    private val mContext: Context,
    private val mLanguage: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * The id argument is filled from stateCode, not from code.
     */
    interface OnRegionSelectedListener {
        fun onRegionSelected(id: String?, code: String?, cn: String?, en: String?)
    }

    var items: List<UsStatusInfo> = ArrayList<UsStatusInfo>()
    private var listener: OnRegionSelectedListener? = null

    /**
     * Returns the trimmed en name, or null for an index outside 0 until items.size, e.g. -1 or
     * items.size.
     */
    fun getItemName(i: Int): String? {
        return if (i < items.size && i >= 0) items.get(i).en.trim() else null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is PrefixViewHolder) {
            // Skips binding when the position is past the current list.
            if (i >= items.size) return
            if (Locale.SIMPLIFIED_CHINESE.language == mLanguage) {
                val regionView: TextView? = holder.getRegionView()
                if (regionView != null) {
                    regionView.setText(items.get(i).en)
                }
            } else {
                val regionView: TextView? = holder.getRegionView()
                if (regionView != null) {
                    regionView.setText(items.get(i).en)
                }
            }
            holder.itemView.setTag(i)
        }
    }

    override fun onClick(view: View?) {
        val i = view?.getTag() as Int
        if (listener != null) {
            // Arguments go in the order stateCode, code, cn, en to match the interface's id, code,
            // cn, en.
            listener!!.onRegionSelected(
                items.get(i).stateCode,
                items.get(i).code,
                items.get(i).cn,
                items.get(i).en
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder = PrefixViewHolder(mContext, parent)
        holder.itemView.setOnClickListener(this)
        return holder
    }

    fun setOnRegionSelectedListener(listener: OnRegionSelectedListener?) {
        this.listener = listener
    }
}
