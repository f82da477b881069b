package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.GAuthSecretKey;
import com.binance.dev.pojo.GeetestCode;

import io.reactivex.q;

public interface GAuthApi {

  q<ApiResponse<com.binance.dev.base.net.ApiResponse>> bindGAuth(
          String deviceInfo,
          String secretKey);

  /**
   * Same deviceInfo and secretKey as bindGAuth, plus the code and the operation it authorises.
   */
  q<ApiResponse<com.binance.dev.base.net.ApiResponse>> verifyGAuth(
          String deviceInfo,
          String secretKey,
          String code,
          String operation);

  q<ApiResponse<GAuthSecretKey>> getGAuthSecret();

  /**
   * Needs an operation argument like verifyGAuth, but no code.
   */
  q<ApiResponse<com.binance.dev.base.net.ApiResponse>> unbindGAuth(
          String deviceInfo,
          String operation);

  q<ApiResponse<GeetestCode>> getGAuthStatus();
}
