/*
 * Shows a list of coin states as wallet rows, each with a logo, a name and code line, and amounts,
 * and opens that coin's wallet detail screen on tap. updateItems replaces the whole list and
 * redraws every row. onCreateViewHolder gives every row the one shared click listener, and
 * onBindViewHolder stores the row's index in itemView.tag, which the listener later reads back.
 * Items that are not CoinState.CoinData are left unbound and do nothing when tapped.
 */
package com.binance.dev.activities.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.CoinState
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.imageloader.ImageLoaderOptions
import com.binance.imageloader.loadUrl
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator
import java.util.Locale

class HomeAdapter2(val context: Context, private val items: MutableList<CoinState> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The position comes from the tag written in onBindViewHolder, so a row must have been bound
     * before a tap can resolve to an item.
     */
    private val itemClickListener = View.OnClickListener {
        val position = it?.tag as Int
        // Guards against a tag from a row bound before updateItems shrank the list.
        if (position < items.size) {
            val item = items.get(position)
            val coinData = item as? CoinState.CoinData
            coinData?.toAsset()?.let {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity context or a tap throws.
                ActivityUtils.startIntent(context, ServiceLocator.getService(WalletNavigator::class.java).newWalletDetailIntent(context as Activity, it.asset))
            }
        }
    }

    private fun loadLogo(view: ImageView, url: String?) {
        // The same 100-unit size is used for both the placeholder and the loaded image.
        val size = ImageLoaderOptions.ImageSize(100f, 100f, 100f, 100f)
        val logoUrl = url ?: ""
        val imageOptions = ImageLoaderOptions(
            placeholder = ImageLoaderOptions.ImagePlaceholder(R.drawable.ic_place_holde_black,
                size),
            imageSize = size
        )
        view.loadUrl(logoUrl, imageOptions)
    }

    private fun bindFundInfo(
        fundName: TextView?,
        fundCode: TextView?,
        asset: String,
        desc: String
    ) {
        fundName?.text = context.resources.getString(
            R.string.format_brackets, asset
        )
        // Locale.US keeps uppercasing independent of the device locale; under Turkish, for
        // example, "i" would otherwise become a dotted capital.
        fundCode?.text = desc.uppercase(Locale.US)
    }

    @SuppressLint("SetTextI18n")
    fun bindAmounts(
        fundsTv: TextView?,
        fundsInUsdTv: TextView?,
        assetCode: String,
        totalAmount: String,
        usdAmount: String,
        isLegalMoney: Boolean,
        precision: Int?
    ) {
        // Rows are recycled and an earlier bind may have set GONE, so both views are made visible
        // again before the rules below hide one.
        fundsTv?.visibility = View.VISIBLE
        fundsInUsdTv?.visibility = View.VISIBLE

        // An explicit precision wins: assetDigit "4" gives 4. With no digit, "USD" gives 2 and any
        // other code gives 8.
        val symbolPrecision = precision ?: if (assetCode == "USD") {
            2
        } else {
            8
        }
        // Commas become dots before parsing, so "0,00" turns into "0.00", parses to 0.0 and shows
        // as "0"; a non-zero value is formatted to symbolPrecision digits.
        val assetText = totalAmount.replace(",", ".").let {
            if (it.isEmpty() || it.toDoubleOrZero() == 0.0) {
                "0"
            } else {
                FormatUtils.instance.formatString(it, symbolPrecision)
            }
        }
        // The USD value always uses 2 digits, whatever the asset's precision.
        val usdtText = usdAmount.replace(",", ".").let {
            if (it.isEmpty() || it.toDoubleOrZero() == 0.0) {
                "0"
            } else {
                FormatUtils.instance.formatString(it, 2)
            }
        }
        // With isLegalMoney set, the main text shows the "$"-prefixed USD value and the USD line is
        // hidden. Otherwise the main text shows the asset amount without trailing zeros.
        if (isLegalMoney) {
            fundsInUsdTv?.visibility = View.GONE
            fundsTv?.text = "$$usdtText"
        } else {
            fundsTv?.text = FormatUtils.instance.stripTrailingZerosFormatted(assetText)

            // A zero USD value hides the secondary line instead of showing "$0".
            if (usdtText == "0") {
                fundsInUsdTv?.visibility = View.GONE
            } else {
                fundsInUsdTv?.visibility = View.VISIBLE
                fundsInUsdTv?.text = "$$usdtText"
            }
        }
    }

    /**
     * Looks up its five child views once, when the row is inflated, so binds reuse them.
     */
    inner class WalletCoinViewHolder(context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.viewholder_item_wallet_coin_item, parent) {
        val logoView = itemView.findViewById<ImageView>(R.id.logo)
        val fundNameView = itemView.findViewById<TextView>(R.id.fund_name)
        val fundCodeView = itemView.findViewById<TextView>(R.id.fund_code)
        val fundAmountView = itemView.findViewById<TextView>(R.id.fund_amount)
        val fundsInUsdView = itemView.findViewById<TextView>(R.id.funds_in_usd)
    }

    fun updateItems(list: List<CoinState>) {
        this.items.clear()
        this.items.addAll(list)
        // Every row is redrawn, because no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        if (index < items.size) {
            val item = items[index]
            val h = holder as? WalletCoinViewHolder
            val coinData = item as? CoinState.CoinData
            if (h != null && coinData != null) {
                loadLogo(h.logoView, coinData.logoUrl)
                bindFundInfo(
                    h.fundNameView, h.fundCodeView,
                    coinData.assetName, coinData.assetCode
                )
                bindAmounts(
                    h.fundAmountView, h.fundsInUsdView,
                    coinData.assetCode,
                    coinData.totalAmount, coinData.totalUSDAmount,
                    coinData.isLegalMoney,coinData.assetDigit.toIntOrNull()
                )
                // This index is what itemClickListener reads on tap; it is only set for rows that
                // were fully bound.
                h.itemView.tag = index
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = WalletCoinViewHolder(context, parent)
        viewHolder.itemView.setOnClickListener(itemClickListener)
        return viewHolder
    }
}
