/*
 * Shows a list of CountryCode entries as CountrySelectViewHolder rows in a RecyclerView and
 * reports which entry the user tapped. Every created holder sends its clicks to the adapter
 * itself. Binding stores the row position in the itemView tag, and onClick reads that tag back to
 * pick the entry and pass its code, mobileCode, cn and en to the listener given to setListener.
 * Callers fill items directly.
 */
package com.binance.dev.payment.activity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.payment.activity.viewholder.CountrySelectViewHolder
import com.binance.launcher.sdk.pojo.CountryCode
import java.util.Locale

class CountryCodeAdapter(private val mContext: Context, private val mLanguage: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    var items: MutableList<CountryCode> = mutableListOf()
    private var mListener: OnCountrySelectedListener? = null

    interface OnCountrySelectedListener {
        fun onCountrySelected(code: String, mobileCode: String, cn: String, en: String)
    }

    /**
     * Gives null for any position outside 0 until items.size; otherwise gives the first character
     * of the entry's en name, e.g. "C" for "Canada".
     */
    fun getInitial(position: Int): String? {
        return if (position < items.size && position >= 0) {
            items[position].en.first().toString()
        } else {
            null
        }
    }

    fun setListener(listener: OnCountrySelectedListener?) {
        mListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is CountrySelectViewHolder && i < items.size) {
            if (mLanguage == Locale.SIMPLIFIED_CHINESE.language) {
                holder.regionView?.text = items[i].en
            } else {
                holder.regionView?.text = items[i].en
            }
            // onClick reads this tag back as the index, so it is set on every bind; a recycled
            // holder gets its new position here.
            holder.itemView.tag = i
        }
    }

    override fun onClick(view: View?) {
        val index = view?.tag as Int
        mListener?.onCountrySelected(items[index].code, items[index].mobileCode,items[index].cn,items[index].en )
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val viewHolder = CountrySelectViewHolder(mContext, parent)
        // All rows share this one listener, so the tag set in onBindViewHolder is the only thing
        // that tells rows apart.
        viewHolder.itemView.setOnClickListener(this)
        return viewHolder
    }

}
