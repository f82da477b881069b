/*
 * Shows top gainers followed by top losers in one horizontal row, taken from the market view
 * model's pairs. Each market-data update either hides the item or stores a copy of the pairs and
 * calls refresh. refresh selects the top N for each side with bounded TreeMaps, and setLimits
 * recomputes from the last stored pairs.
 */
package com.binance.dev.activities.home.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.adapter.TopGainersAdapter
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.NumericUtils
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.viewmodel.MarketViewModel
import java.util.TreeMap

class TopGainersViewHolder(parentFragment: Fragment, parent: ViewGroup) : InflatedViewHolder(parentFragment.context!!, R.layout.viewholder_home_fragment_container_top, parent) {

    private val viewModel: MarketViewModel
    private val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.rvDataList)
    private var adapter: TopGainersAdapter? = null
    private var pairs: List<MarketPair> = ArrayList()
    private var gainersLimit = 5
    private var losersLimit = 5

    /**
     * The gainers map sorts descending and the losers map ascending, so each lastKey is the
     * weakest entry kept. Pairs with equal change compare as 0, so they share one key and only the
     * first one met stays.
     */
    private val gainersMap: TreeMap<MarketPair, Boolean> = TreeMap(ChangeDescComparator())
    private val losersMap: TreeMap<MarketPair, Boolean> = TreeMap(ChangeAscComparator())

    init {
        viewModel = ViewModelProvider(parentFragment).get(MarketViewModel::class.java)

        titleView.text = AppInfo.instance.getString2(R.string.home_top_gainers_losers)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

        adapter = TopGainersAdapter(itemView.context)
        recyclerView.adapter = adapter

        viewModel.getMarketData().observe(parentFragment.viewLifecycleOwner, Observer {
            val data = it?.pairs
            // When there are no pairs, the whole item is hidden and the previous pairs and adapter
            // contents are kept.
            if (data != null && data.size > 0 && adapter != null) {
                itemView.visibility = View.VISIBLE

                pairs = data.toList()
                refresh()
            } else {
                itemView.visibility = View.GONE
            }
        })
    }

    /**
     * Builds both selections in one pass. With limit 2 and changes 3, 1, 5: gainers go {3}, then
     * {3,1}, then 5 beats the weakest, 1, giving {5,3}. Losers stay {1,3}, since 5 is not below 3.
     */
    private fun refresh() {
        gainersMap.clear()
        losersMap.clear()

        for (p in pairs) {
            if (gainersMap.size < gainersLimit) {
                gainersMap[p] = true
            } else {
                val change = NumericUtils.instance.toDoubleOrZero(p.changePercent)
                val leastChange = NumericUtils.instance.toDoubleOrZero(gainersMap.lastKey().changePercent)
                // The test is strictly greater, so a pair that ties the weakest kept change does
                // not replace it.
                if (change > leastChange) {
                    gainersMap.remove(gainersMap.lastKey())
                    gainersMap[p] = true
                }
            }

            if (losersMap.size < losersLimit) {
                losersMap[p] = true
            } else {
                val change = NumericUtils.instance.toDoubleOrZero(p.changePercent)
                val biggestChange = NumericUtils.instance.toDoubleOrZero(losersMap.lastKey().changePercent)
                if (change < biggestChange) {
                    losersMap.remove(losersMap.lastKey())
                    losersMap[p] = true
                }
            }
        }

        // Gainers come first, highest first, then losers, lowest first. With fewer pairs than a
        // limit, the same pair can appear in both parts.
        val gainList = ArrayList<MarketPair>()
        gainList.addAll(gainersMap.keys.toList())
        gainList.addAll(losersMap.keys.toList())
        adapter?.topPairs = gainList
        adapter?.notifyDataSetChanged()
    }

    /**
     * Both limits must be at least 1 once pairs is non-empty. A zero or negative limit makes
     * refresh call lastKey() on an empty map, which throws NoSuchElementException.
     */
    fun setLimits(gainers: Int, losers: Int) {
        gainersLimit = gainers
        losersLimit = losers

        refresh()
    }
}
