/*
 * Orders MarketPair items by symbol, ascending, with null symbols first.
 */
package com.binance.market.adapter

import com.binance.market.sdk.pojo.MarketPair

class NameAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as MarketPair).symbol, (o2 as MarketPair).symbol)
}
