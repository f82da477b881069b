package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.GAuthSecretKey;
import com.binance.dev.pojo.GeetestCode;

import io.reactivex.Observable;

public interface GAuthApi {

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> bindGAuth(
          String deviceInfo,
          String secretKey);

  /**
   * Same deviceInfo and secretKey as bindGAuth, plus the code and the operation it authorises.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> verifyGAuth(
          String deviceInfo,
          String secretKey,
          String code,
          String operation);

  Observable<ApiResponse<GAuthSecretKey>> getGAuthSecret();

  /**
   * Needs an operation argument like verifyGAuth, but no code.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> unbindGAuth(
          String deviceInfo,
          String operation);

  Observable<ApiResponse<GeetestCode>> getGAuthStatus();
}
