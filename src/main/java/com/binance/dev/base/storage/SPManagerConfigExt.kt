/*
 * Extension functions on SharedPreferenceManager that read and write app settings in the
 * preferences file returned by getStore(). Each setting is paired with a top-level function that
 * returns its fixed key name. Getters supply a default when a key is absent: an empty string, an
 * empty set, 0, 1.0f, true, false or the device language. The domain and coin list setters skip
 * empty input, and the timeout setters store only numeric text in the range 0..150. Access to the
 * wallet asset set is suspending and runs on Dispatchers.Default.
 */
package com.binance.dev.base.storage

import com.binance.dev.base.util.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.prefs.SharedPreferenceManager
import storage.prefs.SharedPrefsHelper

/**
 * The preferences file of this manager, which the extensions below read and write.
 */
fun SharedPreferenceManager.getStore(): SharedPrefsHelper = helper

fun SharedPreferenceManager.getAlertFilterEnabled(): Boolean {
    return this.getStore().getBoolean(getAlertFilterEnabledKey())
}

fun SharedPreferenceManager.setAlertFilterEnabled(isEnable: Boolean) {
    getStore().putBoolean(getAlertFilterEnabledKey(), isEnable)
}

/**
 * Returns a new empty set when nothing is stored, so callers never get null.
 */
fun SharedPreferenceManager.optApiVerifiedDomains(): Set<String> {
    return getStore().getStringSet(getApiVerifiedDomainsKey(), null) ?: mutableSetOf()
}

/**
 * An empty list is ignored and the earlier set stays. toSet() drops duplicates, so ["a","a","b"]
 * is saved as {a, b}; clearApiVerifiedDomains is what empties the set.
 */
fun SharedPreferenceManager.setApiVerifiedDomains(list: List<String>) {
    if (list.isNotEmpty()) {
        getStore().putStringSet(getApiVerifiedDomainsKey(), list.toSet())
    }
}

/**
 * Returns "" when no timeout was saved; otherwise it returns the caller's original text, which
 * still needs parsing.
 */
fun SharedPreferenceManager.optConnectTimeout(): String {
    return getStore().getString(getConnectTimeoutKey(), "") ?: ""
}

fun SharedPreferenceManager.setConnectTimeout(value: String) {
    // Text that fails to parse is dropped. "30"
    // is stored, "200" and "-1" are dropped.
    var timeout = 0L
    // toLong() does not trim, so "" or " 30" throws and leaves the old value in place, while "030"
    // parses to 30 and is stored as "030".
    try {
        timeout = value.toLong()
    } catch (e: Exception) {
        return
    }
    if (timeout in 0..150) {
        getStore().putString(getConnectTimeoutKey(), value)
    }
}

// 默认true
fun SharedPreferenceManager.getDarkModeEnable(): Boolean {
    return getStore().getBoolean(getDarkModeKey(), true)
}

fun SharedPreferenceManager.setDarkModeEnable(isEnable: Boolean) {
    getStore().putBoolean(getDarkModeKey(), isEnable)
}

/**
 * Returns an empty set when the key is absent. setDelistedCoins also ignores an empty list, so the
 * last non-empty list persists.
 */
fun SharedPreferenceManager.getDelistedCoins(): Set<String> {
    return getStore().getStringSet(getDelistedCoinsKey(), null) ?: mutableSetOf()
}

fun SharedPreferenceManager.setDelistedCoins(list: List<String>) {
    if (list.isNotEmpty())
        getStore().putStringSet(getDelistedCoinsKey(), list.toSet())
}

/**
 * Defaults to 1.0f when no scale was saved.
 */
fun SharedPreferenceManager.getFontScale(): Float {
    return getStore().getFloat(getFontScaleKey(), 1.0f)
}

fun SharedPreferenceManager.getIndexMarket(): String {
    return getStore().getString(getIndexMarketKey(), "") ?: ""
}

fun SharedPreferenceManager.getInstallTime(): String {
    return getStore().getString(getInstallTimeKey(), "") ?: ""
}

