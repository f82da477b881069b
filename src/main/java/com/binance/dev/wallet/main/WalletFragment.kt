/*
 * Shows the wallet screen: a header with the total USD balance and the daily change, a coin list,
 * and a floating bar that is shown or hidden as the header moves on screen. initViews binds the
 * views, wires every click and builds the list, then registers the fragment as a pre-draw
 * listener; initData observes the view model, and each view state drives renderTotalUsd,
 * renderDailyChange, renderCoinList and the float bar in that order. The balanceVisible field is
 * set from each state before rendering, so the renderers agree on whether amounts are masked. On
 * resume the fragment reloads the card state and consumes any pending wallet deep link.
 */
package com.binance.dev.wallet.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.card.api.CardJoinNavigator
import com.binance.card.api.CardStateBean
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.SystemBarUtils
import com.binance.dev.base.viewmodel.releaseViewModel
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.datacentral.DataCentral
import com.binance.dev.wallet.R
import com.binance.dev.wallet.api.PersistedBooleanLiveData
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.dev.wallet.balance.WalletDetailActivity
import com.binance.dev.wallet.choosecoin.ChooseFundsActivity
import com.binance.dev.wallet.dialog.WalletInstantTradeBottomDialog
import com.binance.dev.wallet.dialog.WalletSortBottomSheetDialog
import com.binance.dev.wallet.main.WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory
import com.binance.dev.wallet.view.WalletFloatBarView
import com.binance.dev.wallet.viewmodel.WalletViewModel
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator
import kotlin.math.abs

/**
 * Serves as its own pre-draw listener, so onPreDraw runs before each frame of usdValueView's view
 * tree from initScreenMetrics until onDestroyView.
 */
class WalletFragment : BaseAppFragment(), ViewTreeObserver.OnPreDrawListener {

    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var coinAdapter: CoinListAdapter? = null
    private var titleView: TextView? = null
    private var usdValueView: TextView? = null
    private var dailyChangeView: TextView? = null
    private var changeGroup: Group? = null
    private var fundsEyeView: ImageView? = null
    private var joinCardView:ImageView?=null

    /**
     * Read by the view-state observer and by onPreDraw, so initViews must assign it before either
     * one runs.
     */
    private lateinit var floatBarLayout: WalletFloatBarView

    private lateinit var fundHeaderLayout: LinearLayout
    private lateinit var ivOcbsEnter: ImageView


    private val trendColors = AppStyle()

    private val viewModel: WalletViewModel by viewModels()

    /**
     * Starts true and is overwritten from showBalances on every view state before anything is
     * drawn.
     */
    private var balanceVisible = true

    @SuppressLint("SetTextI18n")
    private fun renderTotalUsd(totalUSDValue: String?) {
        if (balanceVisible) {
            // Leaves the views untouched while the fragment has no context.
            appContext ?: return
            if (!TextUtils.isEmpty(totalUSDValue)) {
                // The non-null assertion holds because TextUtils.isEmpty returns true for null.
                val amount = totalUSDValue!!
                val usd =
                    FormatUtils.instance.formatString(amount, 2)
                usdValueView?.text = "$$usd"
            } else {
                usdValueView?.text = resources.getString(R.string.placeholder)
            }
            fundsEyeView?.setImageResource(R.drawable.ic_eye_open_vector)
        } else {
            fundsEyeView?.setImageResource(R.drawable.ic_eye_hide_vector)
            // The masked text still carries the dollar prefix, so the header keeps its shape.
            usdValueView?.text = "$${resources.getString(R.string.hide_balance)}"
        }

    }

    /**
     * Reads a field declared further down; it is set when the fragment is constructed, so the
     * value exists before the layout is inflated.
     */
    override fun getLayoutId(): Int = layoutId

