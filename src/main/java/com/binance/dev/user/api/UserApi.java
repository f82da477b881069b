/*
 * Declares account network calls as RxJava Observables wrapping ApiResponse payloads. They cover
 * email verification, activation, registration, password reset and change, mobile binding and its
 * codes, and agent lookup.
 */
package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.AgentInfo;
import com.binance.dev.pojo.UserInfo;
import com.binance.dev.pojo.UserLogin;

import io.reactivex.Observable;

public interface UserApi {
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> verifyCode(
          String email, String verifyCode);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> resendPasswordCode(
          String email);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> sendMobileVerifyCode();

  /**
   * Four positional Strings; mobile comes before mobileCode here, as in sendBindMobileCode.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> bindMobile(
          String mobile, String mobileCode, String smsCode,
          String googleCode);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> activateAccount(
          String email,
          String verifyCode);

  /**
   * Three Strings in the order email, password, verifyCode. A swap still compiles.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> resetPassword(
          String email,
          String password,
          String verifyCode);

  Observable<ApiResponse<AgentInfo>> getAgentInfo(String agentId);

  /**
   * Captcha values use the same order as register: challenge, sec code, validate, gtId, then
   * validateCodeType.
   */
  Observable<ApiResponse<String>> forgetPassword(
          String email,
          String geetestChallenge,
          String geetestSecCode,
          String geetestValidate,
          String gtId,
          String validateCodeType);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> sendBindMobileCode(
          String mobile, String mobileCode);

  /**
   * Ten positional Strings; the captcha values travel as challenge, sec code and validate.
   */
  Observable<ApiResponse<UserInfo>> register(
          String deviceInfo,
          String agentId,
          String email,
          String password,
          String geetestChallenge,
          String geetestSecCode,
          String geetestValidate,
          String gtId,
          String registerChannel,
          String validateCodeType);

  /**
   * newPassword comes before oldPassword. Both are Strings, so swapping them still compiles.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> updatePassword(
          String authType, String code, String newPassword,
          String oldPassword);

  Observable<ApiResponse<UserLogin>> confirmRegistration(
          String email, String verifyCode);

  /**
   * The token comes before the email, unlike the email-first methods above.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> sendMobileVerifyCodeWithToken(
          String token, String email);
}
