/*
 * Keeps app-wide settings in step with two live data sources and drives the user session requests.
 * At construction it attaches forever-observers to the boot config and notification switch
 * sources, and onCleared detaches them. Boot config values are written into preferences, storage
 * helpers and the name registry, while switch values become push tags. loadUserSecurityState zips
 * two launcher requests into a BootResult event, and refreshSession turns a failed token request
 * into a logout event, guarded by an in-flight flag.
 */
package com.binance.dev.activities.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import module.core.service.api.ServiceLocator
import storage.prefs.SharedPreferenceManager
import com.binance.base.net.RequestFailedException
import com.binance.base.net.response.ApiResponse
import com.binance.dev.R
import com.binance.dev.activities.home.fragment.HomeScreenFragment
import com.binance.dev.activities.main.account.AccountFragment
import com.binance.dev.base.NameMapRegistry
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.BootConfig
import com.binance.dev.base.net.callback.ResponseCallbackAdapter
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.net.tag.VerifiedDomainRule
import com.binance.dev.base.storage.saveCachePolicyGroups
import com.binance.dev.base.storage.saveDomainList
import com.binance.dev.base.storage.saveRoutePathWhiteList
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.base.storage.setApiVerifiedDomains
import com.binance.dev.base.storage.setConnectTimeout
import com.binance.dev.base.storage.setDelistedCoins
import com.binance.dev.base.storage.setWebviewVerifiedDomains
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.notification.CommonDataLiveData
import com.binance.dev.notification.NotificationSwitchLiveData
import com.binance.dev.pojo.NofiticationsSwitch
import com.binance.dev.pushroute.PushTagManager
import com.binance.launcher.sdk.pojo.UserAssetSummary
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.repository.central.LauncherRepositoryCentral
import com.binance.market.api.ModuleNavigator
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.trade.api.TradeNavigator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Observes boot config and notification switches, and refreshes the user session.
 */
class MainViewModel : BaseViewModel() {
    /**
     * Source of the boot config.
     */
    private val bootConfigSource: LiveData<BootConfig>? =
        getDataSource(CommonDataLiveData::class.java)

    /**
     * Source of the push notification switch settings.
     */
    private val notificationSwitchSource: LiveData<NofiticationsSwitch>? =
        getDataSource(NotificationSwitchLiveData::class.java)

    /**
     * Source of the US KYC status.
     */
    private val kycStatusSource: LiveData<USNewKYCStatusBean>? =
        getDataSource(ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass())
    /**
     * Points at a singleton object, so every MainViewModel instance registers the same observer
     * with the notification switch source.
     */
    private val notificationObserver: Observer<NofiticationsSwitch> = NotificationSwitchObserver
    private val bootConfigObserver = object : Observer<BootConfig> {
        // Null values are ignored; a config is first persisted through applyBootConfig, then its
        // API verified domains go to VerifiedDomainRule, so the rule receives the same list just
        // stored in preferences.
        override fun onChanged(t: BootConfig?) {
            t?.let {
                applyBootConfig(it)
                VerifiedDomainRule.setVerifiedDomains(it.apiVerifiedDomains)
            }
        }
    }

    /**
     * observeForever has no lifecycle owner, so these registrations last until onCleared removes
     * them; a null source from getDataSource is skipped by the safe calls.
     */
    init {
        bootConfigSource?.observeForever(bootConfigObserver)
        notificationSwitchSource?.observeForever(notificationObserver)
    }


    /**
     * [BaseViewModel.Event] that contains [User2FABean]
     */
    class BootResult(val bean: User2FABean) : BaseViewModel.Event()

    /**
     * [BaseViewModel.Event] for logout
     */
    class LogoutResult : BaseViewModel.Event()

    /**
     * Copies each boot config field into its store: delisted coins, connect timeout and both
     * verified domain lists go to the shared preference manager. The route whitelist, API domain
     * list and webview cache policy go through the storage helpers, and the config is then handed
     * to reportBootModules.
     */
    private fun applyBootConfig(bootConfig: BootConfig) {
        val mgr = SharedPreferenceManager.getInstance()
        mgr.setDelistedCoins(bootConfig.delistedCoins)
        saveRoutePathWhiteList(bootConfig.routePathWhitelist)
        mgr.setConnectTimeout(bootConfig.connectTimeout)
        mgr.setWebviewVerifiedDomains(bootConfig.webviewVerifiedDomains)
        saveDomainList(bootConfig.apiDomainList)
        saveDomainList(bootConfig.apiDomainList)
        saveCachePolicyGroups(bootConfig.webviewCachePolicy)
        saveRoutePathWhiteList(bootConfig.routePathWhitelist)
        mgr.setApiVerifiedDomains(bootConfig.apiVerifiedDomains)
        reportBootModules(bootConfig)
    }

