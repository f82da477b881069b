/*
 * Entry points that accept a deep link as a Uri or a string, normalise it through
 * parseUniversalUrl and store it in AppState.pendingUri, which also marks it as handled. They then
 * decide how the link is consumed.
 */
package com.binance.dev.base.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.base.icons.isLoginNotRequired
import com.binance.dev.base.icons.parseUniversalUrl
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.launcher.api.LauncherApi
import module.core.service.api.ServiceLocator

// DeepLink 分发工具
// 统一处理入口：解析后暂存并分发
fun Uri.dispatchDeepLink(context: Context, inForeground: Boolean = false) {
    // The Uri overload is converted to a string so that both overloads share the same parsing.
    val urlString = this.toString()
    val universalUrl = urlString.parseUniversalUrl()
    AppState.pendingUri = universalUrl
    routeDeepLink(universalUrl, context, inForeground)
}

fun String.dispatchDeepLink(
    context: Context,
    inForeground: Boolean = false
) {
    val universalUrl = this.parseUniversalUrl()
    AppState.pendingUri = universalUrl
    routeDeepLink(universalUrl, context, inForeground)
}

// 根据环境 + 路由 + 登录态再决定消费方式
private fun routeDeepLink(uri: Uri, context: Context, inForeground: Boolean) {
    // A ready app simply opens the main screen. Otherwise, if the SDK is logged in or the link
    // needs no login, a foreground caller gets a local broadcast and a background caller opens the
    // main screen. In the remaining case the SDK is enabled only when isLoginRequired is false,
    // and the Uri stays pending in AppState.
    if (AppState.isAppReady) {
        ServiceLocator.getService(LauncherApi::class.java).openMainFromContext(context)
    } else if (LoginStateHelper.isSdkLoggedIn() || uri.isLoginNotRequired()) {
        if (inForeground) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("bc_deeplink_jump")
            )
        } else {
            ServiceLocator.getService(LauncherApi::class.java).openMainFromContext(context)
        }
    } else {
        // 未登录且页面需要登录
        LoginStateHelper.setSdkEnabled(context, !AppState.isLoginRequired)
    }
}
