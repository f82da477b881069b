/*
 * MainActivity is the bottom-navigation shell that keeps one fragment per tab alive. It hides and
 * shows those fragments instead of replacing them, and it caps the lifecycle of hidden tabs. Local
 * broadcast actions drive login, logout, connectivity, theme and language handling. Tab jumps that
 * arrive while the activity isn't resumed are queued as flags and applied in onResume. The market
 * socket worker is built in initData, but its URL comes from the WssUrlLoader observer registered
 * earlier in initBeforeCreate. Deep links go to a controller that is attached only between onStart
 * and onStop. The order badge is fed both by a trade progress subscription and by an event bus
 * channel.
 */
package com.binance.dev.activities.main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.util.ArrayMap
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.binance.datacentral.DataCentral
import com.binance.dev.App
import com.binance.dev.R
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.analytics.AnalyticsTracker
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.activity.ScreenReadyCallback
import com.binance.dev.base.event.OpenOrdersEvent
import com.binance.dev.base.extensions.atLeastDo
import com.binance.dev.base.extensions.disableMenuLongClickAndHapticFeedback
import com.binance.dev.base.icons.isLoginNotRequired
import com.binance.dev.base.storage.userId
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.util.os.OsUtils
import com.binance.dev.base.websocket.WebSocketManager
// Data sources registered for a signed-in user, under the names this screen gives them
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.dev.kyc.api.KYCLevel
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.push.PushManager
import com.binance.dev.update.AppUpdateFacade
import com.binance.hydrogen.push.jpush.JPushHelper
import com.binance.launcher.api.LauncherApi
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import com.binance.market.sdk.watchlist.WssUrlLoader
import com.binance.market.sdk.watchlist.PortfolioSymbolLoader
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.trade.api.TradeNavigator
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.tags.badge.BadgeView
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import lib.event.bus.core.EventBus
import module.core.service.api.ServiceLocator
import storage.prefs.SharedPreferenceManager
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseViewModelActivity<MainViewModel>(), ScreenReadyCallback {

    /**
     * Assigned in initView. setSelectedTab and updateOrderBadge throw
     * UninitializedPropertyAccessException if they are reached before then.
     */
    private lateinit var bottomNavigationView: BottomNavigationView
    private val marketViewModel: MarketViewModel by viewModels()
    /**
     * Null until initData runs. The URL observer from initBeforeCreate uses safe calls, so a URL
     * emitted before the worker exists is dropped.
     */
    private var marketWorker: GlobalMarketWebSocketWorker? = null
    /**
     * Keyed by MainTab.name, which is also the fragment tag used in switchToTab. After recreation,
     * getOrCreateFragment can therefore recover the restored fragment by tag instead of adding a
     * second copy.
     */
    private val fragmentCache = ArrayMap<String, Fragment>(5)
    /**
     * Null only before the first switch on a fresh start. On recreation it is restored from the
     * saved bundle in initView.
     */
    private var currentTab: MainTab? = null
    private var badgeView: BadgeView? = null
    /**
     * Set by broadcasts that arrive while the activity is below RESUMED. onResume applies the home
     * flag before the market flag and handles one of them per resume. If both are true, the first
     * resume selects HOME and the next one selects MARKETS.
     */
    private var pendingHomeNavigation = false
    private var pendingMarketNavigation = false
    /**
     * Typed Any and only ever filled with a ConnectivityManager.NetworkCallback when
     * OsUtils.supportsNetworkCallback() is true. onDestroy checks that type before unregistering.
     */
    private var networkCallback: Any? = null

    /**
     * Armed by the first back press and cleared 2000 ms later on a Timer thread.
     */
    private var backPressedOnce = false

    /**
     * Usable only while started, because onStart attaches this activity and onStop detaches it.
     */
    private val deepLinkController = MainActivityDeepLinkController()


    override fun initBeforeCreate() {
        super.initBeforeCreate()
        withViewModelAgent {
            // getViewModel can return null, in which case no observer is registered. For a base
            // URL B, the worker is pointed at B + "/!miniTicker@arr@3000ms" and then connected.
            // Null or empty URLs are skipped.
            it.getViewModel(WssUrlLoader::class.java)?.observe(this@MainActivity) { baseUrl ->
                if (baseUrl.isNullOrEmpty()) {
                    return@observe
                }
                marketWorker?.setUrl("$baseUrl/!miniTicker@arr@3000ms")
                marketWorker?.setShouldConnect(true)
                marketWorker?.connect()
            }
        }
    }

    /**
     * Goes through setSelectedTab, so the same selection listener and its login checks apply as
     * for a tap.
     */
    fun jumpToMarkets() {
        setSelectedTab(MainTab.MARKETS)
    }

    /**
     * The deep link is only peeked at first, so it stays queued if it is refused. When there is no
     * link, or the link needs login, and the SDK isn't logged in, the SDK is disabled and the
     * method returns. Otherwise pollDeepLink consumes the link and the controller handles it.
     */
    override fun onScreenReady() {
        val pendingUri = getAppViewModel().peekDeepLink()
        if (pendingUri == null || !pendingUri.isLoginNotRequired()) {
            if (!LoginStateHelper.isSdkLoggedIn()) {
                LoginStateHelper.setSdkEnabled(this, false)
                return
            }
        }
        getAppViewModel().pollDeepLink()?.let { deepLinkController.handleDeepLink(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        getAppViewModel().setMainPageAlive(true)
        bottomNavigationView = findViewById(R.id.bottomNavigationView)
        bottomNavigationView.disableMenuLongClickAndHapticFeedback()
        // Returning false for WALLET or ORDERS while the SDK is disabled keeps the previously
        // checked item selected. Every other id returns true.
        this.bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                MainTab.HOME.ID -> switchToTab(MainTab.HOME)
                MainTab.MARKETS.ID -> switchToTab(MainTab.MARKETS)
                MainTab.WALLET.ID -> {
                    if (!LoginStateHelper.isSdkEnabled(this)) return@setOnNavigationItemSelectedListener false
                    switchToTab(MainTab.WALLET)
                }

                MainTab.ORDERS.ID -> {
                    if (!LoginStateHelper.isSdkEnabled(this)) return@setOnNavigationItemSelectedListener false
                    switchToTab(MainTab.ORDERS)
                }

                MainTab.ACCOUNT.ID -> switchToTab(MainTab.ACCOUNT)
            }
            true
        }
        bottomNavigationView.setOnNavigationItemReselectedListener(ReselectListener)


        // On restore, only currentTab and the checked item are set. The fragments themselves come
        // back through the FragmentManager and are found again by tag in getOrCreateFragment.
        if (savedInstanceState != null) {
            savedInstanceState.getParcelable<MainTab>(STATE_MAIN_TAB)?.let { mainTab ->
                currentTab = mainTab
                bottomNavigationView.menu.findItem(mainTab.ID).isChecked = true
            }
        } else {
            switchToTab(MainTab.HOME)
        }
        AnalyticsTracker.track("open_app")
    }

    /**
     * The first press shows a toast and arms backPressedOnce. A second press within 2000 ms sends
     * the task to the back rather than finishing. Passing !isTaskRoot lets that move work even
     * when this activity isn't the task root.
     */
    override fun onBackPressed() {
        if (!backPressedOnce) {
            Toast.makeText(this, resources.getString(R.string.click_exit_again), Toast.LENGTH_SHORT)
                .show()
            backPressedOnce = true
            // A new Timer is created on each first press, and its task clears the flag off the
            // main thread.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    backPressedOnce = false
                }
            }, 2000)
        } else {
            moveTaskToBack(!isTaskRoot)
        }
    }

    override fun initData() {
        // The worker is added as a lifecycle observer right after construction, so it follows this
        // activity's lifecycle events.
        marketWorker = GlobalMarketWebSocketWorker(getAppViewModel().getWebSocketConfig(), getMarketViewModel())
        lifecycle.addObserver(marketWorker!!)
        // LogoutResult opens LoginActivity and BootResult leads to the 2FA prompt. All other
        // events are ignored.
        viewModel.eventLiveData.observe(this) { event ->
            when (event) {
                is MainViewModel.LogoutResult -> {
                    ActivityUtils.startIntent(this, Intent(this, LoginActivity::class.java))
                }

                is MainViewModel.BootResult -> {
                    showTwoFactorPrompt(event.bean)
                }

                else -> {}
            }
        }
    }


    private fun createTabFragment(tab: MainTab): Fragment {
        return tab.createFragment(this)
    }

    private fun getOrCreateFragment(tab: MainTab): Fragment {
        // Lookup order is the cache, then an existing fragment with tag tab.name, then a newly
        // created fragment. The first match found is stored, so later calls return that same
        // instance.
        if (fragmentCache[tab.name] == null) {
            fragmentCache[tab.name] = supportFragmentManager.findFragmentByTag(tab.name)
                ?: createTabFragment(tab)
        }
        return fragmentCache[tab.name]!!
    }

    private fun switchToTab(to: MainTab) {
        // Reselecting the current tab is a no-op, which means no transaction is built.
        if (currentTab == to) return
        val fromFragment = currentTab?.let { getOrCreateFragment(it) }
        val toFragment = getOrCreateFragment(to)
        val transaction = supportFragmentManager.beginTransaction()
        // The outgoing tab is hidden and capped at STARTED, so only the visible tab can reach
        // RESUMED.
        fromFragment?.let {
            transaction.hide(it)
            transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
        // The first visit adds the fragment under tag to.name, and later visits only show it.
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved.
        if (!toFragment.isAdded) {
            transaction.add(R.id.content, toFragment, to.name).commitAllowingStateLoss()
        } else {
            transaction.show(toFragment).commitAllowingStateLoss()
        }
        transaction.setMaxLifecycle(toFragment, Lifecycle.State.RESUMED)
        currentTab = to

        supportFragmentManager.executePendingTransactions()
    }

    fun setSelectedTab(mainTab: MainTab) {
        // Setting selectedItemId fires the item-selected listener. A WALLET or ORDERS request can
        // therefore be refused when the SDK is disabled.
        bottomNavigationView.selectedItemId = mainTab.ID
    }


    override fun onLocalReceive(context: Context?, intent: Intent?) {
        super.onLocalReceive(context, intent)
        when (intent?.action) {
            // Registered, but nothing to do here.
            "SocketTimeoutException", "connectException" -> {
            }

            "android.net.conn.CONNECTIVITY_CHANGE" -> {
                try {
                    val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = manager.activeNetworkInfo
                    val isAlive = networkInfo != null && networkInfo.isConnected
                    AppLogger.logInfo(
                        getPageName(),
                        "Receive CONNECTIVITY_ACTION connection alive $isAlive"
                    )
                    if (isAlive) {
                        WebSocketManager.instance.ensureAllConnectionAlive()
                    }
                } catch (e: Exception) {
                    AppLogger.logError(
                        getPageName(),
                        "Receive CONNECTIVITY_ACTION occur exception: $e"
                    )
                }
            }

            "bc_user_logout" -> {
                // The user change is reported and DataCentral is cleared before navigation. Push
                // alias and binding are removed, and the guide login screen is opened last.
                getAppViewModel().onUserChanged()
                DataCentral.clearByTag("needClearWhenLogout")
                DataCentral.clear()
                DataCentral.get(PortfolioSymbolLoader::class.java)?.release()
                // HOME is selected right away only when resumed. Otherwise the pending flag makes
                // onResume do it.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    try {
                        setSelectedTab(MainTab.HOME)
                    } catch (e: Exception) {
                        AppLogger.logDefault(e.toString())
                    }

                } else {
                    pendingHomeNavigation = true
                }
                JPushHelper.deleteAlias(this)
                PushManager.unbind(SharedPreferenceManager.getInstance())
                AnalyticsTracker.track("logout")

                ActivityUtils.startIntent(this, GuideLoginActivity.createIntent(this))
            }

            "bc_exit_app" -> {
                // This finishes only this activity.
                finish()
            }

            "bc_user_login" -> {
                getAppViewModel().onUserChanged()
                // Rebuilds the user data sources for the newly signed-in account before the
                // security state is reloaded.
                prepareDataBlock()

                val uid = SharedPreferenceManager.getInstance().userId
                // The push alias and the crash report key are set only for a non-empty stored user
                // id.
                if (uid.isNotEmpty()) {
                    JPushHelper.setAlias(this, uid)
                    FirebaseCrashlytics.getInstance().setCustomKey("userid", uid)
                }
                viewModel.loadUserSecurityState()
                AnalyticsTracker.track("login_success")
            }

            "bc_jump_to_market" -> {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    try {
                        setSelectedTab(MainTab.MARKETS)
                    } catch (e: Exception) {
                        AppLogger.logDefault(e.toString())
                    }

                } else {
                    pendingMarketNavigation = true
                }
            }

            "bc_language_changed" -> {
                AnalyticsTracker.track("change_lang")
                // The activity closes after the event is tracked, with no recreate here.
                finish()
            }

            "bc_day_night" -> {
                // After recreate, the selected tab returns through onSaveInstanceState and
                // initView.
                recreate()
            }
        }
    }


    override fun onDestroy() {
        // Cleared before the base teardown, mirroring the true set in initView.
        getAppViewModel().setMainPageAlive(false)

        try {
            // Unregisters only a callback that was actually registered. A NullPointerException
            // during this is swallowed.
            if (OsUtils.supportsNetworkCallback() && networkCallback != null && networkCallback is ConnectivityManager.NetworkCallback) {
                val manager =
                    getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
                manager?.unregisterNetworkCallback(networkCallback as ConnectivityManager.NetworkCallback)
            }
        } catch (ignored: NullPointerException) {
        }
        super.onDestroy()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the newest one.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        getMarketViewModel().refreshMarketLiveData()

        // Priority is pending HOME, then pending MARKETS, then the orders jump, then the wallet
        // jump, then a queued deep link. Only the first matching case runs on each resume.
        if (pendingHomeNavigation) {

            try {
                setSelectedTab(MainTab.HOME)
            } catch (e: Exception) {
                AppLogger.logDefault(e.toString())
            }
            pendingHomeNavigation = false
        } else if (pendingMarketNavigation) {

            try {
                setSelectedTab(MainTab.MARKETS)
            } catch (e: Exception) {
                AppLogger.logDefault(e.toString())
            }
            pendingMarketNavigation = false

        } else {
            // Each jump flag is cleared before selecting, so it fires once. A tab refused by the
            // listener is still cleared.
            if (getAppViewModel().isJumpToOrders()) {
                getAppViewModel().setJumpToOrders(false)
                setSelectedTab(MainTab.ORDERS)
            } else if (getAppViewModel().isJumpToWallet()) {
                getAppViewModel().setJumpToWallet(false)
                setSelectedTab(MainTab.WALLET)
            } else if (getAppViewModel().hasPendingDeepLink() || getAppViewModel().peekDeepLink() != null) {
                getAppViewModel().pollDeepLink()?.let { deepLinkController.handleDeepLink(it) }
            }
        }

        DataCentral.refresh(AssetOverviewLiveData::class.java)

        // The update callback receives a boolean that selects the forced or flexible title and
        // text. The dialog is shown only while at least STARTED and can't be cancelled by back or
        // by an outside touch.
        AppUpdateFacade.configure {
            onUpdate {
                lifecycle.currentState.atLeastDo(Lifecycle.State.STARTED) {
                    val title =
                        getString(if (it) R.string.string_guide_user_force_update_tile else R.string.string_guide_user_flexible_update_tile)
                    val content =
                        getString(if (it) R.string.string_guide_user_force_update_content else R.string.string_guide_user_flexible_update_content)
                    val positive = getString(R.string.action_update_now)
                    val negative = if (it) "" else getString(R.string.action_later)
                    val dialog = BncCommonDialog(
                        title,
                        content,
                        positive,
                        negative,
                        {
                            // The positive action rechecks the lifecycle, because the dialog may
                            // outlive a started state.
                            lifecycle.currentState.atLeastDo(Lifecycle.State.STARTED) {
                                AppUpdateFacade.checkForUpdate(this@MainActivity)
                            }
                        },
                        null,
                        !it
                    )
                    dialog.setRightBtnColor(R.color.grey_0)
                    dialog.isCancelable = false
                    dialog.dialog?.setCanceledOnTouchOutside(false)
                    dialog.show(supportFragmentManager, "BncCommonDialog")
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // currentTab is null only before the first switch. initView reads this key back on
        // recreation.
        outState.putParcelable(STATE_MAIN_TAB, currentTab)
    }


    override fun onStart() {
        super.onStart()
        // Paired with detachActivity in onStop, so deep links are handled only while the activity
        // is visible.
        deepLinkController.attachActivity(this)
    }

    override fun onStop() {
        super.onStop()
        deepLinkController.detachActivity()
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Logs the Google Play services availability code to Crashlytics breadcrumbs.
        FirebaseCrashlytics.getInstance()
            .log("Google Play Service Available code : " + GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this))
        registerLocalReceiver(
            "bc_user_login",
            "bc_user_logout",
            "bc_deeplink_jump",
            "bc_jump_to_market",
            "bc_exit_app",
            "bc_day_night",
            "bc_language_changed",
            "connectException",
            "SocketTimeoutException",
            if (OsUtils.supportsNetworkCallback()) "" else ConnectivityManager.CONNECTIVITY_ACTION
        )
        // A signed-in user gets a session refresh, a push alias and fresh data sources. Otherwise
        // push binding and alias are removed.
        if (LoginStateHelper.getLoginState().isLogin) {
            viewModel.refreshSession()
            JPushHelper.setAlias(this, SharedPreferenceManager.getInstance().userId)
            prepareDataBlock()
        } else {
            PushManager.unbind(SharedPreferenceManager.getInstance())
            JPushHelper.deleteAlias(this)
        }

        // The null check keeps the default network callback from being registered twice.
        if (OsUtils.supportsNetworkCallback() && networkCallback == null) {
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // onAvailable runs off the main thread, so the work is posted to it. The
                    // socket check happens only when resumed.
                    runOnUiThread {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            WebSocketManager.instance.ensureAllConnectionAlive()
                        }
                    }
                }
            }
            try {
                val manager =
                    getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
                manager?.registerDefaultNetworkCallback(networkCallback as ConnectivityManager.NetworkCallback)
            } catch (ignored: NullPointerException) {
            }
        }
        if (LoginStateHelper.isSdkLoggedIn()) {
            fetchOpenOrders()
        }
        viewModel.loadUserSecurityState()
        // Badge counts from this channel pass through handleOpenOrdersEvent.
        EventBus.instance.channel(OpenOrdersEvent::class.java.name, OpenOrdersEvent::class.java).observe(this) {
            handleOpenOrdersEvent(it)
        }
        tryFetchRemoteConfig()
    }


    private fun prepareDataBlock() {
        // Each listed data source is reset, including one whose class is supplied by the KYC
        // service.
        withViewModelAgent { dca ->
            dca.resetViewModel(UserDetailsLiveData::class.java)
            dca.resetViewModel(CoinListLiveData::class.java)
            dca.resetViewModel(AssetOverviewLiveData::class.java)
            dca.resetViewModel(ConfigLiveData::class.java)
            dca.resetViewModel(PortfolioSymbolLoader::class.java)
            dca.resetViewModel(CoinListLiveData::class.java)
            dca.resetViewModel(ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass())
        }
    }

    private fun tryFetchRemoteConfig() {
        // fetchAndActivate completes asynchronously. Its listener only logs the outcome, and on
        // success it also logs every fetched value.
        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                Firebase.remoteConfig
                    .fetchAndActivate().addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val key = "FirebaseRemoteConfig"
                            AppLogger.logDebug(key, "remoteConfig: isSuccessful")
                            val value = Firebase.remoteConfig.all
                            AppLogger.logDebug(key, "remoteConfig: $value")
                        } else {
                            AppLogger.logDebug("FirebaseRemoteConfig", "remoteConfig: failed, Reason: ${task.exception}")
                        }
                    }
            }
        }
    }

    private fun fetchOpenOrders() {
        withViewModelAgent {
            ServiceLocator.getService(TradeNavigator::class.java).subscribeProgress { number, _ ->
                if (number != null && number.toInt() > 0) {
                    updateOrderBadge(number.toInt())
                }
            }
        }
    }

    private fun handleOpenOrdersEvent(event: OpenOrdersEvent) {
        val number = event.count
        // -1 leaves the badge unchanged. Other negative counts are coerced to 0, which hides it;
        // for example, -5 becomes 0 and the badge is hidden.
        if (number != -1) {
            updateOrderBadge(number.coerceAtLeast(0))
        }
    }

    private fun updateOrderBadge(showNumber: Int) {
        // Created once and bound to the ORDERS item view, with a 2f stroke in grey_1000.
        if (badgeView == null) {
            badgeView = BadgeView(this)
            badgeView?.bindTarget(bottomNavigationView.findViewById<View>(MainTab.ORDERS.ID))
            badgeView?.setExactMode(false)
            val c = AppInfo.getColor(R.color.grey_1000)
            badgeView?.stroke(c, 2f, true)
        }
        if (showNumber == 0) {
            badgeView?.hide(false)
        } else {
            badgeView?.setBadgeNumber(showNumber)
        }
    }

    /**
     * Suggests enabling 2FA when the KYC level is at least UNDO, 2FA is off
     * and the USD total is above "0".
     */
    private fun showTwoFactorPrompt(boot: User2FABean) {
        try {
            // A null KYC status throws at !!. That and any other Throwable are swallowed, so no
            // prompt is shown.
            val kycLevel = ServiceLocator.getService(KycApiService::class.java)
                .parseKycLevel(viewModel.getKycStatus().value!!)
            if (kycLevel.value >= KYCLevel.UNDO.value) {
                if (boot.isEnabled2FA) {
                    return
                }
                // String.compareTo compares by character codes. For example, "0.5" against "0"
                // shares the prefix and is longer, so the result is positive and the dialog is
                // shown.
                if (boot.totalInUSDValue.length > 0 && boot.totalInUSDValue
                        .compareTo("0") > 0
                ) {
                    val dialog = BncCommonDialog(
                        AppInfo.getString2(R.string.home_2fa_dialog_title),
                        AppInfo.getString2(R.string.home_2fa_dialog_content),
                        AppInfo.getString2(R.string.home_2fa_dialog_left_content),
                        AppInfo.getString2(R.string.home_2fa_dialog_right_content),
                        null,
                        {
                            // The right button opens the security screen through LauncherApi.
                            ServiceLocator.getService(LauncherApi::class.java).openSecurity(this@MainActivity)
                        }
                    )
                    dialog.setRightBtnColor(R.color.grey_0)
                    dialog.show(supportFragmentManager, "")
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    override fun getPageName(): String {
        // Used as the tag in this activity's AppLogger calls.
        return javaClass.simpleName
    }

    @JvmName("obtainMarketViewModel")
    private fun getMarketViewModel(): MarketViewModel {
        return marketViewModel
    }


    // Reselecting the current tab does nothing.
    object ReselectListener : BottomNavigationView.OnNavigationItemReselectedListener {
        override fun onNavigationItemReselected(item: MenuItem) {
        }
    }

    companion object {
        /**
         * Bundle key used for currentTab by onSaveInstanceState and initView.
         */
        private const val STATE_MAIN_TAB = "key_state_main_tab"

    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        // The layout must hold bottomNavigationView and the content container, because initView
        // and switchToTab look them up by id.
        return R.layout.activity_main
    }

    override fun getNavigationBarColor(): Int {
        return R.color.grey_1000
    }

    override fun getStatusBarColor(): Int {
        return R.color.grey_900
    }

    override fun shouldShowLoginMessage(): Boolean {
        return true
    }

    override fun isSlideFromRight(): Boolean {
        return false
    }
}
