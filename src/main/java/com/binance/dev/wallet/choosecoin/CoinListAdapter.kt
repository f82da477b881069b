package com.binance.dev.wallet.choosecoin

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.main.CoinDisplayHelper
import com.binance.dev.wallet.main.CoinViewHolder
import com.binance.dev.wallet.main.WalletCoinViewItem.AssetItem
import java.util.LinkedList

/**
 * One adapter instance handles clicks for every row and finds the row through the index stored in
 * itemView.tag.
 */
class CoinListAdapter constructor(private val context: Context, private val action: Int)
  : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
  private val coins = mutableListOf<AssetItem>()
  private val itemBinder = CoinDisplayHelper(context)

  private var listener: OnCoinSelectedListener? = null

  internal class CoinNameComparator : Comparator<AssetItem> {
    override fun compare(first: AssetItem, second: AssetItem): Int {
      // Compares the whole assetCode, so "BNB" sorts before "BTC".
      return compareValues(first.assetCode, second.assetCode)
    }
  }

  /**
   * Legal-money coins are sorted and then pushed to the front one at a time with addFirst, last first,
   * so they keep their order: [BTC, ETH] ends as [BTC, ETH, …].
   */
  private fun prioritizeSelected(input: List<AssetItem>): LinkedList<AssetItem> {
    // Move legal-money coins to the front of the list.
    val selected = input.filter { it.isLegalMoney }.toMutableList()
    if (selected.size > 1) {
      selected.sortWith(CoinNameComparator())
    }
    val listOfAll = LinkedList(input)
    for (item in selected.asReversed()) {
      listOfAll.remove(item)
      listOfAll.addFirst(item)
    }
    return listOfAll
  }

  fun setCoins(listCoins: List<AssetItem>) {
    coins.clear()
    coins.addAll(prioritizeSelected(listCoins))
    notifyDataSetChanged()
  }

  fun setOnCoinSelectedListener(listener: OnCoinSelectedListener) {
    this.listener = listener
  }

  override fun getItemCount(): Int {
    return coins.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
    if (holder is CoinViewHolder && coins.size > i) {
      val coin = coins[i]
      itemBinder.loadLogo(holder.logo, coin.logoUrl)
      itemBinder.bindFundName(holder.fundName, holder.fundCode, coin.assetName, coin.assetCode)
      if (action == 1) {
        val precision = coin.assetDigit.toIntOrNull()
        itemBinder.bindAmounts(holder.fundAmount, holder.fundsInUsd, coin.assetCode,
            coin.totalAmount, coin.totalUsdAmount, coin.isLegalMoney, precision)
      } else {
        holder.fundAmount?.visibility = View.GONE
        holder.fundsInUsd?.visibility = View.GONE
      }
      // Rows that cannot be chosen show the suspend view and hide the amounts. Other actions leave
      // suspend as the recycled holder had it.
      when (action) {
        1 -> {
          if (coin.isEnableWithdraw) {
            holder.suspend?.visibility = View.GONE
          } else {
            holder.suspend?.visibility = View.VISIBLE
            holder.fundAmount?.visibility = View.GONE
            holder.fundsInUsd?.visibility = View.GONE
          }
        }
        2, 3 -> {
          if (coin.isEnableCharge) {
            holder.suspend?.visibility = View.GONE
          } else {
            holder.suspend?.visibility = View.VISIBLE
            holder.fundAmount?.visibility = View.GONE
            holder.fundsInUsd?.visibility = View.GONE
          }
        }
      }
      // onClick reads this index. notifyDataSetChanged rebinds every row, so the indexes match the
      // new list.
      holder.itemView.tag = i
    }
  }

  override fun onClick(v: View?) {
    val position = v?.tag as Int
    // Action 1 accepts only withdrawable coins, and actions 2 and 3 only chargeable ones, which are the
    // rows shown without suspend. The cast throws if the view has no index tag.
    if (position < coins.size && (action != 1
            || coins[position].isEnableWithdraw)) {
      if (action == 3
          || action == 2) {
        if (!coins[position].isEnableCharge) {
          return
        }
      }
      listener?.onCoinSelected(coins[position])
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
    return CoinViewHolder(context, parent).also {
      it.itemView.setOnClickListener(this)
    }
  }

  interface OnCoinSelectedListener {
    fun onCoinSelected(coinInfo: AssetItem)
  }

}
