/*
 * Names the preference keys and exposes user, session, device and market settings as extensions on
 * SharedPreferenceManager. Some values pass through securityGetString and securityPutString, while
 * others use the plain helper. Each getter and setter pair here reads through the same path it
 * writes with. Favourite symbols and device ids use derived keys: the user id or e-mail is
 * appended to the base name and the result is passed to md5(), giving each user or address its own
 * entry.
 */
package com.binance.dev.base.storage

import com.dianping.logan.Logan
import storage.prefs.SharedPreferenceManager

internal fun searchHistoryKey(): String = "searchHistory"

internal fun futureAccountOpenedKey(): String = "futureAccountOpened"

internal fun favSymbolsKey(): String = "favSymbols"

internal fun localFavSymbolsKey(): String = "localFavSymbols"

/**
 * The token properties use the security helpers. hasLoginInfo and clearLoginInfo use this same key
 * through the plain helper.
 */
internal fun tokenKey(): String = "token"

internal fun userIdKey(): String = "userId"

internal fun deviceIdKey(): String = "deviceId"

internal fun sourceKey(): String = "source"

internal fun mediaKey(): String = "media"

internal fun campaignKey(): String = "source"

internal fun emailKey(): String = "email"

internal fun gestureKey(): String = "gesture"

internal fun touchIdKey(): String = "touchId"

internal fun serverUpgradeStatusKey(): String = "serverUpgradeStatus"

internal fun serverUpgradeTimeKey(): String = "serverUpgradeTime"

internal fun userConfigKey(): String = "userConfig"

internal fun accountConfigKey(): String = "accountConfig"

internal fun loginConfigKey(): String = "loginConfig"

/**
 * A missing value becomes an empty string. favSymbols and setFavSymbols build their key from this
 * value, so changing the user id switches which favourites entry is used.
 */
var SharedPreferenceManager.userId: String
    get() = securityGetString(userIdKey(), "") ?: ""
    set(value) {
        securityPutString(userIdKey(), value)
    }

val SharedPreferenceManager.media: String get() = helper.getString(mediaKey(), "") ?: ""

val SharedPreferenceManager.source: String get() = helper.getString(sourceKey(), "") ?: ""

val SharedPreferenceManager.campaign: String get() = helper.getString(campaignKey(), "") ?: ""

val SharedPreferenceManager.favSymbols: String
    get() {
        // Each user has a separate entry. For user id "42", the key is "favSymbols42".md5(). An
        // empty user id falls back to "favSymbols".md5().
        return helper.getString((favSymbolsKey() + userId).md5(), "") ?: ""
    }

/**
 * Falls back to a fixed JSON array of six symbols, both when the key is absent and when the read
 * returns null.
 */
val SharedPreferenceManager.localFavSymbols: String
    get() = helper.getString(localFavSymbolsKey(), "[\"BNBUSD\",\"BTCUSD\",\"ETHUSD\",\"BUSDUSD\",\"LINKUSD\",\"VETUSD\"]") ?: "[\"BNBUSD\",\"BTCUSD\",\"ETHUSD\",\"BUSDUSD\",\"LINKUSD\",\"VETUSD\"]"

// Device ids are kept per e-mail address under a derived key.
fun SharedPreferenceManager.getDeviceId(email: String): String {
    // setDeviceId builds the same derived key and passes the same true flag, so the two must
    // change together.
    return securityGetString((deviceIdKey() + email).md5(), "", true) ?: ""
}

fun SharedPreferenceManager.setDeviceId(email: String, value: String) {
    securityPutString((deviceIdKey() + email).md5(), value, true)
}

var SharedPreferenceManager.token: String
    get() = securityGetString(tokenKey(), "") ?: ""
    set(value) {
        securityPutString(tokenKey(), value)
    }

val SharedPreferenceManager.email: String get() = securityGetString(emailKey(), "") ?: ""

/**
 * Read with the extra true flag, matching setGesturePassword. isGestureEnable only checks that
 * this key is non-empty.
 */
val SharedPreferenceManager.gesturePassword: String get() = securityGetString(gestureKey(), "", true) ?: ""

fun SharedPreferenceManager.getTouchIdEnable(): Boolean = helper.getBoolean(touchIdKey())

fun SharedPreferenceManager.setEmail(value: String) {
    securityPutString(emailKey(), value)
}

fun SharedPreferenceManager.setTouchIdEnable(value: Boolean) {
    // Each change is logged through Logan with the new value before it is stored.
    Logan.w("setTouchIdEnable " + value, 2)
    helper.putBoolean(touchIdKey(), value)
}

/**
 * Defaults to false, so isServerUpgradeDue reports nothing until the flag is set.
 */
val SharedPreferenceManager.serverUpgradeStatus: Boolean get() = helper.getBoolean(serverUpgradeStatusKey(), false)

fun SharedPreferenceManager.setServerUpgradeStatus(value: Boolean) {
    helper.putBoolean(serverUpgradeStatusKey(), value)
}

/**
 * Defaults to 0. Once the status flag is set, this default makes an upgrade immediately due.
 */
val SharedPreferenceManager.serverUpgradeTime: Long get() = helper.getLong(serverUpgradeTimeKey(), 0)

fun SharedPreferenceManager.setServerUpgradeTime(value: Long) {
    helper.putLong(serverUpgradeTimeKey(), value)
}

fun SharedPreferenceManager.setGesturePassword(value: String) {
    securityPutString(gestureKey(), value, true)
}

/**
 * Written under the key for the current userId, so the user id should be set first.
 */
fun SharedPreferenceManager.setFavSymbols(value: String) {
    helper.putString((favSymbolsKey() + userId).md5(), value)
}

fun SharedPreferenceManager.setLocalFavSymbols(value: String) {
    helper.putString(localFavSymbolsKey(), value)
}
