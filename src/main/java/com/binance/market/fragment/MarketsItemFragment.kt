/*
 * Shows one market tab's trading pairs in a list, with a sort bar of four headers: name, volume,
 * price and change. The sort column and order live in two fields that the SortSettings getters
 * return; apply writes them, re-sorts the adapter and marks only the chosen header with an
 * ascending or descending icon. Header clicks save the choice in shared preferences, and setup
 * restores it except on the favorites tab. Each emission of the filtered markets replaces the
 * adapter's pairs, updates the empty state and applies the current sort again.
 */
package com.binance.market.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.storage.getMarketSort
import com.binance.dev.base.storage.getMarketSortBy
import com.binance.dev.base.storage.setMarketSort
import com.binance.dev.base.storage.setMarketSortBy
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.market.R
import com.binance.market.adapter.MarketPairAdapter
import com.binance.market.sdk.state.MarketViewState
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.market.sorting.SortSettings
import storage.prefs.SharedPreferenceManager
import java.util.Locale

class MarketsItemFragment : BaseViewModelFragment<MarketViewModel>(), SortSettings {

    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: MarketPairAdapter? = null

    /**
     * Filled by savePendingSort and cleared by flushPendingSort; both must be non-null for the
     * flush to apply anything.
     */
    private var pendingSort: String? = null
    private var pendingSortBy: String? = null
    private var sortNameView: TextView? = null
    private var sortVolView: TextView? = null
    private var sortPriceView: TextView? = null
    private var sortChgView: TextView? = null

    private var noDataTextView: TextView? = null
    private var emptyStateView: LinearLayout? = null

    override fun getViewModelClass(): Class<MarketViewModel>
        = MarketViewModel::class.java

    /**
     * The tab's tag comes from the arguments or saved state. It is used as the search query and as
     * the key for the favorites check, and while it is blank handleState ignores every emission.
     */
    private var marketTag: String = ""
    /**
     * Defaults of volume and descending hold until apply or the setters replace them.
     */
    private var sortBy: String = "vol"
    private var sort: String = "desc"

    // Applies a sort that was remembered by savePendingSort, then clears it.
    fun flushPendingSort() {
        val savedSort = pendingSort
        val savedSortBy = pendingSortBy
        if (savedSort != null && savedSortBy != null) {
            apply(savedSortBy, savedSort)
            pendingSort = null
            pendingSortBy = null
        }
    }

    /**
     * Captures the sort as it stands now, so a later flushPendingSort restores it even if apply
     * changed it in between.
     */
    fun savePendingSort() {
        pendingSort = defaultSortOrder
        pendingSortBy = sortField
    }

    fun setSort(sort: String) {
        this.sort = sort
    }

    fun setSortBy(sortBy: String) {
        this.sortBy = sortBy
    }

    override
    fun getLayoutId(): Int = R.layout.fragment_markets_item

    /**
     * Called with no arguments, it applies the current column and order again. This is how
     * handleState sorts freshly replaced pairs.
     */
    fun apply(sortBy: String = sortField, sort: String = defaultSortOrder) = apply(sortBy, sort, true)

    /**
     * The fields are set before sortPairs, so the getters passed to the adapter already return the
     * new values.
     */
    override fun apply(sortBy: String, sort: String, notifyAfter: Boolean) {
        setSortBy(sortBy)
        setSort(sort)
        adapter?.sortPairs(sortField, defaultSortOrder, notifyAfter)
        // Clearing all four headers first leaves exactly one selected. An unknown column leaves
        // all of them neutral.
        resetSortIcons()
        // Only "asc" gets the ascending icon; any other order string shows as descending.
        val ic = if (sort == "asc") R.drawable.ic_sort_asc else R.drawable.ic_sort_desc
        when (sortBy) {
            "name" -> sortNameView?.apply {
                isSelected = true
                setCompoundDrawablesWithIntrinsicBounds(0, 0, ic, 0)
            }

            "vol" -> sortVolView?.apply {
                isSelected = true
                setCompoundDrawablesWithIntrinsicBounds(0, 0, ic, 0)
            }

            "price" -> sortPriceView?.apply {
                isSelected = true
                setCompoundDrawablesWithIntrinsicBounds(0, 0, ic, 0)
            }

            "chg" -> sortChgView?.apply {
                isSelected = true
                setCompoundDrawablesWithIntrinsicBounds(0, 0, ic, 0)
            }
        }
    }

    override fun getDefaultSortOrder(): String
        = sort

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        // A tag found in the saved state replaces the one read from the arguments in onCreate.
        savedInstanceState?.getString("ARG_MARKET_TAG")?.let { marketTag = it }
        recyclerView = root.findViewById(R.id.recyclerView)
        val sortBar = root.findViewById<ConstraintLayout>(R.id.sortBar)
        sortNameView = root.findViewById(R.id.sortName)
        sortVolView = root.findViewById(R.id.sortVol)
        sortPriceView = root.findViewById(R.id.sortPrice)
        sortChgView = root.findViewById(R.id.sortChg)
        emptyStateView = root.findViewById(R.id.emptyStateView)
        noDataTextView = root.findViewById(R.id.noDataText)
        val motion = root.findViewById<MotionLayout>(R.id.motion_layout)

        layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView?.layoutManager = layoutManager
        // Turning off item animations means each re-sort and list replacement shows at once.
        recyclerView?.itemAnimator = null

        sortNameView?.setOnClickListener { toggleSort("name") }
        sortVolView?.setOnClickListener { toggleSort("vol") }
        sortPriceView?.setOnClickListener { toggleSort("price") }
        sortChgView?.setOnClickListener { toggleSort("chg") }

        adapter = MarketPairAdapter(requireContext())
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
            DividerItemDecoration2(
                ColorDrawable(ContextCompat.getColor(root.context, R.color.grey_800)),
                root.resources.getDimensionPixelSize(R.dimen.dp_1),
                0
            )
        )
        val storedSortBy = SharedPreferenceManager.getInstance().getMarketSortBy()
        val storedSort = SharedPreferenceManager.getInstance().getMarketSort()

        // Stored values are used only when both are non-empty. On the favorites tab they are
        // ignored, and the tab keeps its own fields.
        if (storedSortBy.isNotEmpty() && storedSort.isNotEmpty()) {
            if (!isFavorite) {
                apply(storedSortBy, storedSort)
            } else {
                apply()
            }
        } else {
            // When either stored value is empty, both are overwritten with this fragment's current
            // sort before it is applied.
            SharedPreferenceManager.getInstance().setMarketSortBy(sortField)
            SharedPreferenceManager.getInstance().setMarketSort(defaultSortOrder)
            apply()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("ARG_MARKET_TAG")?.let { marketTag = it }
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps the regular observer attached only while the fragment
        // is resumed.
        viewModel.getFilteredMarkets().removeObserver(marketDataObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.getFilteredMarkets().observe(viewLifecycleOwner, marketDataObserver)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The query must be set before observing, so the first emission is already filtered by
        // this tab's tag.
        viewModel.setSearchQuery(marketTag)
        viewModel.getFilteredMarkets().observe(viewLifecycleOwner, initMarketDataObserver)
    }

    override fun getSortField(): String
        = sortBy

    private fun updateEmptyState(isEmpty: Boolean) {
        emptyStateView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // The text is set even when the empty view is hidden. On the favorites tab it uses the
        // lowercased favorites label in place of the tag.
        noDataTextView?.text = getString(R.string.no_data_yet, marketName)
    }

    // Handles the first emission only, then detaches itself.
    private val initMarketDataObserver: Observer<MarketViewState> by lazy {
        Observer<MarketViewState> { state ->
            handleState(state)
            viewModel.getFilteredMarkets().removeObserver(initMarketDataObserver)
        }
    }

    private val marketDataObserver: Observer<MarketViewState> by lazy {
        Observer<MarketViewState> { state -> handleState(state) }
    }

    /**
     * The check ignores case, so "FAV" and "Fav" also count as favorites.
     */
    private val isFavorite get() = "fav".equals(marketTag, ignoreCase = true)

    /**
     * The name is computed once on first use, so a later change to marketTag does not change it.
     */
    private val marketName: String by lazy {
        if (isFavorite)
            getString(R.string.favorites).lowercase(Locale.US)
        else
            marketTag
    }

    private fun handleState(state: MarketViewState) {
        if (marketTag.isNotBlank()) {
            adapter?.setSort(marketTag)
            // The pairs are copied into a list before they are handed to the adapter and checked
            // for emptiness.
            val list = state.filteredPairs.toList()
            adapter?.setPairs(list)
            updateEmptyState(list.isEmpty())
            // The new pairs arrive unsorted relative to the bar, so the current sort is applied
            // again.
            apply()
        }
    }

    private fun resetSortIcons() {
        sortNameView?.apply {
            isSelected = false
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_neutral, 0)
        }
        sortVolView?.apply {
            isSelected = false
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_neutral, 0)
        }
        sortPriceView?.apply {
            isSelected = false
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_neutral, 0)
        }
        sortChgView?.apply {
            isSelected = false
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_neutral, 0)
        }
    }

    // Flips the stored sort order, stores the column and applies both.
    private fun toggleSort(sortBy: String) {
        val current = SharedPreferenceManager.getInstance().getMarketSort()
        // The order comes from the stored value rather than this fragment's field. "asc" becomes
        // "desc", while "desc", any other string or an empty value becomes "asc". The order flips
        // even when a different header is clicked, so after "asc" on volume, tapping price gives
        // "desc".
        val next = if (current.isNotEmpty()) {
            if (current == "asc") "desc" else "asc"
        } else "asc"
        SharedPreferenceManager.getInstance().setMarketSortBy(sortBy)
        SharedPreferenceManager.getInstance().setMarketSort(next)
        apply(sortBy, next)
    }
}
