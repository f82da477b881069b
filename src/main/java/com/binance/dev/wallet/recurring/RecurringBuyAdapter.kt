/*
 * Lists recurring buys in a RecyclerView, always keeping a fixed "set up recurring purchase" row
 * at position 0 ahead of the beans. replaceItems puts a blank bean at the head so that items[i]
 * stays aligned with adapter position i. onBindViewHolder stores each row's position in the view
 * tag. The adapter is the one click listener for every row; onClick reads that tag back to find
 * the bean and pass both to clickListener.
 */
package com.binance.dev.wallet.recurring

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.RecurringBuyInfoBean
import java.util.Locale

class RecurringBuyAdapter(private val mContext: Context, private val clickListener: ((Int, RecurringBuyInfoBean) -> Unit)?)
  : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
  private var items = mutableListOf<RecurringBuyInfoBean>()
  
  fun replaceItems(result: List<RecurringBuyInfoBean>) {
    items.clear()
    // This placeholder bean is never displayed: row 0 is drawn from resources. It only shifts the
    // real beans to positions 1 and up.
    items.add(RecurringBuyInfoBean())
    items.addAll(result)
    notifyDataSetChanged()
  }
  
  /**
   * Returns the live list, placeholder included, so changes made through it are not followed by
   * any notify call.
   */
  fun getItems(): MutableList<RecurringBuyInfoBean> = items
  
  /**
   * Only the first bean with a matching id is removed. notifyDataSetChanged runs even when nothing
   * matched.
   */
  fun removeItem(recurringBuyId: String) {
    val item = items.find {
      it.recurringBuyId == recurringBuyId
    }
    item?.let {
      items.remove(it)
    }
    notifyDataSetChanged()
  }
  
  override fun getItemCount(): Int {
    return items.size
  }
  
  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
    // The bounds check lets a stale bind after the list shrank leave the row unchanged.
    if (holder is RecurringBuyViewHolder && i < items.size) {
      if (i == 0) {
        holder.typeText?.text = mContext.resources.getString(R.string.set_up_recurring_purchase)
        holder.imageView?.setImageResource(R.drawable.ic_recurring)
      } else {
        val bean = items[i]
        var amountStr = bean.amount
        // For example, baseCurrency "usd" gives "$" and runs the amount through
        // FormatUtils.formatString with 2. Baseline "btc" gives "BTC" with the amount unchanged,
        // so the label reads "BTC" + amount + " " + purchaseTypeName.
        var symbol =
            if (bean.baseCurrency.uppercase(Locale.US) == "USD") "$".also {
              amountStr = FormatUtils.formatString(amountStr, 2)
            }
            else bean.baseCurrency.uppercase(Locale.US)
        holder.typeText?.text = symbol + amountStr + " " + bean.purchaseTypeName
        
        holder.imageView?.setImageResource(R.drawable.ic_recurring_arrow)
      }
      
      // onClick reads this tag back as the index into items.
      holder.itemView.tag = i
    }
  }

  override fun onClick(v: View?) {
    v?.let {
      try {
        // Tapping row 0 passes index 0 and the blank placeholder bean. If the list shrank after
        // binding, the lookup throws, and the exception is only logged.
        clickListener?.invoke(it.tag as Int, items[it.tag as Int])
      } catch (e: IndexOutOfBoundsException) {
        AppLogger.logError(this::class.java.simpleName, e.toString())
      }
    }
  }


  override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
    val recurringBuyViewHolder =  RecurringBuyViewHolder(mContext, parent)
    recurringBuyViewHolder.itemView.setOnClickListener(this)
    return recurringBuyViewHolder
  }
  
}
