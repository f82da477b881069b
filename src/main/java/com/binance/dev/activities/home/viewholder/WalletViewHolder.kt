/*
 * Renders a divider-separated vertical coin list from HomeViewModel's view state under a wallet
 * title, and hides the whole item when that list is null or empty. The view model is scoped to the
 * parent fragment, so holders from the same fragment share it. Construction also calls
 * registerEvents, which, behind the initialized flag, calls releaseViewModel for CoinListLiveData
 * and clearViewModel for two other launcher live-data classes.
 */
package com.binance.dev.activities.home.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.HomeViewModel
import com.binance.dev.activities.home.adapter.HomeAdapter2
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.viewmodel.releaseViewModel
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData

/**
 * Wallet overview section. Its observer is bound to the fragment's view lifecycle.
 */
class WalletViewHolder(parentFragment: Fragment, parent: ViewGroup) : InflatedViewHolder(parentFragment.context!!, R.layout.viewholder_home_fragment_container_wallet, parent) {

    private val viewModel: HomeViewModel
    private val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.rvDataList)

    private var adapter: HomeAdapter2? = null

    /**
     * This starts false, so the registerEvents call in init always runs its body.
     */
    private var initialized = false

    init {
        viewModel = ViewModelProvider(parentFragment).get(HomeViewModel::class.java)

        titleView.text = AppInfo.instance.getString2(R.string.home_wallet_overview)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)

        // The divider uses a grey_800 fill, a height from DensityUtil.dp with 1f, and the dp_16
        // dimension in pixels as its horizontal inset.
        val dividerDrawable = ColorDrawable(AppInfo.instance.getColor(R.color.grey_800))
        val dividerHeight = DensityUtil.dp(itemView.context, 1f)
        val dividerPaddingHorizontal = parentFragment.resources.getDimensionPixelOffset(R.dimen.dp_16)

        val decoration = DividerItemDecoration2(dividerDrawable, dividerHeight, dividerPaddingHorizontal)
        decoration.setDrawLastDivider(false) // Do not draw divider for the last item
        recyclerView.addItemDecoration(decoration)

        adapter = HomeAdapter2(itemView.context)
        recyclerView.adapter = adapter

        viewModel.viewState.observe(parentFragment.viewLifecycleOwner, Observer {
            // The adapter is updated even while the item is hidden, with a new copy made by
            // toList.
            itemView.visibility = if (it.coinsList.isNullOrEmpty()) View.GONE else View.VISIBLE
            adapter?.updateItems(it.coinsList.toList())
        })

        registerEvents()
    }

    // Runs once until setInitialized(false) is called
    fun registerEvents() {
        if (!initialized) {
            releaseViewModel(CoinListLiveData::class.java)
            clearViewModel(UserDetailsLiveData::class.java)
            clearViewModel(AssetOverviewLiveData::class.java)
            // The flag is set only after the three calls, so if one throws it stays false and the
            // next registerEvents repeats them.
            initialized = true
        }
    }

    /**
     * true suppresses later registerEvents calls, and false lets the next call repeat them.
     */
    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }
}
