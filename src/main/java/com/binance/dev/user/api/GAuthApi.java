package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.GAuthSecretKey;
import com.binance.dev.pojo.GeetestCode;

import io.reactivex.Observable;

public interface GAuthApi {

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> unbindGAuth(
          String googleCode,
          String password);

  /**
   * Same googleCode and password as unbindGAuth, plus the secret key and an optional SMS code.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> bindGAuth(
          String googleCode,
          String password,
          String secretKey,
          String smsCode);

  Observable<ApiResponse<GAuthSecretKey>> getGAuthSecret();

  /**
   * Needs a password like bindGAuth, and an SMS code instead of a Google code.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> unbindMobile(
          String password,
          String smsCode);

  Observable<ApiResponse<GeetestCode>> getGeetestCode();
}
