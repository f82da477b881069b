package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.UserLogin;

import io.reactivex.q;

public interface AuthApi {
  q<ApiResponse<com.binance.dev.base.net.ApiResponse>> unbindDevice(
          String deviceId);

  q<ApiResponse<com.binance.dev.base.net.ApiResponse>> getCaptcha();

  /**
   * Eight positional Strings; a misordered call compiles without error, so keep the order exact.
   */
  q<ApiResponse<UserLogin>> loginWithToken(
          String account, String password, String token,
          String deviceInfo, String clientId, String verifyCode,
          String validateId, String validateCode);

  /**
   * verifyCode and validateCode are separate parameters; keep them in this order.
   */
  q<ApiResponse<UserLogin>> loginWithPhone(
          String mobile, String mobileCode, String password,
          String deviceInfo, String verifyCode, String validateCode);

  q<ApiResponse<String>> getLoginToken();

  q<ApiResponse<com.binance.dev.base.net.ApiResponse>> logoutDevice(
          String deviceId);

  q<ApiResponse<String>> refreshToken(String token);
}
