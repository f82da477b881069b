/*
 * Binds a list of selectable coins to RecyclerView rows, showing logo, code and name, and in mode
 * 1 also the free balance and its USD valuation. setCoins replaces the adapter's own list and
 * redraws every row. Each bind stores the asset code in the row's tag. The click handler reads
 * that tag when the row is tapped and forwards the code to the listener.
 */
package com.binance.ocbs.activity.coinselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.extensions.toIntOrZero
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.imageloader.ImageLoaderOptions
import com.binance.imageloader.ImageLoaderOptions.ImagePlaceholder
import com.binance.imageloader.ImageLoaderOptions.ImageSize
import com.binance.imageloader.loadUrl
import com.binance.ocbs.R
import com.binance.ocbs.data.repository.pojo.OcbsCoinToSelectBean

/**
 * mode is fixed for the adapter's lifetime: 1 shows the balance column, and any other value hides
 * it.
 */
class CoinSelectAdapter(private val mContext: Context, private val mode: Int) : RecyclerView.Adapter<CoinViewHolder>() {

    var listener: OnCoinClickListener? = null

    private val coins = mutableListOf<OcbsCoinToSelectBean>()

    override fun onBindViewHolder(holder: CoinViewHolder, position: Int) {
        val bean = coins[position]

        // The tag is read when the row is clicked, so a recycled row reports the coin it shows
        // now, not the coin it showed when it was first bound.
        holder.itemView.tag = bean.assetCode

        val size = ImageSize(100f, 100f, 100f, 100f)
        val imagePlaceholder = ImagePlaceholder(R.drawable.ic_place_holde_black, size)
        val imageLoaderOptions = ImageLoaderOptions(imagePlaceholder, imageSize = size)
        // Falls back to backupImageUrl when logoUrl is null or blank; if both are missing, an
        // empty string is passed.
        holder.logoView.loadUrl(
            if (bean.logoUrl.isNullOrBlank()) bean.backupImageUrl.orEmpty() else bean.logoUrl.orEmpty(),
            imageLoaderOptions
        )
        holder.codeView.text = bean.assetCode
        holder.nameView.text = bean.assetName

        // mode 1 shows the free balance and its USD valuation
        if (mode == 1) {
            holder.rightValueLayout.visibility = View.VISIBLE
            // A decimal comma becomes a dot so the value parses, e.g. "1,5" is read as 1.5.
            val amount = bean.freeAmount?.let {
                if (it.contains(",")) {
                    it.replace(",", ".")
                } else {
                    it
                }
            }
            // Null, empty or zero amounts show as "0", e.g. "0.00" gives 0.0 and so "0"; others
            // are formatted to bean.scale digits, or to 8 when scale is null.
            val amountFormatted =
                amount?.takeIf { it.isNotEmpty() && it.toDoubleOrZero() != 0.0 }?.let {
                    FormatUtils.instance.formatString(
                        it, bean.scale?.toIntOrZero() ?: 8
                    )
                } ?: 0.toString()
            // Trailing zeros are stripped from the formatted amount before the asset code is
            // appended.
            holder.amountView.text =
                FormatUtils.instance.stripTrailingZerosFormatted(amountFormatted) + " ${bean.assetCode}"

            val valuation = bean.freeUsdValue?.let {
                if (it.contains(",")) {
                    it.replace(",", ".")
                } else {
                    it
                }
            }
            // The valuation is always formatted to 2 digits; a missing or zero value shows as "0
            // USD".
            val valuationFormatted =
                valuation?.takeIf { it.isNotEmpty() && it.toDoubleOrZero() != 0.0 }?.let {
                    FormatUtils.instance.formatString(it, 2)
                } ?: 0.toString()

            holder.valuationView.text = "$valuationFormatted USD"
        } else {
            holder.rightValueLayout.visibility = View.GONE
        }

        ViewClickUtil.subscribeClick(holder.itemView) {
            // A null tag sends nothing to the listener.
            val code = holder.itemView.tag as String?
            code?.let {
                listener?.onCoinClick(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_ocbs_coin_select, parent, false)
        return CoinViewHolder(itemView)
    }

    /**
     * Copies the caller's items into the adapter's own list, so later changes to the caller's list
     * don't reach the rows until setCoins runs again.
     */
    fun setCoins(listCoins: List<OcbsCoinToSelectBean>) {
        coins.clear()
        coins.addAll(listCoins)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return coins.size
    }

    /**
     * Receives the asset code of the tapped row.
     */
    interface OnCoinClickListener {
        fun onCoinClick(code: String)
    }
}
