/*
 * Turns a depth snapshot JSON into price-sorted maps and builds fixed-size row arrays for display,
 * optionally bucketing prices into coarser levels. parseDepth produces asks in ascending and bids
 * in descending numeric price order. buildDepthObservable takes such maps and calls mergeDepths
 * when a merge level is set. It then computes a base volume from the maps it lists and pads each
 * side to the requested row count. All comparators parse price or quantity strings as Double, so a
 * non-numeric value throws inside the comparison.
 */
package com.binance.market.depth.calc

import android.util.SparseArray
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.SafeDoubleAdder
import com.binance.market.depth.pojo.DepthItem
import io.reactivex.Observable
import java.util.Comparator
import java.util.NavigableMap
import java.util.TreeMap
import java.util.ArrayList
import java.util.concurrent.Callable
import org.json.JSONObject

class DepthProcessor{

    companion object {
        fun create(): DepthProcessor {
            return DepthProcessor()
        }
    }

    /**
     * Collects every bid and ask level and sorts them by quantity, smallest first. When there are
     * more than three, it takes the quantity at index (size - 1) / 3 * 2 and divides it by 48.
     * With integer division, 10 levels give index 9 / 3 * 2 = 6, so a quantity of 96 there yields
     * 2.0. Three or fewer levels, or any non-numeric quantity, leave the default 1.0.
     */
    private fun computeDepthBaseValue(bids: NavigableMap<String, String>, asks: NavigableMap<String, String>): Double{
        var baseValue = 1.0
        try {
            val all = ArrayList<Pair<String, String>>()
            all.addAll(bids.entries.map {
                Pair(it.key, it.value)
            })
            all.addAll(asks.entries.map {
                Pair(it.key, it.value)
            })
            // 所有订单按 数量 从小到大排序
            val all2 = all.sortedWith(PairValueComparator())
            if (all2.size > 3) {
                baseValue = all2.get((all2.size - 1) / 3 * 2).second.toDouble() / 48
            }
        } catch (t: Exception) {
            AppLogger.instance.logError("computeDepthBaseValue", t.toString())
        }
        return baseValue
    }

    /**
     * 转换成AsksBids
     */
    fun parseDepth(response: String): DepthResult.AsksBids? {
        return try {
            val jsonObject = JSONObject(response)
            //取odp(原始数据包)中asks行数据
            val asks = jsonObject.getJSONArray("asks")
            val bids = jsonObject.getJSONArray("bids")

            // Keys compare numerically, so "1.0" and "1.00" count as the same level, and the later
            // quantity replaces the earlier one.
            val asksDepthTreeMap = TreeMap<String, String>(AscendingPriceComparator())
            // 取asks(卖) 价格 / 数量
            for (i in 0 until asks.length()) {
                val price: String = asks.getJSONArray(i).getString(0)
                val amount: String = asks.getJSONArray(i).getString(1)
                asksDepthTreeMap[price] = amount
            }

            val bidsDepthTreeMap = TreeMap<String, String>(DescendingPriceComparator())
            // 取bids(买) 价格 / 数量
            for (i in 0 until bids.length()) {
                val price: String = bids.getJSONArray(i).getString(0)
                val amount: String = bids.getJSONArray(i).getString(1)
                bidsDepthTreeMap[price] = amount
            }

            // A missing lastUpdateId or a malformed level throws, and the whole parse returns
            // null.
            val updateId = jsonObject.getLong("lastUpdateId")
            return DepthResult.AsksBids(updateId, asksDepthTreeMap, bidsDepthTreeMap)
        } catch (t: Exception) {
            AppLogger.instance.logError("convertJsonToDepthData", t.toString())
            null
        }
    }

    /**
     * 合并depth
     * @param bids 原始bids数据
     * @param asks 原始asks数据
     * @param scale 当前交易对的价格精度
     * @param level 合并级别
     */
    fun mergeDepths(
        bids: NavigableMap<String, String>,
        asks: NavigableMap<String, String>,
        scale: Int,
        level: Int
    ): DepthResult.BidsAsks {
        // Merged keys are the rounded price strings, kept in the same numeric order as the inputs:
        // bids descending, asks ascending.
        val mergeBid = TreeMap<String, String>(BidMergeComparator())
        val mergeAsk = TreeMap<String, String>(AskMergeComparator())

        // 对于bids(买)而言 取下限
        // 对于asks(卖)而言 取上限
        bids.entries.forEach {
            // The second argument is scale - level, so scale 8 with level 2 passes 6. Levels that
            // land on the same rounded key are summed below.
            val price = FormatUtils.instance.roundDown(it.key, scale - level)
            val amount = it.value
            // A stored empty quantity is overwritten rather than added to, so SafeDoubleAdder only
            // sees a non-empty left operand.
            if (mergeBid.containsKey(price) && !mergeBid[price].isNullOrEmpty()) {
                mergeBid[price] = SafeDoubleAdder.add(mergeBid[price]!!, amount)
            } else {
                mergeBid[price] = amount
            }
        }

        asks.entries.forEach {
            val price = FormatUtils.instance.roundUp(it.key, scale - level)
            val amount = it.value
            if (mergeAsk.containsKey(price) && !mergeAsk[price].isNullOrEmpty()) {
                mergeAsk[price] = SafeDoubleAdder.add(mergeAsk[price]!!, amount)
            } else {
                mergeAsk[price] = amount
            }
        }
        return DepthResult.BidsAsks(mergeBid, mergeAsk)
    }

