/*
 * Discovers plugin classes, collects the page items they declare and installs bridge plugins into
 * the SDK config. initialize first builds the registry, grouping items by key with the highest
 * priority first. It then instantiates each key's top item when its class extends JSPlugin. Class
 * names are cached in shared preferences with the app version code, so a rescan happens only after
 * a version change or a cache miss.
 */
package com.binance.bard

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.binance.bard.bridge.JSPlugin
import com.binance.bard.model.PageItem
import com.binance.bard.callback.ResultListener
import com.binance.bard.util.AppContextProvider

private const val TAG = "BardApi"
private const val SP_NAME = "bard_plugin"
private const val SP_PLUGIN_VERSION_CODE = "bard_installed_version"
private const val SP_CACHE = "bard_cache"

object BardApi {
    /**
     * Cleared and rebuilt on each registerPlugins call; every list is non-empty because groupBy
     * only creates keys that have items.
     */
    private val pluginRegistry = mutableMapOf<String, List<PageItem>>()
    /**
     * Bridge plugins held by the Bard config; the map is created there on first access.
     */
    private val bridgePlugins: MutableMap<String, JSPlugin>
        get() = with(BardSdk.getInstance().config) {
            getBridges() ?: mutableMapOf<String, JSPlugin>().also { BardSdk.getInstance().config.bridges = it }
        }

    class PluginComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Arguments are swapped for descending order: priorities 1, 5, 3 sort to 5, 3, 1; a
            // non-PageItem argument throws ClassCastException.
            return compareValues((o2 as PageItem).priority, (o1 as PageItem).priority)
        }
    }

    private fun isVersionChanged(context: Context): Boolean {
        Log.d(TAG, "isNewVersion")
        var sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val savedVersionCode = sharedPreferences.getLong(SP_PLUGIN_VERSION_CODE, -1)
        Log.d(TAG, "old version = $savedVersionCode")
        // -1 means no version was ever stored, so a first launch always rescans.
        if (savedVersionCode == -1L) return true
        val current = getVersionCode(context)
        Log.d(TAG, "current version = $current")
        return savedVersionCode != current
    }

    private fun loadClassNames(context: Context): Set<String> {
        Log.d(TAG, "loadClassSet")
        var sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return if (isVersionChanged(context)) {
            Log.d(TAG, "load class from dex")
            scanDexClassNames(context)
        } else {
            Log.d(TAG, "load class from cache")
            // Even with an unchanged version, a missing cached set falls back to a scan.
            sharedPreferences.getStringSet(SP_CACHE, null) ?: scanDexClassNames(context)
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun scanDexClassNames(context: Context): Set<String> {
        Log.d(TAG, "loadClassSetFromDex")
        val set = AppContextProvider.getClassNames(context, "com.binance.bard.compiler")
        val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
        with(getVersionCode(context)) {
            Log.d(TAG, "version = $this")
            Log.d(TAG, "class set = ${set.joinToString()}")
            editor.putStringSet(SP_CACHE, set)
            editor.putLong(SP_PLUGIN_VERSION_CODE, this)
            // commit writes synchronously, so the cache and version are stored before the set is
            // returned.
            editor.commit()
        }
        return set
    }

    private fun getVersionCode(context: Context) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        context.packageManager.getPackageInfo(
            context.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES
        ).longVersionCode
    } else {
        context.packageManager.getPackageInfo(
            context.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES
        ).versionCode.toLong()
    }

    private fun registerPlugins(context: Context) {
        Log.d(TAG, "loadPluginMate")
        pluginRegistry.clear()
        loadClassNames(context).apply {
            val list = mutableListOf<PageItem>()
            forEach {
                Log.d(TAG, "class path = $it")
                // A name that cannot be loaded or instantiated throws out of initialize.
                val clazz = Class.forName(it)
                val types = clazz.genericInterfaces
                // genericInterfaces lists only interfaces the class declares itself, so a class
                // inheriting ResultListener from a superclass is skipped.
                if (types.contains(ResultListener::class.java)) {
                    (clazz.newInstance() as ResultListener).also { e ->
                        Log.d(TAG, "register plugin\treigister")
                        // All listeners get the same list, and whatever they add is grouped
                        // together below.
                        e.onItemsReceived(list)
                    }
                }
            }
            // classify data
            list.groupBy { it.key }
                .forEach {
                    Log.d(TAG, "register plugin key = ${it.key}\tvalue = ${it.value.joinToString { item -> item.toString() }}")
                    // sortedWith is stable, so items with equal priority keep the order their
                    // listeners added them.
                    pluginRegistry[it.key] = it.value.sortedWith(PluginComparator())
                }
        }
    }

    private fun initBridgePlugins() {
        bridgePlugins.apply {
            for (app in pluginRegistry) {
                // Only the highest-priority item per key is considered for a bridge plugin.
                app.value[0].also { item ->
                    if (isBridgePluginClass(item.pluginClass)) {
                        with(item.pluginClass.newInstance() as JSPlugin) {
                            // An existing bridge for the key is kept, so repeated initialize calls
                            // never replace it.
                            if (this@apply[item.key] == null) {
                                this@apply[item.key] = this
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the superclass chain up to null; interfaces are not examined.
     */
    private fun isBridgePluginClass(c: Class<*>?): Boolean = when {
        c == null -> false
        c == JSPlugin::class.java -> true
        else -> isBridgePluginClass(c.superclass)
    }

    /**
     * registerPlugins must run first because initBridgePlugins reads the registry it fills.
     */
    fun initialize(context: Context) {
        registerPlugins(context)
        initBridgePlugins()
    }

}
