package com.binance.dev.payment.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.payment.data.repository.pojo.ACHOauthLinkToken;
import com.binance.dev.payment.data.repository.pojo.AchPayMethodId;
import com.binance.dev.payment.data.repository.pojo.ACHReauthLinkTokenBean;
import com.binance.dev.payment.data.repository.pojo.AuthStatus;
import com.binance.dev.payment.data.repository.pojo.BaseInfo;
import com.binance.dev.payment.data.repository.pojo.PayMethod;
import com.binance.dev.payment.data.repository.pojo.PlaidConf;
import com.binance.dev.payment.data.repository.pojo.PublicToken;
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo;
import com.binance.launcher.sdk.pojo.CountryCode;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface PaymentApi {
   /**
    * UsStatusInfo is the payment pojo, not the KYC class of the same name.
    */
   Observable<ApiResponse<List<UsStatusInfo>>> fetchUsStatusList();

   /**
    * Amounts travel as Strings, so no numeric parsing or rounding happens on this side.
    */
   Observable<ApiResponse<Boolean>> checkPaymentLimit(
           String asset, String amount, String payType);

   Observable<ApiResponse<List<String>>> fetchSupportedBanks(
           String country);

   Observable<ApiResponse<Boolean>> submitPayment(
           String orderId, String payMethod,
           boolean saveCard, String code);

   Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> cancelPayment(
           String orderId);

   Observable<ApiResponse<AuthStatus>> fetchAuthStatus();

   Observable<ApiResponse<PayMethod>> fetchPaymentMethods();

   Observable<ApiResponse<BaseInfo>> fetchCardDetail(
           String cardId);

   Observable<ApiResponse<Boolean>> checkCardEligible(
           String cardNo);

   Observable<ApiResponse<PublicToken>> fetchPaymentLimits(
           String asset);

   Observable<ApiResponse<PlaidConf>> fetchPaymentOptions();

   /**
    * Eight positional Strings. Swapping, say, cryptoAsset and fiatAsset still compiles, so
    * argument order matters.
    */
   Observable<ApiResponse<AchPayMethodId>> createPaymentOrder(
           String cryptoAsset, String fiatAsset,
           String amount, String payMethodId,
           String orderType, String clientIp,
           String deviceId, String sessionId);

   /**
    * headers holds only String values, while extra accepts values of any type.
    */
   Observable<ApiResponse<AchPayMethodId>> submitOrder(
           String orderId, String payMethodId,
           String amount, String asset,
           Map<String, String> headers, Map<String, ? extends Object> extra,
           String sessionId);

   Observable<ApiResponse<AchPayMethodId>> queryOrder(
           String orderId, String type);

   Observable<ApiResponse<List<CountryCode>>> fetchCountryCodes();

   Observable<ApiResponse<ACHReauthLinkTokenBean>> fetchPaymentDetail(
           String id);

   Observable<ApiResponse<ACHOauthLinkToken>> fetchPaymentSummary();
}
