package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Declares one RxJava call that posts an event map of any value types and emits an ApiResponse.
 */
public interface TrackingApi {
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> postEvent(
          Map<String, ? extends Object> params);
}
