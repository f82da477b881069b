package com.binance.dev.activities.home.viewholder

import com.binance.dev.base.util.NumericUtils
import com.binance.market.sdk.pojo.MarketPair

/**
 * Orders by change percent, lowest first. Every element is cast to MarketPair, so any other type
 * throws ClassCastException.
 */
class ChangeAscComparator<T> internal constructor() : Comparator<T> {

    override fun compare(o: T?, t1: T?): Int {
        val b1 = NumericUtils.instance.toDoubleOrZero((o as MarketPair).changePercent)
        val b2 = NumericUtils.instance.toDoubleOrZero((t1 as MarketPair).changePercent)

        return compareValues(b1, b2)
    }
}