    /**
     * A blank disbaledConfig returns before NameMapRegistry is touched, so the registry keeps
     * whatever it held. Otherwise the registry first receives six simple class names: the home,
     * market, wallet home, spot and account screens plus MainActivity. Only after that is the JSON
     * parsed.
     */
    private fun reportBootModules(bootConfig: BootConfig) {
        if (bootConfig.disbaledConfig.isBlank()) return
        NameMapRegistry.setList(
            arrayListOf(
                HomeScreenFragment::class.java.simpleName,
                ServiceLocator.getService(ModuleNavigator::class.java).getFragmentClass().simpleName,
                ServiceLocator.getService(WalletNavigator::class.java).getHomeFragmentClass().simpleName,
                ServiceLocator.getService(TradeNavigator::class.java).getSpotFragmentClass().simpleName,
                AccountFragment::class.java.simpleName,
                MainActivity::class.java.simpleName
            )
        )
        NameMapRegistry.loadFromJson(bootConfig.disbaledConfig)
    }

    /**
     * Removes the forever observers added in init; the boot config observer calls back into this
     * view model, so without this step the source would keep referencing the view model after it
     * is cleared.
     */
    override fun onCleared() {
        bootConfigSource?.removeObserver(bootConfigObserver)
        notificationSwitchSource?.removeObserver(notificationObserver)
        super.onCleared()
    }

    /**
     * Combines the asset summary and the user detail responses into a [User2FABean].
     */


    private object ZipUserCombiner : BiFunction<ApiResponse<UserAssetSummary>, ApiResponse<UserDetail>, User2FABean> {
        /**
         * Missing response data falls back to an empty total and to false for 2FA; the empty
         * string differs from the bean's own default of "0".
         */
        override fun apply(
            t1: ApiResponse<UserAssetSummary>,
            t2: ApiResponse<UserDetail>
        ): User2FABean {
            val totalValue = t1.data?.totalBtc ?: ""
            val enabled = t2.data?.isAnyAuthEnabled ?: false
            return User2FABean(totalValue, enabled)
        }
    }

    /**
     * Does nothing unless the SDK reports a login. zip pairs the first emission of the valuation
     * observable with the first of the user detail observable, so a bean is produced only once
     * both have answered. Errors and completion are ignored, and a null bean posts no event.
     */
    fun loadUserSecurityState() {
        if (!LoginStateHelper.isSdkLoggedIn()) {
            return
        }
        Observable.zip(
            LauncherRepositoryCentral.configRepo.getBtcValuation(),
            LauncherRepositoryCentral.configRepo.getUserDetail(),
            ZipUserCombiner
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResponseCallbackAdapter<User2FABean>() {
                override fun onSuccess(bean: User2FABean?) {
                    bean?.let { postEvent(BootResult(it)) }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
            .also { it.autoDispose() }
    }

    /**
     * Whether a session refresh request is in flight.
     */
    private var requestInFlight = false

    /**
     * Refreshes the session; a failed request logs the user out.
     */
    fun refreshSession() {
        // Drops repeat calls while a request is pending. The flag is raised in the also block
        // after subscribing and lowered in both callbacks, so either outcome allows the next
        // refresh.
        if (requestInFlight) {
            return
        }
        // If getLoginToken returns null, nothing is subscribed and the flag stays false.
        RepositoryCentral.authRepo.getLoginToken()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<String>() {

                // Only a RequestFailedException logs the user out, in this order: a toast, cleared
                // login info, the "bc_user_logout" local broadcast and a LogoutResult event. Any
                // other error just clears the flag.
                override fun onError(e: Throwable) {
                    requestInFlight = false
                    if (e is RequestFailedException) {
                        postToast(AppInfo.getString2(R.string.login_expired_please_login_again))
                        clearLoginInfo(SharedPreferenceManager.getInstance())
                        sendLocalBroadcast("bc_user_logout")
                        postEvent(LogoutResult())
                    }
                }

                override fun onSuccess(data: String?) {
                    requestInFlight = false
                }

            })
            ?.also {
                requestInFlight = true
                it.autoDispose()
            }
    }

    /**
     * Get US NewKYC status bean.
     */
    @Suppress("UNCHECKED_CAST")
    fun getKycStatus(): LiveData<USNewKYCStatusBean?> {
        // Returns the KYC source with its type widened to nullable values; a null source fails
        // this cast, so callers rely on getDataSource having found one.
        return kycStatusSource as LiveData<USNewKYCStatusBean?>
    }

    /**
     * Observes [NofiticationsSwitch] and sets the push tags of the options that are
     * shown, enabled and have a non-blank abbreviation.
     */
    private object NotificationSwitchObserver : Observer<NofiticationsSwitch> {
        /**
         * Nulls are ignored, and when notifications are disabled the tags are left as they were.
         * Otherwise tags keep first-seen order and drop duplicates: switches A (shown, on), B
         * (shown, off) and A again yield {A}. If none qualify, an empty set is still sent to
         * PushTagManager.
         */
        override fun onChanged(t: NofiticationsSwitch?) {
            if (t == null) return
            if (t.notificationEnable) {
                var effectiveTags: Set<String> = LinkedHashSet()
                t.switchList.forEach {
                    if (it.show && it.status && it.abbr.isNotBlank()) {
                        effectiveTags = effectiveTags.plus(it.abbr)
                    }
                }
                PushTagManager.setTags(AppContext.application, effectiveTags)
            }
        }
    }

}
