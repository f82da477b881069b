/*
 * Orders market pairs by change percent, largest first, by passing the second pair's value before
 * the first to compareValues. Ties compare as 0, and non-MarketPair arguments make the cast throw.
 */
package com.binance.dev.activities.home.viewholder

import com.binance.dev.base.util.NumericUtils
import com.binance.market.sdk.pojo.MarketPair

class ChangeDescComparator<T> internal constructor() : Comparator<T> {

    override fun compare(first: T?, second: T?): Int {
        val secondChange = NumericUtils.instance.toDoubleOrZero((second as MarketPair).changePercent)
        val firstChange = NumericUtils.instance.toDoubleOrZero((first as MarketPair).changePercent)

        return compareValues(secondChange, firstChange)
    }
}
