package com.binance.dev.base.common

/**
 * Fixed in-app routes, dispatched like any incoming link (see DeepLinkDispatcher).
 */
object DeepLinkRoute {
    /** The home tab; its path "/home/main" needs no login. */
    const val DEEP_LINK_ROUTE_HOME = "https://exchange.example/home/main"
}
