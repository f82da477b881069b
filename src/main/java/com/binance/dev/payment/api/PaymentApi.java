/*
 * Declares payment-method network operations as RxJava Observables wrapping ApiResponse payloads.
 * They cover authorization status and tokens, supported pay modes, listing and deleting pay
 * methods, and adding bank accounts by domestic wire, international wire or a linked-account token
 * pair. All three add methods emit an AchPayMethodId, so their results can be handled alike. Each
 * method stands alone; the interface enforces no call order.
 */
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
   Observable<ApiResponse<List<UsStatusInfo>>> fetchUsStatusList();

   /**
    * Takes three Strings positionally; authStatus is passed as text rather than an AuthStatus
    * object.
    */
   Observable<ApiResponse<Boolean>> buildUserInfo(
           String publicToken, String accountId, String authStatus);

   /**
    * Emits plain mode strings for the given type, not a typed model.
    */
   Observable<ApiResponse<List<String>>> fetchSupportPayModes(
           String type);

   /**
    * directAch is the only boolean. authStatus is a String, as in buildUserInfo.
    */
   Observable<ApiResponse<Boolean>> postPlaidLinkToken(
           String plaidToken, String plaidId,
           boolean directAch, String authStatus);

   /**
    * The payload is a second ApiResponse class from another package, so one response type wraps
    * another.
    */
   Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> deletePayMethod(
           String payMethodId);

   Observable<ApiResponse<AuthStatus>> fetchAuthStatus();

   Observable<ApiResponse<PayMethod>> fetchPaymentMethods();

   Observable<ApiResponse<BaseInfo>> fetchBaseInfo(
           String fillType);

   /**
    * Keyed by accountId, the same identifier buildUserInfo takes.
    */
   Observable<ApiResponse<Boolean>> deleteAuthExpired(
           String accountId);

   /**
    * Also keyed by accountId and emits a PublicToken, pairing with deleteAuthExpired for the same
    * account.
    */
   Observable<ApiResponse<PublicToken>> fetchNewPublicToken(
           String accountId);

   Observable<ApiResponse<PlaidConf>> fetchPlaidConf();

   /**
    * Eight positional Strings. Swapping, say, routingNumber and bankAccountNumber still compiles,
    * so argument order matters.
    */
   Observable<ApiResponse<AchPayMethodId>> addWire(
           String routingNumber, String bankAccountNumber,
           String street1, String street2,
           String city, String country,
           String region, String postalCode);

   /**
    * intermediaryBankAddress holds only String values, while beneficiaryAddress accepts values of
    * any type.
    */
   Observable<ApiResponse<AchPayMethodId>> addInternationalWire(
           String bankAccountNumber, String bankName,
           String intermediaryBankName, String intermediaryBankReference,
           Map<String, String> intermediaryBankAddress, Map<String, ? extends Object> beneficiaryAddress,
           String swiftCode);

   /**
    * Needs both the public token and the account id, in that order. The result type matches
    * addWire.
    */
   Observable<ApiResponse<AchPayMethodId>> addAchWithPlaid(
           String plaidPublicToken, String plaidAccountId);

   Observable<ApiResponse<List<CountryCode>>> fetchCountryCodes();

   /**
    * Keyed by bankAccountId rather than the accountId used by the token methods above.
    */
   Observable<ApiResponse<ACHReauthLinkTokenBean>> fetchReauthLinkToken(
           String bankAccountId);

   /**
    * Takes no arguments and emits an ACHOauthLinkToken.
    */
   Observable<ApiResponse<ACHOauthLinkToken>> createPlaidLinkToken();
}
