/*
 * Fetches depth snapshots and checks update-id continuity; both are stateless calls on a singleton
 * object.
 */
package com.binance.market.depth

import com.binance.market.sdk.network.TradeHistoryRepositoryImpl
import io.reactivex.Observable
import java.util.Locale

object DepthFetcher {
    fun fetchDepth(symbol: String): Observable<String> {
        // Locale.US keeps upper-casing independent of the device locale.
        return TradeHistoryRepositoryImpl.get().getDepth(symbol.uppercase(Locale.US))
    }

    /**
     * The first element is always true; the second is DepthUtil's continuity result for the three
     * ids.
     */
    fun checkSequence(previousUpdateId: Long, firstUpdateId: Long, lastUpdateId: Long): Pair<Boolean, Boolean> {
        val isContinuous = DepthUtil.instance.isContinuous(previousUpdateId, firstUpdateId, lastUpdateId)

        return Pair<Boolean, Boolean>(true, isContinuous)
    }
}