fun SharedPreferenceManager.setInstallTime(value: String) {
    getStore().putString(getInstallTimeKey(), value)
}

/**
 * Debug switch: when on (debug builds only), host allow-lists are bypassed.
 */
fun isBypassEnabled(prefManager: SharedPreferenceManager): Boolean =
    prefManager.getStore().getBoolean("bypassEnabled", false)

fun SharedPreferenceManager.getJsEnableMagicalJourney() =
    getStore().getBoolean(getJsEnableMagicalJourneyKey(), false)

fun SharedPreferenceManager.getKLineCycle(): String {
    return getStore().getString(getKLineCycleKey(), "") ?: ""
}

fun SharedPreferenceManager.setKLineCycle(value: String) {
    getStore().putString(getKLineCycleKey(), value)
}

/**
 * Writes an empty set rather than removing the key, which setApiVerifiedDomains cannot do because
 * it skips empty input.
 */
fun SharedPreferenceManager.clearApiVerifiedDomains() {
    getStore().putStringSet(getApiVerifiedDomainsKey(), mutableSetOf())
}

fun SharedPreferenceManager.getLanguage(): String {
    val strLanguage = getLanguageKey()
    // Falls back to AppInfo.locale.language both when the key is absent and when the store returns
    // null, so the result is never null.
    return getStore().getString(strLanguage, AppInfo.locale.language) ?: AppInfo.locale.language
}

fun SharedPreferenceManager.setLanguage(value: String) {
    getStore().putString(getLanguageKey(), value)
}

fun SharedPreferenceManager.getMainNode(): String {
    return getStore().getString(getMainNodeKey(), "") ?: ""
}

fun SharedPreferenceManager.getMarketSort(): String {
    return getStore().getString(getMarketSortKey(), "") ?: ""
}

fun SharedPreferenceManager.setMarketSort(value: String) {
    getStore().putString(getMarketSortKey(), value)
}

fun SharedPreferenceManager.getMarketSortBy(): String {
    return getStore().getString(getMarketSortByKey(), "") ?: ""
}

fun SharedPreferenceManager.setMarketSortBy(value: String) {
    getStore().putString(getMarketSortByKey(), value)
}

/**
 * Key functions return fixed literals, and renaming one leaves values saved under the old name
 * unread.
 */
fun getMarketSortByKey(): String {
    return "marketSortBy"
}

/**
 * Returns 0 when no count was saved.
 */
fun SharedPreferenceManager.getNoticeUnreadNum(): Int {
    return getStore().getInt(getNoticeUnreadNumKey(), 0)
}

fun getNoticeUnreadNumKey(): String {
    return "notificationUnreadNum"
}

fun getMarketSortKey(): String {
    return "marketSort"
}

fun SharedPreferenceManager.setNoticeUnreadNum(i: Int) {
    getStore().putInt(getNoticeUnreadNumKey(), i)
}

/**
 * Follows the same convention as optConnectTimeout: "" when unset, otherwise the raw stored text.
 */
fun SharedPreferenceManager.optReqTimeout(): String {
    return getStore().getString(getReqTimeoutKey(), "") ?: ""
}

fun SharedPreferenceManager.setReqTimeout(value: String) {
    // Same rule as setConnectTimeout: unparseable text and values outside 0..150 are ignored.
    var timeout = 0L
    // A failed parse returns before any write, so "abc" leaves the saved request timeout
    // unchanged.
    try { timeout = value.toLong() } catch (e: Exception) { return }
    if (timeout in 0..150) {
        getStore().putString(getReqTimeoutKey(), value)
    }
}

fun SharedPreferenceManager.optResTimeout(): String {
    return getStore().getString(getResTimeoutKey(), "") ?: ""
}

fun SharedPreferenceManager.setResTimeout(value: String) {
    // Same rule as setConnectTimeout: unparseable text and values outside 0..150 are ignored.
    var timeout = 0L
    // "151" parses but fails the range check below, so nothing is written.
    try { timeout = value.toLong() } catch (e: Exception) { return }
    if (timeout in 0..150) {
        getStore().putString(getResTimeoutKey(), value)
    }
}

