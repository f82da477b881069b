/*
 * Shows the wallet list, which mixes asset rows, category headers and a footer; getItemViewType
 * picks the row type for each item and onCreateViewHolder builds it. Click listeners are attached
 * once per holder and find their target through view tags written in onBindViewHolder: the adapter
 * position for asset rows and the category for sort icons. setItems replaces the whole list and
 * the hide-balance flag together. Clicks are forwarded to the three optional listeners.
 */
package com.binance.dev.wallet.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.R
import com.binance.launcher.sdk.pojo.Asset

class CoinListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var coinClickListener: OnCoinClickListener? = null
    var categoryClickListener: OnCategoryClickListener? = null
    var itemClickListener: View.OnClickListener? = null

    private val items = mutableListOf<WalletCoinViewItem>()
    private val coinDisplayHelper = CoinDisplayHelper(context)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // These numbers must match the branches of onCreateViewHolder: 0 builds a CoinViewHolder,
        // 1 a CategoryViewHolder, and 2 falls through to the footer.
        return when (items[position]) {
            is WalletCoinViewItem.AssetItem -> 0
            is WalletCoinViewItem.CoinCategoryViewItem -> 1
            is WalletCoinViewItem.Empty -> 2
        }
    }

    fun setItems(
        list: List<WalletCoinViewItem>,
        hideBalance: Boolean,
    ) {
        // Set before notifyDataSetChanged so every rebound row, including each sort icon's
        // visibility, uses the new flag.
        coinDisplayHelper.hideBalance = hideBalance
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < items.size) {
            val item = items[position]
            // Each branch needs both the holder type and the item type to match; any other pair,
            // including the footer, binds nothing.
            when {
                holder is CoinViewHolder && item is WalletCoinViewItem.AssetItem -> {
                    // Bind views here
                    coinDisplayHelper.apply {
                        loadLogo(holder.logo, item.logoUrl)
                        bindFundName(holder.fundName, holder.fundCode, item.assetName, item.assetCode)
                        val digit = item.assetDigit.toIntOrNull()
                        bindAmounts(
                            totalView = holder.fundAmount,
                            usdView = holder.fundsInUsd,
                            assetCode = item.assetCode,
                            totalAmount = item.totalAmount,
                            usdAmount = item.totalUsdAmount,
                            usdOnly = item.isLegalMoney,
                            digits = digit
                        )
                    }
                    // Read by coinItemClick; because setItems always calls notifyDataSetChanged,
                    // visible rows are rebound and the tag follows the current list.
                    holder.itemView.tag = position
                }
                holder is CategoryViewHolder && item is WalletCoinViewItem.CoinCategoryViewItem -> {
                    // Bind views here
                    when (item.coinCategory) {
                        WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory.FIAT -> context.getString(R.string.fiat_category_name)
                        WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory.CRYPTO -> context.getString(R.string.crypto_category_name)
                    }.let { holder.categoryName?.text = it }
                    // The sort icon stays INVISIBLE, keeping its space, unless the category is
                    // selected and balances are shown.
                    holder.sortIcon?.visibility =
                        if (item.isSelected && !coinDisplayHelper.hideBalance) View.VISIBLE else View.INVISIBLE
                    holder.sortIcon?.tag = item.coinCategory
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            0 -> CoinViewHolder(context, parent).apply { itemView.setOnClickListener(coinItemClick) }
            1 -> CategoryViewHolder(context, parent).apply { sortIcon?.setOnClickListener(categoryItemClick) }
            else -> FooterViewHolder(context, parent).apply { addCoin?.setOnClickListener(footerItemClick) }
        }
        return view
    }

    /**
     * Property initializers run at construction, so these shared listeners exist before any
     * onCreateViewHolder call attaches them. The position is checked against items.size, and only
     * asset items reach coinClickListener.
     */
    private val coinItemClick = View.OnClickListener {
        val position = it?.tag as Int
        if (position < items.size) {
            val item = items[position] as? WalletCoinViewItem.AssetItem
            item?.toAsset()?.let { asset ->
                coinClickListener?.onCoinClick(asset)
            }
        }
    }

    private val categoryItemClick = View.OnClickListener {
        // A missing tag or one that is not a category is ignored.
        val category = it?.tag as? WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory
        if (category != null) {
            categoryClickListener?.onCategoryClick(category)
        }
    }

    private val footerItemClick = View.OnClickListener {
        // Passes the clicked add_coin view itself to itemClickListener.
        itemClickListener?.onClick(it)
    }

    interface OnCoinClickListener {
        fun onCoinClick(asset: Asset)
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(category: WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory)
    }
}
