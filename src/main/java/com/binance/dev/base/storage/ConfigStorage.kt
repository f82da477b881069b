/*
 * Keeps app configuration lists (API domains, a route path white list and WebView cache policy
 * groups) as JSON strings in one preferences store that is created on first use. Each save
 * function turns its list into JSON through putBean and writes it under a fixed key. Each load
 * function reads that string back through getBean, passing a TypeToken type so Gson can rebuild
 * the generic list. The store is built from AppContext.context, so that context must be set before
 * the first call.
 */
package com.binance.dev.base.storage

import android.content.Context
import com.binance.dev.base.common.DomainInfo
import com.binance.dev.base.common.WebViewCachePolicyGroup
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.util.AppContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import storage.prefs.SharedPreferenceManager
import storage.prefs.SharedPrefsHelper

/**
 * Null until the first getStore call, which fills it.
 */
private var store: SharedPrefsHelper? = null


fun getDomainListKey(): String = "apiDomainList"

fun getRoutePathWhiteListKey(): String = "routePathWhiteListKey"

fun getCachePolicyKey(): String = "webviewCachePolicy"


/**
 * Built on first use over the "binance-config" preferences file in private mode, then cached and
 * reused for every later call.
 */
fun getStore(): SharedPrefsHelper {
    return store ?: createStore(SharedPreferenceManager,
            AppContext.context,"binance-config",Context.MODE_PRIVATE).also { store = it }
}

private fun createStore(
        shared: SharedPreferenceManager.Companion,
        context: Context,
        fileName: String,
        mode: Int
): SharedPrefsHelper = SharedPrefsHelper(context, fileName, mode)


/**
 * Returns null when the key is absent or holds empty text. Otherwise Gson parses the stored JSON
 * into type, which must match the shape that putBean wrote.
 */
fun <T> getBean(
        sp: SharedPrefsHelper,
        key: String, type: Type
): T? {
    val str = sp.getString(key, "")
    if (str == null || str.isEmpty()) {
        return null
    }
    return GsonFactory.getGson().fromJson(str, type)
}

fun putBean(
    sp: SharedPrefsHelper,
    key: String,
    value: Any
) {
    // The same GsonFactory instance is used here and in getBean, so stored text reads back with
    // the same settings.
    val str = GsonFactory.getGson().toJson(value)
    sp.putString(key, str)
}

fun getDomainList(): List<DomainInfo> {

    // The anonymous TypeToken subclass keeps the DomainInfo element type that erasure would drop.
    // Missing data gives an empty list, never null.
    return getBean<List<DomainInfo>>(
        sp = getStore(),
        key = getDomainListKey(),
        type = object : TypeToken<List<DomainInfo>>() {}.type
    ) ?: emptyList()
}

fun saveDomainList(
        list: List<DomainInfo>
) {
    // An empty list is skipped rather than stored, so the previous value stays in place. The other
    // save functions work the same way.
    if (list.isNotEmpty()) {
        putBean(getStore(), getDomainListKey(), list)
    }
}


fun saveRoutePathWhiteList(list: List<String>) {
    if (list.isNotEmpty()) {
        putBean(getStore(), getRoutePathWhiteListKey(), list)
    }
}


fun getCachePolicyGroups(): List<WebViewCachePolicyGroup> {
    return getBean<List<WebViewCachePolicyGroup>>(
        sp = getStore(),
        key = getCachePolicyKey(),
        type = object : TypeToken<List<WebViewCachePolicyGroup>>() {}.type
    ) ?: emptyList()
}

fun saveCachePolicyGroups(
    list: List<WebViewCachePolicyGroup>
) {
    if (list.isNotEmpty()) {
        putBean(getStore(), getCachePolicyKey(), list)
    }
}
