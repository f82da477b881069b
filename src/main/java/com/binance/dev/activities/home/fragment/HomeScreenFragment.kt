/*
 * Shows the home screen: home data from HomeViewModel in a pull-to-refresh list, an empty layout
 * when that data is null, and a floating bar whose visibility and alpha are recomputed before
 * every draw. Login state is cached in wasLoggedIn. initData seeds it and loads, and onResume
 * re-checks it and refreshes when it flips. While logged in, refreshes and resumes also discard
 * the KYC and asset-overview view models. On each resume a pending deep link in commonConfig is
 * routed and cleared. initViews must run before initData, because the observers there touch the
 * lateinit views.
 */
package com.binance.dev.activities.home.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.appeal.api.AppealLauncher
import com.binance.datacentral.DataCentral
import com.binance.dev.R
import com.binance.dev.activities.home.AddWidgetsActivity
import com.binance.dev.activities.home.HomeViewModel
import com.binance.dev.activities.home.adapter.HomeAdapter
import com.binance.dev.activities.home.view.HomeFloatBarView
import com.binance.dev.activities.noticecenter.NoticeCenterActivity
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.viewmodel.ViewModelAgent
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.widgets.ptr.PullToRefreshLayout
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.wallet.api.PersistedBooleanLiveData
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.pulltorefresh.PtrFrameLayout
import com.components.basic.pulltorefresh.PtrHandler
import module.core.service.api.ServiceLocator

/**
 * 首页主页面，展示总资产
 */