    /**
     * 转换成DepthResult.DepthListDataPack
     * @param bids 买
     * @param asks 卖
     * @param scale 当前交易对的价格精度
     * @param mergeLevel 合并级别
     * @param bidCount 买单行数
     * @param askCount 卖单行数
     */

    fun buildDepthObservable(
        bids: NavigableMap<String, String>,
        asks: NavigableMap<String, String>,
        scale: Int,
        mergeLevel: Int,
        bidCount: Int,
        askCount: Int
    ): Observable<DepthResult.DepthListDataPack> {

        // fromCallable defers all work until subscription, runs it on the subscriber's scheduler
        // and emits one pack.
        return Observable.fromCallable(Callable<DepthResult.DepthListDataPack> {

            val bidDataPack = SparseArray<DepthItem>()
            val askDataPack = SparseArray<DepthItem>()
            // The base value is computed over every level of the listed maps, not just the rows
            // that fit in bidCount or askCount.
            var baseVolumn = 0.0
            if (mergeLevel > 0) {
                val mergedDepth = mergeDepths(bids, asks, scale, mergeLevel)
                val bidsMergedDepth = mergedDepth.bids
                val asksMergedDepth = mergedDepth.asks
                baseVolumn = computeDepthBaseValue(bidsMergedDepth, asksMergedDepth)

                // Iteration follows the map's comparator, so row 0 is the first key. Entries past
                // bidCount are skipped but still visited.
                bidsMergedDepth.entries.forEachIndexed { index, node ->
                    if (index < bidCount) {
                        bidDataPack.put(index, DepthItem(node.key, node.value))
                    }
                }
                // Missing rows are filled with DepthItem(true), so the array holds exactly
                // bidCount entries. For example, 3 levels with bidCount 5 add placeholders at 3
                // and 4.
                if (bidDataPack.size() < bidCount) {
                    for (i in bidDataPack.size() until bidCount) {
                        bidDataPack.put(i, DepthItem(true))
                    }
                }

                asksMergedDepth.entries.forEachIndexed { index, node ->
                    if (index < askCount) {
                        askDataPack.put(index, DepthItem(node.key, node.value))
                    }
                }
                if (askDataPack.size() < askCount) {
                    for (i in askDataPack.size() until askCount) {
                        askDataPack.put(i, DepthItem(true))
                    }
                }


            } else {
                // Without merging, the caller's maps are listed as given, so their own ordering
                // decides which levels appear first.
                baseVolumn = computeDepthBaseValue(bids, asks)
                bids.entries.forEachIndexed { index, node ->
                    if (index < bidCount) {
                        bidDataPack.put(index, DepthItem(node.key, node.value))
                    }
                }
                if (bidDataPack.size() < bidCount) {
                    for (i in bidDataPack.size() until bidCount) {
                        bidDataPack.put(i, DepthItem(true))
                    }
                }
                asks.entries.forEachIndexed { index, node ->
                    if (index < askCount) {
                        askDataPack.put(index, DepthItem(node.key, node.value))
                    }
                }
                if (askDataPack.size() < askCount) {
                    for (i in askDataPack.size() until askCount) {
                        askDataPack.put(i, DepthItem(true))
                    }
                }

            }
            DepthResult.DepthListDataPack(bidDataPack, askDataPack, baseVolumn)

        })
    }

      /**
       * Sorts Pair<String, String> items by their second element parsed as Double; any other type
       * fails the cast.
       */
      private class PairValueComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o1 as Pair<String, String>).second.toDouble()
            .compareTo((o2 as Pair<String, String>).second.toDouble())
    }
    }

      /**
       * Orders price strings by numeric value, so "10" sorts after "9", unlike plain string order.
       */
      private class AscendingPriceComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o1 as String).toDouble().compareTo((o2 as String).toDouble())
    }
    }

      /**
       * Uses the same numeric parse with the operands swapped, giving the highest price first.
       */
      private class DescendingPriceComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o2 as String).toDouble().compareTo((o1 as String)
                .toDouble())
    }
    }

    // asks升序
    private class AskMergeComparator<T> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            return (o1 as String).toDouble().compareTo((o2 as String).toDouble())
        }
    }

    // bids降序
    private class BidMergeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o2 as String).toDouble().compareTo((o1 as String)
                .toDouble())
        }
    }

}
