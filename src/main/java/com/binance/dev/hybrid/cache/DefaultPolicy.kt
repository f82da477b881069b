package com.binance.dev.hybrid.cache

/** Everything else: loaded by the WebView as usual; also takes the rules of unknown policy types. */
object DefaultPolicy : CachePolicy() {
    override val type: String = "DEFAULT"
}
