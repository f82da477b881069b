/*
 * Holds a name-to-string map loaded from a JSON list of items, plus a separate name list that is
 * set directly. Both live in this shared object. loadFromJson replaces the whole map only when
 * parsing yields at least one item, and it logs both the input and the result.
 */
package com.binance.dev.base

import com.binance.dev.base.common.Item
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.util.AppLogger
import com.google.gson.reflect.TypeToken

object NameMapRegistry {
    private val disabledActivityMap: MutableMap<String, String> = LinkedHashMap<String, String>()
    private val disabledActivitySet: MutableList<String> = ArrayList<String>()
    fun isListed(name: String): Boolean {
        return disabledActivitySet.contains(name)
    }

    /**
     * Unparseable or empty JSON keeps the previous map. A null name or lastWords becomes an empty
     * string, and for a repeated name the later value wins.
     */
    fun loadFromJson(json: String) {
        AppLogger.logWarning("GrimReaper", "beReady->$json")
        var items: List<Item> = ArrayList()
        try {
            items = GsonFactory.getExposeGson()
                .fromJson<List<Item>>(json, object : TypeToken<List<Item>>() {
                }.getType())
        } catch (ignored: Throwable) {
        }
        if (items == null || items.isEmpty()) return
        val map: MutableMap<String, String> = LinkedHashMap()
        for (item in items) {
            map.put(item.name ?: "", item.lastWords ?: "")
        }
        replaceMap(map)
    }

    fun hasMapping(name: String): Boolean {
        return disabledActivityMap.containsKey(name)
    }

    fun getMapped(name: String): String {
        return disabledActivityMap[name] ?: ""
    }

    /**
     * Replaces the list's contents entirely; duplicate names are kept as given.
     */
    fun setList(names: List<String>) {
        disabledActivitySet.clear()
        disabledActivitySet.addAll(names)
    }

    private fun replaceMap(map: Map<String, String>) {
        disabledActivityMap.clear()
        disabledActivityMap.putAll(map)
        AppLogger.logWarning("GrimReaper", "letWhoDies->$map")
    }
}
