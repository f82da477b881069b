/*
 * Shows country entries in a RecyclerView, each row with a region name and a mobile code, and
 * reports the tapped row's fields to a registered listener. The caller replaces the whole list
 * through setItems and must call notifyDataSetChanged itself, because setItems only swaps the
 * reference. On bind, each row's view stores its position in its tag. The adapter is the click
 * listener for every row, so onClick reads that tag back to find the item. getSectionLetter gives
 * the first letter of an item's English name, which the activity matches against the side index.
 */
package com.binance.launcher.sdk.region

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.launcher.sdk.pojo.CountryCode
import java.util.Locale

class PrefixAdapter(
    private val context: Context,
    private val language: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Replaced by reference in setItems; this class never copies or changes the list.
     */
    private var items: List<CountryCode> = ArrayList()
    private var listener: PrefixSelectListener? = null

    interface PrefixSelectListener {
        fun onPrefixSelected(code: String, mobileCode: String, cn: String, en: String)
    }

    fun getItems(): List<CountryCode> {
        return items
    }

    fun setItems(items: List<CountryCode>) {
        this.items = items
    }

    fun setListener(listener: PrefixSelectListener) {
        this.listener = listener
    }

    /**
     * Returns null outside 0 until size, so a position of -1 yields no letter; for an item whose
     * en is "Austria" it returns "A".
     */
    fun getSectionLetter(pos: Int): String? = if (pos < items.size && pos >= 0) items[pos].en[0].toString() else null


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Rows at positions past the current list are left as they are.
        if (holder is PrefixViewHolder && position < items.size) {
            if (language == Locale.SIMPLIFIED_CHINESE.language) {
                holder.getRegionView().text = items[position].en
            } else {
                holder.getRegionView().text = items[position].en
            }
            holder.getPrefixView().text = items[position].mobileCode
            // onClick reads this tag to map the tapped view back to its index.
            holder.itemView.tag = position
        }
    }

    override fun onClick(view: View?) {
        val index = view?.tag as Int
        listener?.run {
            onPrefixSelected(
                items[index].code,
                items[index].mobileCode,
                items[index].cn,
                items[index].en
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PrefixViewHolder(
            context,
            parent
        ).apply {
            // One adapter instance handles clicks for every row it creates.
            itemView.setOnClickListener(this@PrefixAdapter)
        }
    }
}
