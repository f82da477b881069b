package com.binance.dev.activities.main

import android.net.Uri
import com.binance.dev.base.common.AppState
import okhttp3.OkHttpClient

/**
 * App-wide state of the main screen: whether it is alive, the tab other screens asked to show
 * next, and the deep link waiting to be handled (held in [AppState] by the deep-link dispatcher).
 */
object AppViewModel {
    @Volatile
    private var mainPageAlive = false
    @Volatile
    private var jumpToOrders = false
    @Volatile
    private var jumpToWallet = false

    fun setMainPageAlive(alive: Boolean) {
        mainPageAlive = alive
    }

    fun isMainPageOpen(): Boolean = mainPageAlive

    fun isJumpToOrders(): Boolean = jumpToOrders

    fun setJumpToOrders(jump: Boolean) {
        jumpToOrders = jump
    }

    fun isJumpToWallet(): Boolean = jumpToWallet

    fun setJumpToWallet(jump: Boolean) {
        jumpToWallet = jump
    }

    /** The pending deep link, left in place. */
    fun peekDeepLink(): Uri? = AppState.pendingUri

    /** Takes the pending deep link, so it is handled once. */
    fun pollDeepLink(): Uri? = AppState.consumePendingUri()

    fun hasPendingDeepLink(): Boolean = AppState.pendingUri != null

    /** Another user signed in or out: tab jumps and in-app routes asked for the old one are dropped. */
    fun onUserChanged() {
        jumpToOrders = false
        jumpToWallet = false
        AppState.pendingDeepLink = null
    }

    /** The client the market socket connects with (the app's HTTP client). */
    fun getWebSocketConfig(): OkHttpClient = AppState.client
}

fun getAppViewModel(): AppViewModel = AppViewModel
