/*
 * Reads and writes screen arguments in a Bundle under fixed keys: a parcelable market pair, a
 * symbol string, and a depth flag that defaults to false.
 */
package com.binance.market.marketdetail

import android.os.Bundle
import com.binance.market.sdk.pojo.MarketPair

fun Bundle.getMarketPair(): MarketPair? {
    return getParcelable<MarketPair?>("bundle_data")
}

fun Bundle.getSymbol(): String? {
    return getString("bundle_symbol")
}

fun Bundle.setMarketPair(pair: MarketPair?) {
    putParcelable("bundle_data", pair)
}

fun Bundle.getShowDepth(): Boolean {
    return getBoolean("bundle_show_depth", false)
}
