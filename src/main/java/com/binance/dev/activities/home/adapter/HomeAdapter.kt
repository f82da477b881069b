/*
 * Builds the home screen list as a header at position 0, one row per active widget, and a trailing
 * row that calls addWidgetsAction when tapped. updateData drops inactive widgets, resets any held
 * open-order, account and wallet holders, and redraws everything, while updateHeader redraws only
 * row 0 and only when the header status changes. getItemViewType maps widget names to view types,
 * and onCreateViewHolder and onBindViewHolder branch on those types. Widget JSON for banners and
 * top gainers is parsed with Gson at bind time. The last-bound open-order, wallet and account
 * holders are kept so that updateData can reset them before the rebind it triggers.
 */
package com.binance.dev.activities.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.binance.datacentral.DataCentral
import com.binance.dev.R
import com.binance.dev.activities.home.HomeBannerData
import com.binance.dev.activities.home.HomeData
import com.binance.dev.activities.home.HomeTopData
import com.binance.dev.activities.home.HomeUserInfo
import com.binance.dev.activities.home.fragment.HomeScreenFragment
import com.binance.dev.activities.home.view.HomeHeaderAddPaymentView
import com.binance.dev.activities.home.view.HomeHeaderBuyView
import com.binance.dev.activities.home.view.HomeHeaderInfoView
import com.binance.dev.activities.home.view.HomeHeaderLoginView
import com.binance.dev.activities.home.view.HomeHeaderPlaceHolderView
import com.binance.dev.activities.home.view.HomeHeaderVerifyView
import com.binance.dev.activities.home.viewholder.AccountViewHolder
import com.binance.dev.activities.home.viewholder.BannerViewHolder
import com.binance.dev.activities.home.viewholder.FavoriteProductViewHolder
import com.binance.dev.activities.home.viewholder.OpenOrdersViewHolder
import com.binance.dev.activities.home.viewholder.TopGainersViewHolder
import com.binance.dev.activities.home.viewholder.WalletViewHolder
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.api.PersistedBooleanLiveData
import com.google.gson.Gson

