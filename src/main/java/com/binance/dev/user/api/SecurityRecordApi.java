package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.Order;

import io.reactivex.Observable;

import java.util.List;

public interface SecurityRecordApi {
  /**
   * page and rows are Strings here, unlike the int paging in AppApi.
   */
  Observable<ApiResponse<List<Order>>> getSecurityRecords(
          String page, String rows);
}
