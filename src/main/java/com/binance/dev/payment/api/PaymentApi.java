package com.binance.dev.payment.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.payment.data.repository.pojo.AchOauthLinkToken;
import com.binance.dev.payment.data.repository.pojo.AchPayMethodId;
import com.binance.dev.payment.data.repository.pojo.AchReauthLinkToken;
import com.binance.dev.payment.data.repository.pojo.AuthStatus;
import com.binance.dev.payment.data.repository.pojo.BaseInfo;
import com.binance.dev.payment.data.repository.pojo.PayMethod2;
import com.binance.dev.payment.data.repository.pojo.PlaidConf;
import com.binance.dev.payment.data.repository.pojo.PublicToken;
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo;
import com.binance.launcher.sdk.pojo.CountryCode;

import io.reactivex.q;

import java.util.List;
import java.util.Map;

public interface PaymentApi {
   /**
    * UsStatusInfo is the payment pojo, not the KYC class of the same name.
    */
   q<ApiResponse<List<UsStatusInfo>>> fetchUsStatusList();

   /**
    * Amounts travel as Strings, so no numeric parsing or rounding happens on this side.
    */
   q<ApiResponse<Boolean>> checkPaymentLimit(
           String asset, String amount, String payType);

   q<ApiResponse<List<String>>> fetchSupportedBanks(
           String country);

   q<ApiResponse<Boolean>> submitPayment(
           String orderId, String payMethod,
           boolean saveCard, String code);

   q<ApiResponse<com.binance.dev.base.net.ApiResponse>> cancelPayment(
           String orderId);

   q<ApiResponse<AuthStatus>> fetchAuthStatus();

   q<ApiResponse<PayMethod2>> fetchPaymentMethods();

   q<ApiResponse<BaseInfo>> fetchCardDetail(
           String cardId);

   q<ApiResponse<Boolean>> checkCardEligible(
           String cardNo);

   q<ApiResponse<PublicToken>> fetchPaymentLimits(
           String asset);

   q<ApiResponse<PlaidConf>> fetchPaymentOptions();

   /**
    * Eight positional Strings. Swapping, say, cryptoAsset and fiatAsset still compiles, so
    * argument order matters.
    */
   q<ApiResponse<AchPayMethodId>> createPaymentOrder(
           String cryptoAsset, String fiatAsset,
           String amount, String payMethodId,
           String orderType, String clientIp,
           String deviceId, String sessionId);

   /**
    * headers holds only String values, while extra accepts values of any type.
    */
   q<ApiResponse<AchPayMethodId>> submitOrder(
           String orderId, String payMethodId,
           String amount, String asset,
           Map<String, String> headers, Map<String, ? extends Object> extra,
           String sessionId);

   q<ApiResponse<AchPayMethodId>> queryOrder(
           String orderId, String type);

   q<ApiResponse<List<CountryCode>>> fetchCountryCodes();

   q<ApiResponse<AchReauthLinkToken>> fetchPaymentDetail(
           String id);

   q<ApiResponse<AchOauthLinkToken>> fetchPaymentSummary();
}
