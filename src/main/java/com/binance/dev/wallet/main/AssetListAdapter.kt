/*
 * Shows each asset as a row with logo, name, code, USD value and a switch, and reports switch
 * flips through switchListener. submitAssets replaces the whole list from a map of item to enabled
 * state and rebinds every row. onBindViewHolder passes display work to a private CoinDisplayHelper
 * and the switch to bindSwitch, which locks assets with a non-zero balance in the on position.
 */
package com.binance.dev.wallet.main

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.extensions.toDoubleOrZero

class AssetListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnAssetSwitchListener {
        fun onSwitch(assetCode: String, checked: Boolean)
    }

    var switchListener: OnAssetSwitchListener? = null

    /**
     * Pairs of item and its current switch state, in the iteration order of the map given to
     * submitAssets.
     */
    private val assetItems: MutableList<Pair<WalletCoinViewItem.AssetItem, Boolean>> = mutableListOf()
    private val coinDisplayHelper = CoinDisplayHelper(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AssetViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AssetViewHolder) {
            val (item, isEnabled) = assetItems[position]
            val digit = item.assetDigit.toIntOrNull()
            // A comma decimal separator becomes a dot before parsing, so "0,5" reads as 0.5,
            // counts as non-zero, and the switch is locked on.
            val amountFormat = if (item.totalAmount.contains(",")) item.totalAmount.replace(",", ".")
            else item.totalAmount
            val isCanDisable = amountFormat.isNotEmpty() && amountFormat.toDoubleOrZero() != 0.0

            val view = holder
            coinDisplayHelper.apply {
                loadLogo(view.logo, item.logoUrl)
                bindFundName(view.fundName, view.fundCode, item.assetName, item.assetCode)
                // Only the USD view is passed, so no total text is written; this adapter never
                // sets hideBalance, so the USD line shows unless the asset is legal money or its
                // USD value is empty or zero.
                bindAmounts(
                    usdView = view.fundsInUsd,
                    usdAmount = item.totalUsdAmount,
                    usdOnly = item.isLegalMoney,
                    digits = digit
                )
            }

            view.switchBtn?.let { sw ->
                bindSwitch(sw, isEnabled, item.assetCode,  isCanDisable)
            }
        }
    }


    private fun bindSwitch(
        sw: SwitchCompat,
        isEnabled: Boolean,
        assetCode: String,
        isCanDisable: Boolean,
    ) {
        // Cleared first because holders are recycled: setting isChecked with the previous row's
        // listener still attached would report a flip for the wrong asset.
        sw.setOnCheckedChangeListener(null)
        // An asset holding a non-zero balance stays checked and cannot be switched off
        if (isCanDisable) {
            sw.isChecked = true
            sw.isEnabled = false
        } else {
            sw.isChecked = isEnabled
            sw.isEnabled = true
            sw.setOnCheckedChangeListener { _, isChecked ->
                switchListener?.onSwitch(assetCode, isChecked)
            }
        }

    }

    override fun getItemCount() = assetItems.size

    fun submitAssets(assets: Map<WalletCoinViewItem.AssetItem, Boolean>) {
        assetItems.clear()
        assetItems.addAll(assets.toList())
        notifyDataSetChanged()
    }
}
