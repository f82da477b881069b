/*
 * Holds an immutable market-list snapshot whose fields all default to empty.
 */
package com.binance.market.sdk.state

import com.binance.market.sdk.pojo.MarketPair

data class MarketViewState(
    val filteredPairs: List<MarketPair> = emptyList(),
    val favList: List<String> = emptyList(),
    val searchQuery: String = "",
    val marketFilter: String = "",
)
