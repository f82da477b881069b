/*
 * Implements the launcher API that other modules use to reach this app's screens and account
 * state. Most methods either start an activity or return an Intent or class for the caller to
 * launch. The login checks read stored preference login info, and the flag check reads user
 * details from DataCentral. requireLogin combines isLoggedIn with startGuideLogin.
 */
package com.binance.dev.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.binance.datacentral.DataCentral
import com.binance.dev.App
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.help.HelpSupportActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.activities.qrscan.QrScanActivity
import com.binance.dev.activities.security.SecurityActivity
import com.binance.dev.activities.twofa.TwoFAAuthFragment
import com.binance.dev.activities.twofa.mobile.BindMobileActivity
import com.binance.dev.base.common.AppState
import com.binance.dev.base.storage.hasLoginInfo
import com.binance.dev.viewmodel.AccountDataViewModel
import com.binance.launcher.api.LauncherApi
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.us.hydrogen.utils.ActivityUtils
import cybersource.profiling.ProfilingManager
import storage.prefs.SharedPreferenceManager

class LauncherApiImpl : LauncherApi {

    override fun startMainActivity(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    /**
     * ActivityUtils starts the intent, and the splash flag is passed through to
     * GuideLoginActivity.
     */
    override fun startGuideLogin(context: Context, isSplashIn: Boolean) {
        ActivityUtils.startIntent(
            context, GuideLoginActivity.createIntent(
                context, isSplashIn
            )
        )
    }

    /**
     * The class is returned instead of an instance, so the caller creates and hosts the fragment.
     */
    override fun getTwoFaFragmentClass(): Class<out Fragment> {
        return TwoFAAuthFragment::class.java
    }

    override fun bindMobileIntent(context: Context): Intent {
        return Intent(context, BindMobileActivity::class.java)
    }

    override fun helpSupportIntent(context: Context): Intent {
        return Intent(context, HelpSupportActivity::class.java)
    }

    override fun openMainFromContext(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    /**
     * This gets or creates the AccountDataViewModel scoped to the owner's store and calls logout
     * on it.
     */
    override fun refreshAccountData(owner: ViewModelStoreOwner) {
        ViewModelProvider(owner).get(AccountDataViewModel::class.java).logout()
    }

    override fun qrScanIntent(context: Context): Intent {
        return Intent(context, QrScanActivity::class.java)
    }

    /**
     * Login here means login info is stored in shared preferences; the SDK session state is not
     * consulted.
     */
    override fun isLoggedIn(): Boolean {
        return hasLoginInfo(SharedPreferenceManager.getInstance())
    }

    override fun launchUnlockScreen() {
        App.instance.launchUnlockScreen()
    }

    /**
     * The result is false when DataCentral has no UserDetailsLiveData or it has no current value;
     * initialization must come before getOrCreate.
     */
    override fun isLauncherFlagEnabled(): Boolean {
        DataCentral.ensureInitialized()
        return DataCentral.getOrCreate(UserDetailsLiveData::class.java)
            ?.getCurrentValue()
            ?.isAnyAuthEnabled ?: false
    }

    /**
     * The caller gets an empty string when the profiling manager has no session id, never null.
     */
    override fun getFingerprintSessionId(): String {
        return ProfilingManager.fetchSessionId() ?: ""
    }

    override fun openSecurity(activity: Activity) {
        activity.startActivity(Intent(activity, SecurityActivity::class.java))
    }

    /**
     * Returns false after launching the guide login when no login info is stored, and true
     * otherwise; the caller must not assume the user is logged in once the screen closes.
     */
    override fun requireLogin(context: Context): Boolean {
        var isLoggedIn = isLoggedIn()
        if (!isLoggedIn) {
            startGuideLogin(context)
        } else {
            isLoggedIn = true
        }
        return isLoggedIn
    }

}
