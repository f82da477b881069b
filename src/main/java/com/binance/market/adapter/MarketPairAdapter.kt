/*
 * Shows MarketPair rows in a RecyclerView and opens MarketDetailActivity for a tapped row.
 * setPairs replaces the backing list and sortPairs reorders it in place with one of the
 * comparators. Neither call tells the RecyclerView about the change unless sortPairs is called
 * with notifyChange true, so callers must refresh some other way. Each bound row stores its
 * position in the view tag, and the one shared click listener reads that tag to pick the pair.
 */
package com.binance.market.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.market.R
import com.binance.market.marketdetail.MarketDetailActivity
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.ui.MarketPairViewBinder
import com.binance.market.viewholder.ProductViewHolder
import com.binance.us.hydrogen.utils.ActivityUtils

class MarketPairAdapter constructor(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * The adapter owns this list. setPairs copies the elements in, so later changes to the
     * caller's list do not show here.
     */
    private val pairs: MutableList<MarketPair> = mutableListOf()
    /**
     * Extra bottom padding that is given only to the last row.
     */
    private val bottomPadding: Int =
        context.resources.getDimensionPixelOffset(R.dimen.dp_16)

    private val pairBinder = MarketPairViewBinder(context)

    // The sort order is not kept here; sorting is done by sortPairs.
    fun setSort(sort: String) {
    }

    /**
     * A null list leaves the current pairs untouched, while an empty list clears them.
     */
    fun setPairs(list: List<MarketPair>?) {
        if (list == null) return
        pairs.clear()
        pairs.addAll(list)
    }

    /**
     * A sort value of "asc" picks an ascending comparator and any other value picks a descending
     * one. A sortBy other than name, vol, price or chg leaves the order unchanged. Example: sortBy
     * "price" with sort "desc" puts a close of 3.5 before 2.0.
     */
    fun sortPairs(sortBy: String, sort: String, notifyChange: Boolean) {
        if (pairs.isNotEmpty()) {
            if (sort == "asc") {
                when (sortBy) {
                    "name" -> {
                        if (pairs.size > 1) {
                            pairs.sortWith(NameAscComparator())
                        }
                    }
                    "vol" -> {
                        if (pairs.size > 1) {
                            pairs.sortWith(VolumeAscComparator())
                        }
                    }
                    "price" -> {
                        if (pairs.size > 1) {
                            pairs.sortWith(PriceAscComparator())
                        }
                    }
                    "chg" -> {
                        if (pairs.size > 1) {
                            pairs.sortWith(ChangeAscComparator())
                        }
                    }
                }
            } else {
                when (sortBy) {
                    "name" -> {
                        if (pairs.size > 1) {
                            pairs.sortWith(NameDescComparator())
                        }
                    }
                    "vol" -> {
                        if (pairs.size > 1) {
                            pairs.sortWith(VolumeDescComparator())
                        }
                    }
                    "price" -> {
                        if (pairs.size > 1) {
                            pairs.sortWith(PriceDescComparator())
                        }
                    }
                    "chg" -> {
                        if (pairs.size > 1) {
                            pairs.sortWith(ChangeDescComparator())
                        }
                    }
                }
            }
        }

        // The refresh runs whenever notifyChange is true, even when no sorting happened.
        if (notifyChange) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = pairs.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPair(holder, position)
    }

    @SuppressLint("SetTextI18n")
    private fun bindPair(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ProductViewHolder
        val item: MarketPair = pairs[position]
        pairBinder.bind(vh.asset, vh.vol, vh.price, vh.percents, vh.chart, item)

        // With 5 items, only position 4 gets bottomPadding. The other rows are set back to 0
        // because a recycled view may still carry padding from an earlier last row.
        val paddingBottom = if (position == itemCount - 1) bottomPadding else 0
        vh.itemView.updatePaddingRelative(bottom = paddingBottom)

        // This is set on every bind, so a recycled view always carries its current position for
        // onClick.
        vh.itemView.tag = position
    }

    override fun onClick(view: View?) {
        // A null view, or one without an Int tag, makes this cast throw.
        val position = view?.tag as Int
        // Skips a stale tag that is left over after the list shrank without a rebind.
        if (position >= pairs.size) return
        // The constructor's context must be a BaseAppActivity, or this cast throws.
        val act = context as BaseAppActivity
        val intent = Intent(act, MarketDetailActivity::class.java)
        // The pair travels under the bundle_data key, so MarketPair must match one of putExtra's
        // Serializable or Parcelable overloads.
        intent.putExtra("bundle_data", pairs[position])
        ActivityUtils.startIntent(context, intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = ProductViewHolder(context, parent)
        // The adapter itself is the listener for all rows, and each row is told apart by its tag.
        holder.itemView.setOnClickListener(this)
        return holder
    }

}
