/*
 * Declares the Retrofit GET calls for trades and depth. The full URL comes from the @Url argument,
 * symbol and limit become query parameters, and each reply is wrapped in a Result.
 */
package com.binance.market.sdk.network

import com.binance.market.sdk.pojo.MarketTradeHistory
import io.reactivex.Observable
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface TradeHistoryService {
    @GET
    fun getTradeHistory(
            @Url url: String?,
            @Query("symbol") symbol: String?,
            @Query("limit") limit: Int
    ): Observable<Result<List<MarketTradeHistory?>?>>

    @GET
    fun getDepth(
            @Url url: String?,
            @Query("symbol") symbol: String?,
            @Query("limit") limit: Int
    ): Observable<Result<String>>
}
