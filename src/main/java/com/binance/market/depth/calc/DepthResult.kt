/*
 * Holds depth results: a parsed snapshot with its update id and sorted maps, merged price maps,
 * and padded display rows with their base value.
 */
package com.binance.market.depth.calc

import android.util.SparseArray
import com.binance.market.depth.pojo.DepthItem
import java.util.NavigableMap
import java.util.TreeMap

sealed class DepthResult {
    data class AsksBids(
        var updateId: Long,
        var asksDepthData: TreeMap<String, String>?,
        var bidsDepthData: TreeMap<String, String>?
    )

    /**
     * baseValue is 1.0 when three or fewer levels exist.
     */
    data class DepthListDataPack(
        val bids: SparseArray<DepthItem>,
        val asks: SparseArray<DepthItem>,
        val baseValue: Double
    ) : DepthResult()

    data class BidsAsks(
        val bids: NavigableMap<String, String>,
        val asks: NavigableMap<String, String>
    ) : DepthResult()
}
