/*
 * Shows the user's favourite trading pairs on the home screen, or an empty placeholder when there
 * are none. The init block sets the title and a vertical list with a 1dp grey divider, and it
 * wires the add-favourites button to open the markets screen when the host is MainActivity. It
 * then sets the search query on a MarketViewModel scoped to the parent fragment and observes the
 * filtered markets. Each emitted state goes to processIncomingState, which switches between the
 * list and the empty container and passes the pairs to the adapter.
 */
package com.binance.dev.activities.home.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.adapter.FavoriteProductAdapter
import com.binance.dev.base.common.AppState
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.activities.main.MainActivity
import com.binance.market.sdk.state.MarketViewState
import com.binance.market.sdk.viewmodel.MarketViewModel

/**
 * 首页收藏夹ViewHolder
 */
class FavoriteProductViewHolder(parentFragment: Fragment, parent: ViewGroup) :
	InflatedViewHolder(
		parentFragment.context!!,
		R.layout.viewholder_home_fragment_container_favor,
		parent
	) {
	/**
	 * This instance belongs to the parent fragment. The search query set below therefore applies
	 * to every user of this MarketViewModel in that fragment.
	 */
	private var marketViewModel =
		ViewModelProvider(parentFragment).get(MarketViewModel::class.java)

	private val marketObserver by lazy {
		Observer<MarketViewState> { processIncomingState(it) }
	}

	private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
	private val listView: RecyclerView = itemView.findViewById(R.id.rvDataList)
	private val addFavoritesView: TextView = itemView.findViewById(R.id.tvAddFavorites)
	private val emptyContainer: RelativeLayout = itemView.findViewById(R.id.emptyContainer)

	/**
	 * This is the query string passed to setSearchQuery so that the filtered markets hold the
	 * favourites category.
	 */
	private var category: String = "fav"
	private var adapter: FavoriteProductAdapter? = null

	init {
		titleView.text = AppInfo.getString2(R.string.home_favorites)
		listView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
		val divider = ColorDrawable(AppInfo.getColor(R.color.grey_800))
		val size = DensityUtil.dp(itemView.context, 1F)
		listView.addItemDecoration(DividerItemDecoration2(divider, size, 0))
		adapter = FavoriteProductAdapter(itemView.context)
		listView.adapter = adapter
		with(ViewClickUtil) {
			addFavoritesView.subscribeClickAction {
				// The jump to the markets screen happens only when the fragment's activity is a
				// MainActivity; on any other host the click does nothing.
				if (parentFragment.activity is MainActivity) {
					try {
						(parentFragment.activity!! as MainActivity).jumpToMarkets()
					} catch (e: ClassCastException) {

					}
				}
			}
		}
		// The query is set before the filtered markets are observed, so the first state delivered
		// already reflects this category.
		marketViewModel.setSearchQuery(category)
		marketViewModel.getFilteredMarkets().observe(parentFragment.viewLifecycleOwner) {
			processIncomingState(it)
		}
		// Observe data changes through MarketViewModel
		marketViewModel.getFilteredMarkets().observe(parentFragment.viewLifecycleOwner, marketObserver)
	}

	/**
	 * Null and empty pair lists are treated the same and show the empty container. Otherwise the
	 * pairs are copied into a List and given to the adapter, and the list is made visible.
	 */
	private fun processIncomingState(state: MarketViewState) {
		val displayed = state.filteredPairs
		if (displayed.isNullOrEmpty()) {
			listView.visibility = View.GONE
			emptyContainer.visibility = View.VISIBLE
		} else {
			listView.visibility = View.VISIBLE
			emptyContainer.visibility = View.GONE
			adapter?.updatePairs(displayed.toList())
		}
	}
}