    override fun initData(savedInstanceState: Bundle?) {
        // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is added again when the view is recreated.
        viewModel.viewState.observe(viewLifecycleOwner) {
            // Must precede the render calls, because renderTotalUsd and renderDailyChange read the
            // field, whereas renderCoinList takes showBalances as a parameter.
            balanceVisible = it.showBalances
            renderTotalUsd(it.totalUSDValue)
            renderDailyChange(it.dailyChangeAmount, it.dailyChangePercentage)
            renderCoinList(it.coinsList, it.showBalances)
            //更新floatbar
            floatBarLayout.bindState(it)
        }
        // Only ScrollToTopEvent is handled; any other event is ignored.
        viewModel.eventLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is WalletViewModel.ScrollToTopEvent -> {
                    recyclerView?.smoothScrollToPosition(0)
                }
            }
        }
        // Caches the state for the join-card click; the button is visible only when isOpen is
        // true, so a null state hides it.
        viewModel.cardState.observe(viewLifecycleOwner) {
            cardState = it
            joinCardView?.visibility = if (cardState?.isOpen==true) View.VISIBLE else View.GONE
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            handleThrowable(it)
        }
    }

    private var layoutId = R.layout.wallet_layout

    /**
     * Sets screenHeight to the status bar height and toolbarHeight to the toolbar dimension in
     * pixels; onPreDraw compares the header against their difference. The listener is registered
     * last, after both values exist and after initViews has bound usdValueView.
     */
    private fun initScreenMetrics() {
        val statusBarHeight = SystemBarUtils.instance.getStatusBarHeight(resources)
        screenHeight = statusBarHeight.toFloat()
        toolbarHeight =
            resources.getDimension(R.dimen.toolbar_height)
        usdValueView?.viewTreeObserver?.addOnPreDrawListener(this)
    }

    private fun setupTitle() {
        titleView?.visibility = View.VISIBLE
        titleView?.text = getString(R.string.string_title_wallet)
    }

    /**
     * Last header top seen by onPreDraw, starting at 0; an unchanged top skips all work.
     */
    private var headerTop = 0
    private var screenHeight = 0f
    private var toolbarHeight = 0f
    override fun initViews(root: View, savedInstanceState: Bundle?) {
        titleView = root.findViewById(R.id.toolbar_title)
        usdValueView = root.findViewById(R.id.usdValue)
        dailyChangeView = root.findViewById(R.id.dailyChange)
        changeGroup = root.findViewById(R.id.changeGroup)
        recyclerView = root.findViewById(R.id.recyclerView)
        fundsEyeView = root.findViewById(R.id.ivFundsEye)
        floatBarLayout = root.findViewById(R.id.float_layout)
        fundHeaderLayout = root.findViewById(R.id.fund_header)
        ivOcbsEnter = root.findViewById(R.id.iv_ocbs_enter)
        joinCardView = root.findViewById(R.id.join_card)
        setupTitle()
        // The deposit and transfer entries open the same launcher and differ only in the integer
        // they pass, 2 here and 1 below.
        val tvDeposit = root.findViewById<View>(R.id.ll_in)
        tvDeposit?.setOnClickListener {
            ChooseFundsActivity.Launcher.start(root.context, 2)
        }
        val tvTransfer = root.findViewById<View>(R.id.ll_out)
        tvTransfer?.setOnClickListener {
            ChooseFundsActivity.Launcher.start(
                root.context,
                1
            )
        }
        ivOcbsEnter.setOnClickListener {
            WalletInstantTradeBottomDialog()
                .show(childFragmentManager, "WalletInstantTradeBottomDialogTag")
        }
        joinCardView?.setOnClickListener {
            // Does nothing until the first card state has arrived.
            cardState?.let {
                 ServiceLocator.getService(CardJoinNavigator::class.java).openJoinCard(activity,it)
            }
        }

        // Writes the inverse of the current flag into the persisted boolean held by DataCentral.
        // The click itself neither changes balanceVisible nor redraws the view; both happen when
        // the next view state arrives.
        fundsEyeView?.setOnClickListener {
            val dataCentral = DataCentral.instance
            dataCentral.getDataCentral()
            dataCentral.getOrCreate(
                PersistedBooleanLiveData::class.java
            )?.value = !balanceVisible
        }
        layoutManager = LinearLayoutManager(appContext)
        layoutManager!!.orientation = RecyclerView.VERTICAL
        // The divider is added only when both a context and the list exist. It is built from a
        // grey_800 color with a dp_1 height and a dp_16 padding.
        if (appContext != null && recyclerView != null) {
            val dividerColor = ContextCompat.getColor(requireContext(), R.color.grey_800)
            val divider: Drawable = ColorDrawable(dividerColor)
            val dividerHeight = requireContext().resources.getDimensionPixelSize(R.dimen.dp_1)
            val dividerPadding: Int =
                resources.getDimensionPixelOffset(R.dimen.dp_16)
            val decoration =
                DividerItemDecoration2(divider, dividerHeight, dividerPadding)
            recyclerView!!.addItemDecoration(decoration)
        }
        recyclerView?.layoutManager = layoutManager
        coinAdapter = CoinListAdapter(requireContext())
        // Opens the detail screen with the whole asset under "bundle_data" and its code under
        // "bundle_code"; taps are ignored once the context is gone.
        coinAdapter!!.coinClickListener = object : CoinListAdapter.OnCoinClickListener {
            override fun onCoinClick(asset: Asset) {
                if (appContext == null) return
                val context = requireContext()
                val activity = appContext as BaseAppActivity
                val intent = Intent(activity, WalletDetailActivity::class.java)
                intent.putExtra("bundle_data", asset)
                intent.putExtra("bundle_code", asset.asset)
                ActivityUtils.startIntent(context, intent)
            }
        }
        coinAdapter!!.categoryClickListener = object : CoinListAdapter.OnCategoryClickListener {
            override fun onCategoryClick(category: CoinsCategory) {
                WalletSortBottomSheetDialog.show(childFragmentManager, category)
            }
        }
        // Uses request code 257, the same code as the addcoin deep link, so onActivityResult
        // reloads the selection after either path.
        coinAdapter!!.itemClickListener = View.OnClickListener {
            startActivityForResult(Intent(context, AddMoreCoinActivity::class.java), 257)
        }
        recyclerView?.adapter = coinAdapter
        initScreenMetrics()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coins were possibly added, reload the selection
        if (requestCode == 257) {
            // The result code is not checked, so returning without adding anything also reloads.
            viewModel.loadUserSelection()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters this fragment from the observer it was added to in initScreenMetrics, so
        // onPreDraw stops after the view is gone; the detached view no longer reaches the
        // window's observer, so that one is asked directly.
        usdValueView?.viewTreeObserver?.removeOnPreDrawListener(this)
        activity?.window?.decorView?.viewTreeObserver?.removeOnPreDrawListener(this)
    }

    /**
     * Reads the header's on-screen y and hides the float bar while that value is above
     * screenHeight minus toolbarHeight. For example, with 63 and 147 the threshold is -84, so a
     * top of 200 hides the bar and a top of -100 shows it. It always returns true, so drawing is
     * never cancelled.
     */
    override fun onPreDraw(): Boolean {
        val fundHeaderLocation = IntArray(2)
        fundHeaderLayout.getLocationOnScreen(fundHeaderLocation)
        val top = fundHeaderLocation[1]
        // Skips the work when the top has not moved since the last frame, so setVisibility is not
        // called on every frame.
        if (top == headerTop) {
            return true
        }
        headerTop = top
        if (top > screenHeight - toolbarHeight) {
            floatBarLayout.setVisibility(View.GONE)
        } else {
            floatBarLayout.setVisibility(View.VISIBLE)
        }
        return true
    }

    /**
     * 重置应当置空的viewModel??
     */
    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, before the card state reload and the deep-link
        // check.
        clearViewModel(AssetOverviewLiveData::class.java)
        // 回来时需要去拉取卡状态
        viewModel.loadCardState()
        handlePendingNavigation()
    }

    override fun onStart() {
        super.onStart()
        // Runs before onResume each time the fragment becomes visible.
        releaseViewModel(CoinListLiveData::class.java)
        clearViewModel(UserDetailsLiveData::class.java)
    }

    /**
     * 启动钱包路由后的跳转
     * pendingRouteEvent
     * /wallet/addcoin 添加资产
     * /wallet/history 交易历史
     *
     */
    private fun handlePendingNavigation() {
        // The pending link is a pair of a route string and a parameter map whose "asset" entry is
        // read below.
        val pendingUri = commonConfig.pendingDeepLink
        pendingUri?.let { inputRouteUrl ->
            val routeUrl = inputRouteUrl.first
            val routeParam = inputRouteUrl.second
            // Routes that do not contain "/wallet" are left in commonConfig untouched.
            if (routeUrl.contains("/wallet")) {
                val asset = routeParam["asset"]
                // A wallet route that matches neither case, or a history route without an asset,
                // opens nothing but is still cleared below.
                when (routeUrl) {
                    "/wallet/addcoin" -> {
                        startActivityForResult(
                            Intent(
                                context,
                                AddMoreCoinActivity::class.java
                            ), 257
                        )
                    }
                    "/wallet/history" -> {
                        if (asset != null) {
                            ActivityUtils.startIntent(
                                context!!,
                                ServiceLocator.getService(WalletNavigator::class.java).newWalletDetailIntent(
                                    activity!!, asset
                                )
                            )
                        }
                    }
                }
                //消费完成
                commonConfig.pendingDeepLink = null
            }
        }
    }

    /**
     * Builds a sign, a dollar amount and a percentage from a fractional change. For example, an
     * amount of -12.5 and a percentage of 0.034 give "-$" + formatDouble(12.5, 2) + "/" +
     * formatDouble(3.4, 2) + "%", drawn in the decreasing color; the percentage gets no sign of
     * its own.
     */
    private fun renderDailyChange(
        dailyChangeAmount: Double?,
        dailyChangePercentage: Double?
    ) {
        // If either value is missing, the whole change group is hidden.
        if (dailyChangePercentage != null && dailyChangeAmount != null) {
            changeGroup?.visibility = View.VISIBLE
            // The masked value is drawn in grey_500 regardless of the trend.
            if (!balanceVisible) {
                val hideValue = resources.getString(R.string.hide_balance)
                dailyChangeView?.text = hideValue
                dailyChangeView?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.grey_500
                    )
                )
            } else {
                val shownValue = StringBuilder()
                if (dailyChangeAmount > 0) {
                    shownValue.append('+')
                } else if (dailyChangeAmount < 0) {
                    shownValue.append('-')
                }
                val formatUtils = FormatUtils.instance
                shownValue.append('$')
                    .append(formatUtils.formatDouble(abs(dailyChangeAmount), 2))
                    .append('/')
                    .append(formatUtils.formatDouble(dailyChangePercentage * 100, 2))
                    .append('%')
                dailyChangeView?.text = shownValue.toString()
                // A zero change uses grey_0, so only a strictly positive or negative amount takes
                // a trend color.
                val changeColor = if (dailyChangeAmount > 0) {
                    trendColors.increasingColor
                } else if (dailyChangeAmount == 0.0) {
                    ContextCompat.getColor(requireContext(), R.color.grey_0)
                } else {
                    trendColors.decreasingColor
                }
                dailyChangeView?.setTextColor(changeColor)
            }
        } else {
            changeGroup?.visibility = View.GONE
        }
    }

    /**
     * A null list becomes empty; toList hands the adapter its own copy, and the second argument
     * tells it to mask amounts.
     */
    private fun renderCoinList(coinsList: List<WalletCoinViewItem>?, showBalances: Boolean) {
        if (appContext == null) {
            return
        }
        coinAdapter?.setItems(coinsList?.toList().orEmpty(), !showBalances)
    }

    /**
     * Set by the cardState observer and read by the join-card click.
     */
    private var cardState: CardStateBean? = null

}
