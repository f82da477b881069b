/*
 * Holds the current API host and its https base URL as shared state; switchHost ignores blank
 * nodes, logs the switch, then rebuilds baseUrl so later buildUrl calls use the new host.
 */
package com.binance.dev.base.net

import com.binance.dev.base.util.Logger2
import com.dianping.logan.Logan

object ApiHostManager {
    val instance: ApiHostManager get() = this
    var host = "www.exchange.example"
    @JvmField
    var baseUrl = "https://$host"

    fun buildUrl(link: String) = "$baseUrl$link"

    fun switchHost(node: String) {
        if (node.isBlank()) return
        Logger2.debug(
            ApiHostManager::class.java.simpleName,
            "switch to $node"
        )
        Logan.w("smart routing switch to $node", 3)
        host = node
        baseUrl = "https://$host"
    }
}
