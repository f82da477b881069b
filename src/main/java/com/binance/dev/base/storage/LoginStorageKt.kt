/*
 * Answers login-state questions and wipes a stored session by reading and removing package-level
 * keys through a SharedPreferenceManager's helper.
 */
package com.binance.dev.base.storage

import com.binance.dev.wallet.api.showBalanceKey
import storage.prefs.SharedPreferenceManager

/**
 * True only when both user id and token are non-empty. A null read counts as empty.
 */
fun hasLoginInfo(prefManager: SharedPreferenceManager): Boolean {
    val loginUserId = prefManager.helper.getString(userIdKey(), "") ?: ""
    return loginUserId.isNotEmpty() && (prefManager.helper.getString(tokenKey(), "") ?: "").isNotEmpty()
}

fun clearLoginInfo(prefManager: SharedPreferenceManager) {
    // One removeAll call drops the session and per-user settings. Device ids and favourite symbols
    // survive, because their derived keys are not in this list.
    prefManager.helper.removeAll(listOf(
            userIdKey(),
            tokenKey(),
            emailKey(),
            userConfigKey(),
            accountConfigKey(),
            gestureKey(),
            touchIdKey(),
            loginConfigKey(),
            searchHistoryKey(),
            showBalanceKey(),
            futureAccountOpenedKey()
    ))
}

fun hasKey(prefManager: SharedPreferenceManager, key: String): Boolean {
    return (prefManager.helper.getString(key, "") ?: "").isNotEmpty()
}

fun isGestureEnable(prefManager: SharedPreferenceManager): Boolean = hasKey(prefManager, gestureKey())

/**
 * Unlike the gesture check, this reads a stored boolean rather than testing for non-empty text.
 */
fun isTouchIdEnable(prefManager: SharedPreferenceManager): Boolean = prefManager.getTouchIdEnable()

fun clearGesturePassword(prefManager: SharedPreferenceManager) {
    prefManager.helper.remove(gestureKey())
}

/**
 * True only when the flag is set and the current time has reached the stored time. For example, a
 * time of 1000 gives false at 999 and true at 1000.
 */
fun isServerUpgradeDue(): Boolean {
    val sp = SharedPreferenceManager
    val serverUpgradeStatus: Boolean = sp.getInstance().serverUpgradeStatus
    val serverUpgradeTime: Long = sp.getInstance().serverUpgradeTime
    val nowTime: Long = System.currentTimeMillis()
    return if (serverUpgradeStatus && nowTime >= serverUpgradeTime) {
        true
    } else false
}
