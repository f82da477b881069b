/*
 * Declares one RxJava call that emits a list of open Order objects for a symbol and account type.
 */
package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.Order;

import io.reactivex.Observable;

import java.util.List;

public interface SecurityRecordApi {
  Observable<ApiResponse<List<Order>>> getOpenOrders(
          String symbol, String accountType);
}
