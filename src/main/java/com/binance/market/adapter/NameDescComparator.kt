/*
 * Orders MarketPair items by symbol, descending, with null symbols last.
 */
package com.binance.market.adapter

import com.binance.market.sdk.pojo.MarketPair

class NameDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o2 as MarketPair).symbol, (o1 as MarketPair).symbol)
}