class HomeAdapter(
    private val homeScreenFragment: HomeScreenFragment,
    private val addWidgetsAction: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * ITEM_TYPE_FALLBACK marks both the trailing add-widget row and any widget whose name is not
     * recognised; both get an AddWidgetViewHolder that calls addWidgetsAction when tapped.
     */
    companion object {
        const val ITEM_TYPE_FALLBACK = 200
        const val ITEM_TYPE_HEADER = 100
        const val ITEM_TYPE_BANNER = 101
        const val ITEM_TYPE_FAVORITE = 102
        const val ITEM_TYPE_GAINERS = 103
        const val ITEM_TYPE_OPEN_ORDERS = 104
        const val ITEM_TYPE_WALLET_OVERVIEW = 105
        const val ITEM_TYPE_ACCOUNT = 106
    }

    /**
     * Starts empty, so the list initially has two rows: the header and the add-widget row.
     */
    private var data = HomeData()
    /**
     * These three fields are set in onBindViewHolder and read by updateData.
     */
    private var openOrdersHolder: OpenOrdersViewHolder? = null
    private var walletOverviewHolder: WalletViewHolder? = null
    private var accountHolder: AccountViewHolder? = null

    fun updateData(data: HomeData) {
        // Removes widgets whose activity flag is false from the given list in place, so the
        // caller's HomeData is changed too and then becomes the adapter's own.
        val iterator = data.widgets.iterator()
        while (iterator.hasNext()) {
            if (!iterator.next().activity) {
                iterator.remove()
            }
        }
        this.data = data
        // Only holders kept from an earlier bind are reset, and only when their widget name is
        // still in the filtered list; this happens before notifyDataSetChanged rebinds them.
        for (item in data.widgets) {
            when (item.name) {
                "OPEN_ORDER" -> {
                    openOrdersHolder?.setLoaded(false)
                }
                "ACCOUNT_ACTIVITY" -> {
                    accountHolder?.setLoaded(false)
                }
                "WALLET_OVERVIEW" -> {
                    walletOverviewHolder?.setInitialized(false)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun updateHeader(data: HomeData) {
        // Only status is compared, so a header with the same status but other changed fields is
        // neither stored nor redrawn.
        if (data.header.status != this.data.header.status) {
            this.data.header = data.header
            // Row 0 is always the header.
            notifyItemChanged(0)
        }
    }

    inner class HomeHeaderViewHolder(private val context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.viewholder_home_header, parent, false)
    ) {
        /**
         * Last header bound to this holder, used to skip rebinding an equal one.
         */
        private var userInfo: HomeUserInfo? = null
        private val container: FrameLayout = itemView.findViewById(R.id.header_container)
        private var infoView: HomeHeaderInfoView? = null

        /**
         * While observed, each new user info value from the view model is pushed into the info
         * view.
         */
        private val userInfoObserver = Observer<HomeUserInfo> {
            infoView?.bind(it)
        }

        fun bindUserInfo(newUserInfo: HomeUserInfo?) {
            // Compared with equals, so binding an equal header leaves the current child view and
            // its state untouched.
            if (newUserInfo == userInfo) {
                return
            }

            // A null header changes no view but is still stored below, so the next non-null header
            // is shown even if it equals an older one.
            if (newUserInfo != null) {
                when (newUserInfo.status) {
                    "HAS_BALANCE" -> {
                        showInfoView()
                    }
                    "NOT_LOGIN" -> {
                        showLoginView()
                    }
                    "KYC_PASS_AND_HAS_PAY_METHOD" -> {
                        showBuyView()
                    }
                    "KYC_PASS_AND_NO_PAY_METHOD" -> {
                        showAddPaymentView()
                    }
                    "TWO_FA_ENABLE_AND_KCY_1_2_PASS",
                    "TWO_FA_ENABLE_AND_KYC_REVIEW",
                    "TWO_FA_ENABLE_AND_POA_REVIEW",
                    "TWO_FA_ENABLE_AND_NO_KYC",
                    "TWO_FA_DISABLE",
                    "TWO_FA_ENABLE_AND_NEED_POA" -> {
                        showVerifyView(newUserInfo.status)
                    }
                    else -> {
                        showPlaceholderView()
                    }
                }
            }

            userInfo = newUserInfo
        }

        /**
         * Each show method clears the container first, so the header holds one child view at a
         * time.
         */
        private fun showAddPaymentView() {
            container.removeAllViews()
            val view = HomeHeaderAddPaymentView(context)
            container.addView(view)
        }

        private fun showBuyView() {
            container.removeAllViews()
            val view = HomeHeaderBuyView(context)
            container.addView(view)
        }

        private fun showInfoView() {
            container.removeAllViews()
            // Created once per holder, so the observer is registered once, tied to the fragment's
            // view lifecycle.
            if (infoView == null) {
                // The callback writes the opposite of the current eyeOpen into the persisted flag
                // (eyeOpen true writes false), and writes nothing while the LiveData has no value
                // yet.
                infoView = HomeHeaderInfoView(context, homeScreenFragment) {
                    val userInfo = homeScreenFragment.getHomeViewModel().userInfoLiveData.value

                    if (userInfo != null) {
                        DataCentral.getDataCentral().getOrCreate(PersistedBooleanLiveData::class.java)?.value = !userInfo.eyeOpen
                    }
                }
                homeScreenFragment.getHomeViewModel().userInfoLiveData.observe(homeScreenFragment.viewLifecycleOwner, userInfoObserver)
            }
            // The same info view instance is re-added whenever the status returns to HAS_BALANCE.
            container.addView(infoView)
        }

        private fun showLoginView() {
            container.removeAllViews()
            val view = HomeHeaderLoginView(context)
            container.addView(view)
        }

        private fun showPlaceholderView() {
            container.removeAllViews()
            val view = HomeHeaderPlaceHolderView(context)
            container.addView(view)
        }

        private fun showVerifyView(status: String) {
            container.removeAllViews()
            val view = HomeHeaderVerifyView(context, status)
            container.addView(view)
        }
    }

    override fun getItemCount(): Int {
        // Adds two rows for the header and the add-widget row: with 3 widgets there are 5 rows,
        // where positions 1 to 3 are widgets and position 4 is the add row.
        return data.widgets.count() + 2
    }

    override fun getItemViewType(position: Int): Int {
        var itemType = ITEM_TYPE_FALLBACK
        when {
            position == 0 -> itemType = ITEM_TYPE_HEADER
            // The last position, one past the final widget, is the add-widget row.
            position == 1.plus(data.widgets.count())
                -> itemType = ITEM_TYPE_FALLBACK
            else -> {
                // Widget rows are offset by one for the header, so position 1 reads widgets[0].
                when (data.widgets[position - 1].name) {
                    "WHAT_IS_NEW" -> {
                        itemType = ITEM_TYPE_BANNER
                    }
                    "FAVORITES" -> {
                        itemType = ITEM_TYPE_FAVORITE
                    }
                    "TOP_GAINERS_LOSERS" -> {
                        itemType = ITEM_TYPE_GAINERS
                    }
                    "OPEN_ORDER" -> {
                        itemType = ITEM_TYPE_OPEN_ORDERS
                    }
                    "WALLET_OVERVIEW" -> {
                        itemType = ITEM_TYPE_WALLET_OVERVIEW
                    }
                    "ACCOUNT_ACTIVITY" -> {
                        itemType = ITEM_TYPE_ACCOUNT
                    }
                }
            }
        }
        return itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ITEM_TYPE_HEADER -> {
                (holder as HomeHeaderViewHolder).bindUserInfo(data.header)
            }
            ITEM_TYPE_BANNER -> {
                // Scans every widget for a WHAT_IS_NEW entry with non-empty data (name compared
                // ignoring case) and parses its JSON array; each match calls setBanners, so the
                // last match decides the banners shown.
                data.widgets.forEach {
                    if (it.name.equals("WHAT_IS_NEW", true) && it.data.isNotEmpty()) {
                        (holder as BannerViewHolder).setBanners(Gson().fromJson(it.data, Array<HomeBannerData>::class.java).toList())
                    }
                }
            }
            ITEM_TYPE_FAVORITE -> {
            }
            ITEM_TYPE_GAINERS -> {
                data.widgets.forEach {
                    if (it.name.equals("TOP_GAINERS_LOSERS", true) && it.data.isNotEmpty()) {
                        // The parsed gainers and losers counts are passed to the holder as its
                        // limits.
                        val topData = Gson().fromJson(it.data, HomeTopData::class.java)
                        (holder as TopGainersViewHolder).setLimits(topData.gainersCount, topData.losersCount)
                    }
                }
            }
            ITEM_TYPE_OPEN_ORDERS -> {
                // Kept so updateData can reset it before the next rebind calls loadOnce.
                openOrdersHolder = holder as OpenOrdersViewHolder
                openOrdersHolder!!.loadOnce()
            }
            ITEM_TYPE_WALLET_OVERVIEW -> {
                // Kept so updateData can call setInitialized(false) on it before registerEvents
                // runs again.
                walletOverviewHolder = holder as WalletViewHolder
                walletOverviewHolder!!.registerEvents()
            }
            ITEM_TYPE_ACCOUNT -> {
                // Kept so updateData can reset it before loadData runs again.
                accountHolder = holder as AccountViewHolder
                accountHolder!!.loadData()
            }
            ITEM_TYPE_FALLBACK -> {
                // The click action is subscribed on every bind of the add-widget row.
                with(ViewClickUtil) {
                    (holder as AddWidgetViewHolder).itemView.subscribeClickAction {
                        addWidgetsAction()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Header and banner holders take the parent's context, while the widget holders take
            // the fragment.
            ITEM_TYPE_HEADER -> HomeHeaderViewHolder(parent.context, parent)
            ITEM_TYPE_BANNER -> BannerViewHolder(parent.context, parent)
            ITEM_TYPE_FAVORITE -> FavoriteProductViewHolder(homeScreenFragment, parent)
            ITEM_TYPE_GAINERS -> TopGainersViewHolder(homeScreenFragment, parent)
            ITEM_TYPE_OPEN_ORDERS -> OpenOrdersViewHolder(homeScreenFragment, parent)
            ITEM_TYPE_WALLET_OVERVIEW -> WalletViewHolder(homeScreenFragment, parent)
            ITEM_TYPE_ACCOUNT -> AccountViewHolder(homeScreenFragment, parent)
            else -> AddWidgetViewHolder(parent.context, parent)
        }
    }
}
