package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.AgentInfo;
import com.binance.dev.pojo.UserInfo;
import com.binance.dev.pojo.UserLogin;

import io.reactivex.Observable;

/**
 * The outer ApiResponse is the imported class. The inner one is a different class with the same
 * simple name, which is why it is fully qualified.
 */
public interface UserApi {
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> verifyCode(
          String type, String code);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> sendSmsCode(
          String mobile);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> logout();

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> register(
          String email, String password, String code,
          String referralCode);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> resetPassword(
          String email,
          String password);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> changePassword(
          String oldPassword,
          String newPassword,
          String code);

  Observable<ApiResponse<AgentInfo>> getUserProfile(String userId);

  /**
   * Six same-typed String parameters, so argument order must match exactly; swapped arguments
   * still compile.
   */
  Observable<ApiResponse<String>> getSessionToken(
          String account,
          String verifyCode,
          String emailCode,
          String mobileCode,
          String googleCode,
          String deviceInfo);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> bindDevice(
          String deviceId, String code);

  /**
   * Ten positional Strings; captcha and validate values travel as id/code pairs.
   */
  Observable<ApiResponse<UserInfo>> getUserInfo(
          String email,
          String password,
          String deviceInfo,
          String referralCode,
          String mobile,
          String mobileCode,
          String captchaId,
          String captchaCode,
          String validateId,
          String validateCode);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> updateProfile(
          String field, String value, String code,
          String deviceInfo);

  Observable<ApiResponse<UserLogin>> signIn(
          String account, String password);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> checkPassword(
          String account, String password);
}
