package com.binance.launcher.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Cross-module entry of the launcher (main screen, login, account screens); found through
 * ServiceLocator.getService(LauncherApi::class.java).
 */
interface LauncherApi {
    fun startMainActivity(activity: Activity)

    fun startGuideLogin(context: Context, isSplashIn: Boolean = false)

    fun getTwoFaFragmentClass(): Class<out Fragment>

    fun bindMobileIntent(context: Context): Intent

    fun helpSupportIntent(context: Context): Intent

    fun openMainFromContext(context: Context)

    fun refreshAccountData(owner: ViewModelStoreOwner)

    fun qrScanIntent(context: Context): Intent

    fun isLoggedIn(): Boolean

    fun launchUnlockScreen()

    fun isLauncherFlagEnabled(): Boolean

    fun getFingerprintSessionId(): String

    fun openSecurity(activity: Activity)

    /** True when logged in; otherwise starts the login flow and returns false. */
    fun requireLogin(context: Context): Boolean
}
