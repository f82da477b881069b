/*
 * Declares login-related network calls as RxJava Observables wrapping ApiResponse payloads:
 * password login, two-factor login, QR login scan and confirm, logout, login token and resend of
 * the activation code.
 */
package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.UserLogin;

import io.reactivex.Observable;

public interface AuthApi {
  /**
   * Takes the same qrCode parameter as scanQrLogin.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> confirmQrLogin(
          String qrCode);

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> logout();

  /**
   * Eight positional Strings; the captcha values come in the order challenge, sec code, validate.
   */
  Observable<ApiResponse<UserLogin>> login(
          String deviceInfo, String email, String password,
          String geetestChallenge, String geetestSecCode, String geetestValidate,
          String gtId, String validateCodeType);

  /**
   * verifyCode and token are separate parameters; keep them in this order.
   */
  Observable<ApiResponse<UserLogin>> loginWithTwoFa(
          String deviceInfo, String authType, String email,
          String password, String verifyCode, String token);

  Observable<ApiResponse<String>> getLoginToken();

  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> scanQrLogin(
          String qrCode);

  Observable<ApiResponse<String>> resendActiveCode(String email);
}
