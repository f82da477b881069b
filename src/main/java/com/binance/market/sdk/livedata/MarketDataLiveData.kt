/*
 * Keeps one lazily created, app-wide MarketData LiveData, reachable only through get() because the
 * constructor is private, with checks on whether its value is usable.
 */
package com.binance.market.sdk.livedata

import androidx.lifecycle.MutableLiveData
import com.binance.market.sdk.pojo.MarketData

class MarketDataLiveData private constructor() : MutableLiveData<MarketData>() {
    fun isPairsEmpty(): Boolean {
        return (value == null || value!!.pairs == null || value!!.pairs.size == 0)
    }

    fun isIncomplete(): Boolean {
        // Stricter than isPairsEmpty: it also returns true when markets or usdtPairs is null or
        // empty.
        return value == null || value!!.markets == null || value!!.markets.size == 0 ||
                value!!.pairs == null  || value!!.pairs.size == 0 ||
                value!!.usdtPairs == null || value!!.usdtPairs.size == 0
    }

    companion object {
        private var instance: MarketDataLiveData? = null

        fun get(): MarketDataLiveData {
            if (instance == null) {
                instance = MarketDataLiveData()
            }
            return instance!!
        }
    }
}
