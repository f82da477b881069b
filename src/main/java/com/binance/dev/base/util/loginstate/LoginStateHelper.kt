/*
 * Reads login state from two sources: the user id and token kept in shared preferences, and a
 * LauncherApi fetched through ServiceLocator for the SDK checks. Each SDK method looks the service
 * up again, so nothing is cached here.
 */
package com.binance.dev.base.util.loginstate

import android.content.Context
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.launcher.api.LauncherApi
import module.core.service.api.ServiceLocator
import storage.prefs.SharedPreferenceManager

object LoginStateHelper {

    fun getLoginState(): LoginState.LoggedIn {
        val userId = SharedPreferenceManager.getInstance().userId
        val token = SharedPreferenceManager.getInstance().token
        // isLogin is true only when both values are non-empty, so a stored token with an empty
        // user id still counts as logged out.
        return LoginState.LoggedIn(
            isLogin = userId.isNotEmpty() && token.isNotEmpty(),
            userId = userId,
            token = token
        )
    }

    /**
     * SDK的登录状态
     */
    fun isSdkLoggedIn(): Boolean {
        val launcherApi = ServiceLocator.getService(LauncherApi::class.java)
        return launcherApi.isLoggedIn()
    }

    /**
     * SDK是否已开启
     */
    fun isSdkEnabled(context: Context): Boolean {
        val launcherApi = ServiceLocator.getService(LauncherApi::class.java)
        // Reports whatever requireLogin returns for this context.
        return launcherApi.requireLogin(context)
    }

    /**
     * 设置SDK是否开启
     * @param sdkEnabled 是否开启 SDK
     */
    fun setSdkEnabled(context: Context, sdkEnabled: Boolean = false) {
        val launcherApi = ServiceLocator.getService(LauncherApi::class.java)
        // The flag is passed straight to startGuideLogin and defaults to false.
        launcherApi.startGuideLogin(context, sdkEnabled)
    }

}
