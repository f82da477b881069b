/*
 * Shows a list of coin-type strings, greying any text after the first space and ticking rows that
 * match filterText. A tap hands the entry's leading part to onCoinTypeSelected through a
 * CoinTypeClickListener made at bind time. Callers assign coinTypes and filterText directly, and
 * nothing here calls a notify method afterwards, so the caller must refresh the list for rows to
 * change.
 */
package com.binance.trade.internal.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.AppInfo
import com.binance.trade.internal.R

class CoinTypeAdapter(
    private val context: Context,
    val onCoinTypeSelected: ((String) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class CoinTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeText: TextView = view.findViewById(R.id.tvType)
        val selectedImage: ImageView = view.findViewById(R.id.imgSelected)
    }

    var filterText = ""
    /**
     * Replaced as a whole by callers; getItemCount and each bind read whichever list is current.
     */
    var coinTypes: List<String> = ArrayList()

    override fun getItemCount(): Int {
        return coinTypes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CoinTypeViewHolder).run {
            val coinType = coinTypes[position]
            // An entry with a space gets a grey span from that space to its end, so "BTC Bitcoin"
            // keeps "BTC" in the default colour and greys " Bitcoin", with the span starting at
            // index 3.
            if (coinType.contains(" ")) {
                typeText.text = SpannableString(coinTypes[position])
                    .apply {
                        setSpan(
                            ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_500)),
                            coinType.indexOf(" "),
                            coinType.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
            } else {
                // Entries without a space are shown plainly with no span.
                typeText.text = coinType
            }

            // The tick shows when filterText equals the whole entry, or the trimmed part before its
            // first space, ignoring case; "abc" ticks "ABC XYZ".
            selectedImage.isVisible = coinType.equals(filterText, ignoreCase = true)
                    || (coinType.contains(" ") && coinType.substring(0, coinType.indexOf(" ")).trim()
                .equals(filterText, ignoreCase = true))

            // A new listener is set on each bind and replaces the one left on the recycled view,
            // so a tap reports this row's entry.
            itemView.setOnClickListener(CoinTypeClickListener(coinType, this@CoinTypeAdapter))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_item_coin_type, parent, false)
        return CoinTypeViewHolder(rootView)
    }
}
