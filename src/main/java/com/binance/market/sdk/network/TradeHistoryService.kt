package com.binance.market.sdk.network

import com.binance.market.sdk.pojo.MarketTradeHistory
import io.reactivex.q
import retrofit2.adapter.rxjava2.d_2
import retrofit2.y.f_2
import retrofit2.y.t
import retrofit2.y.y

/**
 * Both calls take the complete URL from the caller, who builds it from a fixed path.
 */
interface TradeHistoryService {
    @f_2
    fun getTradeHistory(
            @y url: String?,
            @t("symbol") symbol: String?,
            @t("limit") limit: Int
    ): q<d_2<List<MarketTradeHistory?>?>?>

    @f_2
    fun getDepth(
            @y url: String?,
            @t("symbol") symbol: String?,
            @t("limit") limit: Int
    ): q<d_2<String?>?>
}
