package com.binance.dev.activities.home.viewholder

import com.binance.dev.base.util.NumericUtils
import com.binance.market.sdk.pojo.MarketPair

/**
 * Orders by change percent, lowest first. Every element is cast to MarketPair, so any other type
 * throws ClassCastException.
 */
class ChangeAscComparator<T> internal constructor() : Comparator<T> {

    override fun compare(first: T?, second: T?): Int {
        val firstChange = NumericUtils.instance.toDoubleOrZero((first as MarketPair).changePercent)
        val secondChange = NumericUtils.instance.toDoubleOrZero((second as MarketPair).changePercent)

        return compareValues(firstChange, secondChange)
    }
}
