package com.binance.dev.activities.main

import android.content.Intent
import android.net.Uri
import com.binance.card.api.CardJoinNavigator
import com.binance.dev.base.common.AppState
import com.binance.dev.base.icons.isLoginNotRequired
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.ocbs.api.TradeJumper
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator

/**
 * Controller for handling deep links in MainActivity
 */
class MainActivityDeepLinkController {
    /**
     * Nullable so the activity is not held after detach. While it is null, handleDeepLink does
     * nothing.
     */
    private var activity: MainActivity? = null
    
    /**
     * Attach controller to an Activity
     */
    fun attachActivity(activity: MainActivity) {
        this.activity = activity
    }
    
    /**
     * Detach controller from Activity
     */
    fun detachActivity() {
        this.activity = null
    }
    
    /**
     * Handle deep link navigation
     */
    fun handleDeepLink(uri: Uri) {
        // Check if login is required and user is not logged in
        val canOpen = uri.isLoginNotRequired() || LoginStateHelper.isSdkLoggedIn()
        // Proceeds only when the link needs no login or an SDK session exists. Otherwise the link
        // is dropped and not saved as pending.
        if (!canOpen || activity == null) {
            return
        }

        // A missing path becomes "", which matches no case or tab prefix but is still saved as
        // pending.
        val path = uri.path ?: ""

        // Extract parameters from URI query string
        val params = HashMap<String, String>()
        for (key in uri.getQueryParameterNames()) {
            // For a repeated key, getQueryParameter returns the first value, so each key keeps one
            // value.
            params[key] = uri.getQueryParameter(key) ?: ""
        }

        // Handle specific paths that should be processed directly
        when (path) {
            "/card/signup" -> {
                // Navigate to card application page
                ServiceLocator.getService(CardJoinNavigator::class.java)
                    .openJoinCard(activity, null)
                // Directly handled paths return before the pending deep link is saved.
                return
            }
            "/funds/withdraw" -> {
                // Check 2FA then navigate to withdraw page
                val apiService = ServiceLocator.getService(KycApiService::class.java)
                // Navigation happens only when quickAuth2FA returns true.
                if (activity != null && apiService.quickAuth2FA(activity!!.supportFragmentManager, activity!!)) {
                    val intent = ServiceLocator.getService(WalletNavigator::class.java)
                        .newSendIntent(activity!!)
                    // The asset extra is added only when the query carries it.
                    params["asset"]?.let { intent.putExtra("bundle_selected_asset", it) }
                    ActivityUtils.startIntent(activity!!, intent)
                }
                return
            }
            "/funds/deposit" -> {
                // Check the KYC level then navigate to deposit page
                val apiService = ServiceLocator.getService(KycApiService::class.java)
                // Navigation happens only at KYC level BASIC or above.
                if (apiService.isBasicLevelOrAbove()) {
                    val intent = ServiceLocator.getService(WalletNavigator::class.java)
                        .newDepositIntent(activity!!)
                    params["asset"]?.let { intent.putExtra("bundle_selected_asset", it) }
                    ActivityUtils.startIntent(activity!!, intent)
                }
                return
            }
            "/ocbs/buy", "/ocbs/sell" -> {
                // Handle buy/sell operations
                tradeNavigation(path, params)
                return
            }
        }

        // Save pending deep link
        AppState.pendingDeepLink = Pair(path, params)

        // Only unhandled paths get here. A failure while switching tabs is logged and leaves the
        // pending link in place.
        try {
            // Handle tab navigation
            when {
                path.startsWith("/home") -> activity?.setSelectedTab(MainTab.HOME)
                path.startsWith("/markets") -> activity?.setSelectedTab(MainTab.MARKETS)
                path.startsWith("/wallet") -> activity?.setSelectedTab(MainTab.WALLET)
                path.startsWith("/orders") -> activity?.setSelectedTab(MainTab.ORDERS)
                path.startsWith("/account") -> activity?.setSelectedTab(MainTab.ACCOUNT)
                // Unknown prefixes leave the selected tab unchanged.
                path.startsWith("/appeal-delay") -> activity?.setSelectedTab(MainTab.HOME)
            }
        } catch (e: Exception) {
            AppLogger.logDefault(e.toString())
        }
    }
    
    /**
     * Handle trade navigation for buy/sell operations
     */
    private fun tradeNavigation(path: String, params: HashMap<String, String>) {
        val asset = params["asset"]
        // A missing or non-numeric typeOrder gives null, which falls back to a plain buy.
        val typeOrder = params["typeOrder"]?.toIntOrNull()

        // Without an asset, neither buy nor sell navigates.
        if (path == "/ocbs/buy" && asset != null) {
            if (typeOrder != null) {
                requireKyc { goRecurringBuy(typeOrder, asset) }
            } else {
                requireKyc { goToTrade(true, asset) }
            }
        } else if (path == "/ocbs/sell" && asset != null) {
            requireKyc { goToTrade(false, asset) }
        }
    }
    
    /**
     * Navigate to trade page with specified direction and coin
     */
    private fun goToTrade(isBuy: Boolean, coinCode: String) {
        requireKyc {
            ServiceLocator.getService(TradeJumper::class.java)
                .jumpToTrade(activity!!, isBuy, coinCode, false)
        }
    }
    
    /**
     * Navigate to recurring buy page
     */
    private fun goRecurringBuy(recurringTypeOrder: Int, coinCode: String) {
        requireKyc {
            ServiceLocator.getService(TradeJumper::class.java)
                .jumpToTradeByType(
                    activity!!,
                    true,
                    coinCode,
                    recurringTypeOrder
                )
        }
    }
    
    /**
     * Execute action requiring KYC authentication
     */
    private fun requireKyc(action: () -> Unit) {
        // The action runs only when an activity is attached and tryAuthKycFiat returns true.
        if (activity != null) {
            val apiService = ServiceLocator.getService(KycApiService::class.java)
            if (apiService.tryAuthKycFiat(true, activity!!.supportFragmentManager, activity!!)) {
                action()
            }
        }
    }
}
