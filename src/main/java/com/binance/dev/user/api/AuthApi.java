package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.UserLogin;

import io.reactivex.Observable;

public interface AuthApi {
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> unbindDevice(
          String deviceId);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> getCaptcha();

  /**
   * Eight positional Strings; a misordered call compiles without error, so keep the order exact.
   */
  Observable<ApiResponse<UserLogin>> loginWithToken(
          String account, String password, String token,
          String deviceInfo, String clientId, String verifyCode,
          String validateId, String validateCode);

  /**
   * verifyCode and validateCode are separate parameters; keep them in this order.
   */
  Observable<ApiResponse<UserLogin>> loginWithPhone(
          String mobile, String mobileCode, String password,
          String deviceInfo, String verifyCode, String validateCode);

  Observable<ApiResponse<String>> getLoginToken();

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> logoutDevice(
          String deviceId);

  Observable<ApiResponse<String>> refreshToken(String token);
}