fun SharedPreferenceManager.getSystemCountry(): String {
    return getStore().getString(getSystemCountryKey(), "") ?: ""
}

fun SharedPreferenceManager.setSystemCountry(value: String) {
    getStore().putString(getSystemCountryKey(), value)
}

fun SharedPreferenceManager.getUniqueId(): String {
    return getStore().getString(getUniqueIdKey(), "") ?: ""
}

fun SharedPreferenceManager.setUniqueId(value: String) {
    getStore().putString(getUniqueIdKey(), value)
}

/**
 * Must be called from a coroutine. The read runs on Dispatchers.Default and gives the caller an
 * empty set when the key is absent. The key is a literal rather than a key function, so it must
 * match the text used in setWalletUserSelectedAssets.
 */
suspend fun SharedPreferenceManager.getWalletUserSelectedAssets(): Set<String> {
    return withContext(Dispatchers.Default) {
        getStore().getStringSet("userSelectedAssets", null) ?: mutableSetOf()
    }
}

/**
 * Stores the set as given, even an empty one, unlike the list setters, which skip empty input.
 */
suspend fun SharedPreferenceManager.setWalletUserSelectedAssets(assetsList: Set<String>) {
    withContext(Dispatchers.Default) {
        getStore().putStringSet("userSelectedAssets", assetsList)
    }
}

fun SharedPreferenceManager.optWebviewVerifiedDomains(): Set<String> {
    return getStore().getStringSet(getWebviewVerifiedDomainsKey(), null) ?: mutableSetOf()
}

/**
 * Like setApiVerifiedDomains, empty input keeps the old set and duplicates collapse.
 */
fun SharedPreferenceManager.setWebviewVerifiedDomains(list: List<String>) {
    if (list.isNotEmpty()) {
        getStore().putStringSet(getWebviewVerifiedDomainsKey(), list.toSet())
    }
}

fun SharedPreferenceManager.optWebviewWhiteListDomains(): Set<String> {
    return getStore().getStringSet(getWebviewWhiteListDomainsKey(), null) ?: mutableSetOf()
}

/**
 * Follows the same empty-list and duplicate rules as setWebviewVerifiedDomains.
 */
fun SharedPreferenceManager.setWebviewWhiteListDomains(list: List<String>) {
    if (list.isNotEmpty()) {
        getStore().putStringSet(getWebviewWhiteListDomainsKey(), list.toSet())
    }
}

fun getReqTimeoutKey(): String {
    return "reqTimeout"
}

fun getResTimeoutKey(): String {
    return "resTimeout"
}

fun getSystemCountryKey(): String {
    return "systemCountry"
}

fun getUniqueIdKey(): String {
    return "uniqueIdKey"
}

fun getWebviewVerifiedDomainsKey(): String {
    return "webviewVerifiedDomains"
}

fun getWebviewWhiteListDomainsKey(): String {
    return "webviewWhiteListDomains"
}

fun getAlertFilterEnabledKey(): String {
    return "alertFilterEnabled"
}

fun getApiVerifiedDomainsKey(): String {
    return "apiVerifiedDomains"
}

fun getConnectTimeoutKey(): String {
    return "connectTimeout"
}

fun getDarkModeKey(): String {
    return "darkMode"
}

fun getDelistedCoinsKey(): String {
    return "delistedCoinsKey"
}

fun getFontScaleKey(): String {
    return "fontScale"
}

fun getHideOtherPairInOpenOrderKey(): String {
    return "hideOtherPairInOpenOrder"
}

fun getIndexMarketKey(): String {
    return "indexMarket"
}

fun getInstallTimeKey(): String {
    return "installTime"
}

fun getJsEnableMagicalJourneyKey(): String {
    return "jsEnableMagicalJourney"
}

fun getKLineCycleKey(): String {
    return "kLineCycle"
}

fun getLanguageKey(): String {
    return "language"
}

fun getMainNodeKey(): String {
    return "mainNodeKey"
}
