/*
 * Shows UsStatusInfo entries as PrefixViewHolder rows in a RecyclerView and reports the chosen
 * entry's stateCode, code, cn and en to an OnStatusSelectedListener. Each holder made in
 * onCreateViewHolder sends its clicks to the adapter. Binding puts the row position in the
 * itemView tag, and onClick reads that tag to pick the entry from items.
 */
package com.binance.dev.payment.activity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.launcher.sdk.region.PrefixViewHolder
import java.util.Locale

class UsStatusAdapter(private val mContext: Context, private val mLanguage: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    var items: MutableList<UsStatusInfo> = mutableListOf()
    private var mListener: OnStatusSelectedListener? = null

    interface OnStatusSelectedListener {
        fun onStatusSelected(stateCode : String, code: String, cn: String, en: String)
    }

    /**
     * Gives null for positions below 0 or at or past items.size; otherwise gives the first
     * character of en, e.g. "T" for "Texas".
     */
    fun getInitial(position: Int): String? {
        return if (position < items.size && position >= 0) {
            items[position].en.first().toString()
        } else {
            null
        }
    }

    fun setListener(listener: OnStatusSelectedListener?) {
        mListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is PrefixViewHolder && i < items.size) {
            if (mLanguage == Locale.SIMPLIFIED_CHINESE.language) {
                holder.getRegionView().text = items[i].en
            } else {
                holder.getRegionView().text = items[i].en
            }
            // onClick reads this position back as its index into items, so it is set again on
            // every bind of a recycled holder.
            holder.itemView.tag = i
        }
    }

    override fun onClick(view: View?) {
        val index = view?.tag as Int
        mListener?.onStatusSelected(items[index].stateCode,items[index].code,items[index].cn,items[index].en )
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // The adapter is the shared click listener for all rows; a row is told apart only by its
        // tag.
        val viewHolder = PrefixViewHolder(mContext, parent)
        viewHolder.itemView.setOnClickListener(this)
        return viewHolder
    }

}
