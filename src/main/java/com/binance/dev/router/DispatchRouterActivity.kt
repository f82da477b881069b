/*
 * Routes an incoming link intent to a deep-link target, the home screen or registration, then
 * finishes the activity. initListeners handles registration paths and unrecognized links at once.
 * For the other recognized links, initBeforeCreate observes user details and KYC status, and
 * onStageReady waits until both sources have emitted. It then removes both observers and either
 * dispatches the link or goes home. completedStages is the state the two observers share.
 */
package com.binance.dev.router

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import com.binance.dev.activities.register.RegisterActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.common.AppState
import com.binance.dev.base.common.dispatchDeepLink
import com.binance.dev.base.common.DeepLinkRoute
import com.binance.dev.base.icons.isBinanceUsUrl
import com.binance.dev.base.icons.isRegistrationPath
import com.binance.dev.base.icons.isUniversalLink
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.status.UsKycStatusResource
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator

class DispatchRouterActivity : BaseAppActivity() {
    private var simpleName = javaClass.simpleName
    private var layoutResId = 0
    private var showBackButton = false
    /**
     * Collects stage numbers 1 and 2. Because it is a set, repeated emissions from one source
     * count once, so the size reaches 2 only after both sources have emitted.
     */
    private val completedStages = LinkedHashSet<Int>()

    /**
     * Stage 1 is any user-detail emission, including null.
     */
    private val firstStageObserver = Observer<UserDetail?> { onStageReady(1) }
    /**
     * Stage 2 is any KYC status emission.
     */
    private val secondStageObserver = Observer<USNewKYCStatusBean> { onStageReady(2) }


    private fun dispatchDeepLinkIntent() {
        val uri = intent.data
        uri?.let {
            it.dispatchDeepLink(this)
        }
        finish()
    }

    private fun goHome() {
        DeepLinkRoute.DEEP_LINK_ROUTE_HOME.dispatchDeepLink(this)
        finish()
    }

    /**
     * A registration link goes home when the SDK is logged in. Otherwise it clears
     * AppState.isAppReady before opening RegisterActivity.
     */
    private fun routeHomeOrRegister() {
        if (LoginStateHelper.isSdkLoggedIn()) {
            DeepLinkRoute.DEEP_LINK_ROUTE_HOME.dispatchDeepLink(this)
        } else {
            AppState.isAppReady = false
            ActivityUtils.openActivity(this, RegisterActivity::class.java)
        }
        finish()
    }

    private fun removeObservers() {
        // Looks up the same view models that initBeforeCreate observed, so the same observer
        // instances are detached.
        withViewModelAgent { dca ->
            dca.getViewModel(UserDetailsLiveData::class.java)?.removeObserver(firstStageObserver)
            val kycResource =
                dca.getViewModel(ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass()) as UsKycStatusResource?
            kycResource?.removeObserver(secondStageObserver)
        }
    }

    // Routing continues only after both observed sources have emitted
    private fun onStageReady(stage: Int) {
        completedStages.add(stage)
        // For example, if user details emit twice, the set is {1} with size 1, and nothing
        // happens. When KYC then emits, the set is {1,2}, and routing runs.
        if (completedStages.size == 2) {
            removeObservers()
            // A universal link that is not a registration path is dispatched as a deep link.
            // Otherwise a Binance US URL goes home, and any other data dispatches nothing here.
            if (intent.data.isUniversalLink() && !intent.data.isRegistrationPath()) {
                dispatchDeepLinkIntent()
            } else if (intent.data.isBinanceUsUrl()) {
                goHome()
            }
        }
    }


    override fun hasToolbar(): Boolean {
        return showBackButton
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun initView(savedInstanceState: Bundle?) {
        // No UI setup required for this router-only Activity.
    }

    override fun getPageName(): String {
        return simpleName
    }

    override fun initBeforeCreate() {
        // Both observers use this activity as lifecycle owner, so they only receive emissions
        // while it is active.
        withViewModelAgent { dca ->
            dca.getViewModel(UserDetailsLiveData::class.java)?.observe(
                this@DispatchRouterActivity,
                firstStageObserver
            )

            // The view-model class comes from the KycApiService found at runtime. A null lookup
            // skips KYC observation, and stage 2 then never completes through this path.
            val kycResource =
                dca.getViewModel(ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass()) as UsKycStatusResource?

            kycResource?.observe(this@DispatchRouterActivity, secondStageObserver)
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {

        // Recognized registration paths route immediately. Other recognized links are left to
        // onStageReady. Unrecognized data goes straight home.
        if (intent.data.isUniversalLink() || intent.data.isBinanceUsUrl()) {
            if (intent.data.isRegistrationPath()) {
                routeHomeOrRegister()
            }
        } else {
            Log.d("DispatchRouter", "DeepLink schema not recognized")
            goHome()
        }
    }
}