class HomeScreenFragment : BaseViewModelFragment<HomeViewModel>(),
    ViewTreeObserver.OnPreDrawListener {

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_home_screen

    private lateinit var emptyLayout: LinearLayout
    private lateinit var tvRefresh: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: PullToRefreshLayout
    private lateinit var floatBarLayout: HomeFloatBarView
    private var mHomeAdapter: HomeAdapter? = null

    fun getHomeViewModel(): HomeViewModel {
        return viewModel
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        emptyLayout = root.findViewById(R.id.empty_layout)
        tvRefresh = root.findViewById(R.id.tv_refresh)
        recyclerView = root.findViewById(R.id.recyclerView)
        refreshLayout = root.findViewById(R.id.refresh_layout)
        floatBarLayout = root.findViewById(R.id.float_layout)
        val headerContainer = root.findViewById<FrameLayout>(R.id.header_container)

        ViewClickUtil.subscribeClick(tvRefresh) {
            refreshData(true)
        }

        // The adapter's callback opens AddWidgetsActivity only when the SDK is enabled; request
        // code 100 is matched in onActivityResult. activity!! throws if the fragment is detached.
        mHomeAdapter = HomeAdapter(this, {
            if (LoginStateHelper.isSdkEnabled(activity!!)) {
                startActivityForResult(Intent(activity!!, AddWidgetsActivity::class.java), 100)
            }
        })

        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mHomeAdapter
        mHomeAdapter?.notifyDataSetChanged()

        // The handler shares this layout manager so it can check the list's scroll position before
        // allowing a pull.
        refreshLayout.setPtrHandler(RefreshHandler(layoutManager, this))

        // Flips the persisted eye-open flag to the opposite of the current user info; nothing
        // happens while userInfoLiveData has no value.
        floatBarLayout.eyeOpenClickAction = {
            viewModel.userInfoLiveData.value?.let {
                DataCentral.ensureInitialized()
                val persistBoolean =
                    DataCentral.getOrCreate(PersistedBooleanLiveData::class.java)
                persistBoolean?.update(!it.eyeOpen)
            }
        }
        // Registers onPreDraw for every frame of the list; it is removed again in onDestroyView.
        recyclerView.viewTreeObserver.addOnPreDrawListener(this)
    }

    private var wasLoggedIn = false

    /**
     * Loads home data. While logged in, it also clears the KYC fragment's and the asset overview's
     * view models so they are rebuilt. The cached wasLoggedIn decides this, not the live login
     * state.
     */
    private fun refreshData(needShowRefresh: Boolean = true) {
        viewModel.loadHomeData(needShowRefresh)
        if (wasLoggedIn) {
            clearViewModel(ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass())
            clearViewModel(AssetOverviewLiveData::class.java)
        }
    }
    
    /**
     * Refreshes only on a change: going from logged out to logged in sets the flag and reloads,
     * and two calls in the same state do nothing.
     */
    private fun syncLoginState() {
        var isLoggedIn = LoginStateHelper.isSdkLoggedIn()
        if (wasLoggedIn != isLoggedIn) {
            wasLoggedIn = isLoggedIn
            refreshData(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            refreshData(true)
        }
    }

    /**
     * Always returns true so drawing proceeds. The bar shows only when the user status is exactly
     * "HAS_BALANCE", otherwise it is hidden.
     */
    override fun onPreDraw(): Boolean {
        if (isDetached) return true
        val userInfo = viewModel.userInfoLiveData.value
        if (userInfo?.status == "HAS_BALANCE") {
            floatBarLayout.visibility = View.VISIBLE
            floatBarLayout.alpha = getFloatBarAlpha()
        } else {
            floatBarLayout.visibility = View.GONE
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
        activity?.window?.decorView?.viewTreeObserver?.removeOnPreDrawListener(this)
    }

    /**
     * Alpha grows as the first item scrolls up. For example, with item height 600, toolbar_height
     * 150 and top -225, the result is 225 / 450 = 0.5; at top 0 it is 0. It is 1 once item 0 is no
     * longer laid out, and the value is not clamped here.
     */
    private fun getFloatBarAlpha(): Float {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemView =
            layoutManager.findViewByPosition(0) ?: return 1f
        val height = firstCompletelyVisibleItemView.height
        if (height == View.NO_ID) {
            return 1f
        }
        // Any throwable during the computation, such as a failed dimension lookup, falls back to
        // full opacity.
        return try {
            val scrollHeight = -firstCompletelyVisibleItemView.top.toFloat()
            val iconHeight = resources.getDimension(R.dimen.toolbar_height)
            scrollHeight / (height - iconHeight)
        } catch (e: Throwable) {
            1f
        }
    }

    /**
     * Only "/home/inbox" and "/appeal-delay/appeal" open a screen, and any other pending path is
     * just cleared. If activity is null on the appeal path, the function returns before clearing,
     * so the link stays pending for the next resume.
     */
    private fun handlePendingRoute() {
        if (commonConfig.pendingDeepLink != null) {
            val (path, params) = commonConfig.pendingDeepLink!!
            if (path.startsWith("/home")) {
                if (path == "/home/inbox") {
                    ActivityUtils.openActivity(activity!!, NoticeCenterActivity::class.java)
                }
            } else if (path.startsWith("/appeal-delay")) {
                if (path == "/appeal-delay/appeal") {
                    // A missing "encryptPaymentId" parameter is passed on as an empty string.
                    val encryptedPaymentOrderId = params["encryptPaymentId"]
                    ServiceLocator.getService(AppealLauncher::class.java)
                        .start(
                            activity ?: return,
                            encryptedPaymentOrderId ?: ""
                        )
                }
            }
            commonConfig.pendingDeepLink = null
        }
    }

    override fun onResume() {
        super.onResume()
        syncLoginState()
        // While logged in, every resume destroys those two view models and refreshes the home
        // data. This happens even when syncLoginState already refreshed.
        if (wasLoggedIn) {
            ViewModelAgent.forFragment(this).let { dca ->
                dca.destroyViewModel(
                    ServiceLocator.getService(KycApiService::class.java)
                        .getKycFragmentClass()
                )
                dca.destroyViewModel(AssetOverviewLiveData::class.java)
                viewModel.refreshHomeData()
            }
        }
        handlePendingRoute()
    }

    override fun initData(savedInstanceState: Bundle?) {

        // refreshComplete ends the pull indicator whether or not data arrived. Null data swaps the
        // list and the bar for the empty layout, whose refresh button calls refreshData.
        viewModel.homeDataLiveData.observe(viewLifecycleOwner, Observer { data ->
            refreshLayout.refreshComplete()
            if (data == null) {
                emptyLayout.visibility = View.VISIBLE
                refreshLayout.visibility = View.GONE
                floatBarLayout.visibility = View.GONE
                return@Observer
            }
            emptyLayout.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            mHomeAdapter?.updateData(data)
            floatBarLayout.bind(data.header)
        })

        // This observer only updates the adapter's header; null states are ignored.
        viewModel.homeDataState.observe(viewLifecycleOwner, Observer { data ->
            data ?: return@Observer
            mHomeAdapter?.updateHeader(data)
        })

        viewModel.userInfoLiveData.observe(viewLifecycleOwner) {
            floatBarLayout.bind(it)
        }
        // Initial rendering triggers immediate data refresh
        wasLoggedIn = LoginStateHelper.isSdkLoggedIn()
        refreshData(true)
    }
    /*
    * 刷新操作
    */
    private class RefreshHandler(
        private val layoutManager: LinearLayoutManager,
        private val fragment: HomeScreenFragment
    ) : PtrHandler {

        /**
         * A pull is allowed only when item 0 is first and its top is exactly 0. Scrolled by one
         * pixel, top is -1 and the pull is refused.
         */
        override fun checkCanDoRefresh(ptrFrameLayout: PtrFrameLayout, contentRoot: View, header: View): Boolean {
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                layoutManager.getChildAt(0)?.let {
                    val isFullyVisible = it.top == 0
                    if (isFullyVisible) {
                        return true
                    }
                }
            }
            return false
        }

        override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
            // Passes false for needShowRefresh, unlike the button and resume paths, which pass
            // true. The pull indicator is ended by refreshComplete in the home data observer.
            fragment.refreshData(false)
        }
    }

}
