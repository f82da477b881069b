package com.binance.market.adapter

import com.binance.dev.base.util.NumericUtils
import com.binance.market.sdk.pojo.MarketPair

class VolumeAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues(
            NumericUtils.toDoubleOrZero((o1 as MarketPair).quoteVolume),
            NumericUtils.toDoubleOrZero((o2 as MarketPair).quoteVolume)
        )
}
