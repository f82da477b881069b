/*
 * Declares one call that takes a symbol and an int limit and returns an RxJava Observable of
 * MarketTradeHistory lists.
 */
package com.binance.market.sdk.network;

import com.binance.market.sdk.pojo.MarketTradeHistory;

import io.reactivex.Observable;

import java.util.List;

public interface TradeHistoryApi {
    Observable<List<MarketTradeHistory>> fetchTradeHistory(String symbol, int limit);
}
