package com.binance.bard.model

/**
 * One plugin entry registered by a generated plugin register: the key it answers to, its priority
 * (the highest one wins for a key) and the plugin class to instantiate.
 */
data class PageItem(val key: String, val priority: Int, val pluginClass: Class<*>)
