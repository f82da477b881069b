package com.binance.market.adapter

import com.binance.dev.base.util.NumericUtils
import com.binance.market.sdk.pojo.MarketPair

/**
 * Passing o2 before o1 reverses the order, so the highest close price comes first.
 */
class PriceDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues(
            NumericUtils.toDoubleOrZero((o2 as MarketPair).close),
            NumericUtils.toDoubleOrZero((o1 as MarketPair).close)
        )
}
