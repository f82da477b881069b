/*
 * Fetches aggregated trades and order book depth for a symbol through a Retrofit service created
 * from the app's shared Retrofit instance. Both calls build the full URL from a fixed path via
 * ApiHostManager. They then pass the service's Observable of Result through the inherited
 * transform, which returns an Observable of the body type. get() keeps returning one lazily
 * created instance until clearInstance() drops it, and the next get() then builds a new service.
 */
package com.binance.market.sdk.network

import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.ResponseErrorTransformer
import com.binance.market.sdk.pojo.MarketTradeHistory
import io.reactivex.Observable

class TradeHistoryRepositoryImpl :
    ResponseErrorTransformer(),
    TradeHistoryApi {
    private val api: TradeHistoryService =
        AppState
            .retrofitInstance
            .create(TradeHistoryService::class.java)

    private val depthPath: String
    private val aggTradesPath: String

    init {
        depthPath = "/api/v1/depth"
        aggTradesPath = "/api/v1/aggTrades"
    }

    /**
     * Fetch the aggregated trades of a symbol
     */
    override fun fetchTradeHistory(
        symbol: String,
        limit: Int
    ): Observable<List<MarketTradeHistory?>?> {
        return transform(
            api.getTradeHistory(
                ApiHostManager.buildUrl(aggTradesPath), symbol,
                limit
            )
        )
    }

    fun getDepth(symbol: String): Observable<String> {
        // Unlike fetchTradeHistory, the depth limit is fixed at 100 and the body is kept as a raw
        // String.
        return transform(
            api.getDepth(
                ApiHostManager.buildUrl(depthPath), symbol,
                100
            )
        )
    }

    companion object {
        private var instance: TradeHistoryRepositoryImpl? = null
        fun get(): TradeHistoryRepositoryImpl {
            if (instance == null) {
                instance =
                    TradeHistoryRepositoryImpl()
            }
            return instance!!
        }

        /**
         * Clear cached instance
         */
        @JvmStatic
        fun clearInstance() {
            instance = null
        }
    }
}
