package com.binance.dev.hybrid.cache

/** Resources kept in the web resource cache (ResourceCache.isCacheable); rules from the boot config. */
object InsanePolicy : CachePolicy() {
    override val type: String = "INSANE"
}
