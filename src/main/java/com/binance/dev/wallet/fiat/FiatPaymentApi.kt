/*
 * Builds RxJava Observables for the wallet's fiat, withdrawal, deposit and recurring-buy
 * endpoints. Each public method joins a path constant to a host through ApiHostManager.buildUrl
 * and builds request tags from authToken, clearing the token at the same moment. It then collects
 * its parameters and passes a Gson TypeToken for Response<T> to one of the three private
 * BncHttpClient extensions at the bottom of the file. Those extensions turn every parameter value
 * into a String and hand off to requestWithOptionalToken or requestPostIfLoggedIn. The only shared
 * mutable state is authToken: whatever it holds when a method is called goes into that call's
 * tags, and every later call sees null.
 */
package com.binance.dev.wallet.fiat

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.wallet.repository.pojo.ChargeAddressBean
import com.binance.dev.wallet.repository.pojo.OcbsSelectorBean
import com.binance.dev.wallet.repository.pojo.RecurringBuyInfoBean
import com.binance.dev.wallet.repository.pojo.RecurringPurchaseDetailBean
import com.binance.dev.wallet.repository.pojo.TransactionHistoryBean
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean
import com.binance.dev.wallet.repository.pojo.WalletPayMethod
import com.binance.dev.wallet.repository.pojo.WireDepositDetailsBean
import com.binance.dev.wallet.repository.pojo.WireDepositResultBean
import com.binance.launcher.sdk.pojo.Address
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.lang.reflect.Type
import net.sydalor.Response

object FiatPaymentApi {
    /**
     * Returns the object itself, so FiatPaymentApi.instance.x() and FiatPaymentApi.x() share the
     * same authToken.
     */
    val instance: FiatPaymentApi get() = this
    /**
     * Every path below is relative and is sent only after ApiHostManager.buildUrl has joined it to
     * a host.
     */
    private const val TRANSACTION_HISTORY_API_PATH =
        "/gateway-api/v1/private/fiatpayment/us-app-wallet/user-asset-log"
    private const val TRANSACTION_DETAIL_API_PATH =
        "/gateway-api/v1/private/fiatpayment/us-app-wallet/user-asset-log/detail"
    private const val WITHDRAW_WHITELIST_API_PATH =
        "/gateway-api/v1/private/capital/withdraw/whitelist/list"
    private const val APPLY_WITHDRAW_API_PATH =
        "/gateway-api/v1/private/fiatpayment/apply-withdraw"
    private const val CANCEL_WITHDRAW_API_PATH =
        "/gateway-api/v1/private/capital/withdraw/cancel"
    private const val CONFIRM_WITHDRAW_API_PATH =
        "/gateway-api/v1/public/capital/withdraw/confirm"
    private const val RESEND_WITHDRAW_MAIL_API_PATH =
        "/gateway-api/v1/private/capital/withdraw/reSendMail"
    private const val WIRE_ACCOUNT_DETAIL_API_PATH =
        "/gateway-api/v1/private/fiatpayment/us/get-account-detail"
    private const val CHARGE_ADDRESS_API_PATH =
        "/gateway-api/v1/private/fiatpayment/get-charge-address"
    /**
     * applyChargeBasic and applyCharge both call this one path and differ only in the parameters
     * they send.
     */
    private const val APPLY_CHARGE_API_PATH = "/gateway-api/v1/private/fiatpayment/apply-charge"
    private const val PAYMENT_SELECTOR_API_PATH =
        "/gateway-api/v1/public/fiat-channel-gateway/get-selector"
    private const val PAY_METHODS_API_PATH =
        "/gateway-api/v1/private/fiatpayment/us/get-pay-methods"
    private const val RECURRING_BUY_LIST_API_PATH =
        "/gateway-api/v1/private/ocbs/recurring-buy/list"
    private const val RECURRING_BUY_DETAIL_API_PATH =
        "/gateway-api/v1/private/ocbs/recurring-buy/detail"
    private const val CANCEL_RECURRING_BUY_API_PATH =
        "/gateway-api/v1/private/ocbs/cancel-recurring-buy"
    private const val DEBIT_CARD_ENABLED_API_PATH =
        "/gateway-api/v1/private/fiatpayment/debit-card-enabled"

    // Used for the request tags of the next call only; cleared right after the tags are built.
    private var authToken: String? = null

    /**
     * Each request method calls this inside an also block right after RequestTags.createTagMap
     * returns. The built map keeps the token while the field goes back to null, so one stored
     * token tags exactly one request.
     */
    private fun clearAuthToken() {
        authToken = null
    }

    /**
     * Kotlin evaluates arguments when the method is called, so the token is read and cleared here,
     * not when the returned Observable is subscribed. rows defaults to 20 and filterCanceled to false, and
     * both are always sent along with the time range.
     */
    fun getTransactionHistory(
        asset: String,
        page: Int,
        rows: Int = 20,
        startTime: Long,
        endTime: Long,
        type: Int? = null,
        filterCanceled: Boolean = false,
    ): Observable<ApiResponse<List<TransactionHistoryBean>>> =
        BncHttpClient.getInstance().requestGet<List<TransactionHistoryBean>>(
            ApiHostManager.buildUrl(TRANSACTION_HISTORY_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf(
                "asset" to asset,
                "page" to page,
                "rows" to rows,
                "filterCanceled" to filterCanceled,
                "startTime" to startTime,
                "endTime" to endTime,
            ).apply {
                // The map's value type is inferred as non-null Any, so a null type cannot be
                // stored and is left out. For example, type = 3 adds type=3 to the request, while
                // null leaves the key out entirely.
                if (type != null) {
                    put("type", type)
                }
            },
            object : TypeToken<Response<List<TransactionHistoryBean>>>() {}.type,
        )

    /**
     * Unlike the history list, this call goes through requestWithParams, so id reaches
     * requestPostIfLoggedIn rather than requestWithOptionalToken.
     */
    fun getTransactionDetail(id: String): Observable<ApiResponse<TransactionHistoryDetailBean>> =
        BncHttpClient.getInstance().requestWithParams<TransactionHistoryDetailBean>(
            ApiHostManager.buildUrl(TRANSACTION_DETAIL_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            mapOf("id" to id),
            object : TypeToken<Response<TransactionHistoryDetailBean>>() {}.type,
        )

    /**
     * whiteStatus is sent with the same fixed value on every call, and only coin varies.
     */
    fun getWithdrawWhitelist(coin: String): Observable<ApiResponse<List<Address>>> =
        BncHttpClient.getInstance().requestGet<List<Address>>(
            ApiHostManager.buildUrl(WITHDRAW_WHITELIST_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            mapOf(
                "whiteStatus" to "",
                "coin" to coin,
            ),
            object : TypeToken<Response<List<Address>>>() {}.type,
        )

    /**
     * Parameter names differ from the wire names: code is sent as verifyCode and addressId as
     * addrId. The body is typed as Any, so callers receive untyped data and must check its shape
     * themselves.
     */
    fun applyWithdraw(
        amount: String,
        asset: String,
        rail: String,
        addressId: String,
        operationType: String,
        mode: String,
        code: String,
    ): Observable<ApiResponse<Any>> =
        BncHttpClient.getInstance().requestGet<Any>(
            ApiHostManager.buildUrl(APPLY_WITHDRAW_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf(
                "amount" to amount,
                "asset" to asset,
                "mode" to mode,
                "rail" to rail,
                "operationType" to operationType,
                "verifyCode" to code,
                "addrId" to addressId,
            ),
            object : TypeToken<Response<Any>>() {}.type,
        )

    /**
     * cancel and resend go through requestGet, while confirmWithdraw uses requestWithParams, so
     * the three withdrawal actions on the same id reach different client methods.
     */
    fun cancelWithdraw(id: String): Observable<ApiResponse<String>> =
        BncHttpClient.getInstance().requestGet<String>(
            ApiHostManager.buildUrl(CANCEL_WITHDRAW_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf("id" to id),
            object : TypeToken<Response<String>>() {}.type,
        )

    /**
     * The path sits under /public/, yet the call still goes through requestPostIfLoggedIn and
     * carries the auth tags.
     */
    fun confirmWithdraw(id: String): Observable<ApiResponse<String>> =
        BncHttpClient.getInstance().requestWithParams<String>(
            ApiHostManager.buildUrl(CONFIRM_WITHDRAW_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf("id" to id),
            object : TypeToken<Response<String>>() {}.type,
        )

    /**
     * Sends only the withdrawal id; any retry or throttling of repeated sends is left to the
     * caller and the server.
     */
    fun resendWithdrawMail(id: String): Observable<ApiResponse<String>> =
        BncHttpClient.getInstance().requestGet<String>(
            ApiHostManager.buildUrl(RESEND_WITHDRAW_MAIL_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf("id" to id),
            object : TypeToken<Response<String>>() {}.type,
        )

    /**
     * Passing type by name skips params, which then defaults to null, so requestPostIfLoggedIn
     * receives no parameter map at all.
     */
    fun getWireAccountDetail(): Observable<ApiResponse<WireDepositDetailsBean>> =
        BncHttpClient.getInstance().requestWithParams<WireDepositDetailsBean>(
            ApiHostManager.buildUrl(WIRE_ACCOUNT_DETAIL_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            type = object : TypeToken<Response<WireDepositDetailsBean>>() {}.type,
        )

    /**
     * This String type is a request parameter sent as "type". It is separate from the reflection
     * Type passed to the client below.
     */
    fun getChargeAddress(
        coin: String,
        type: String,
    ): Observable<ApiResponse<ChargeAddressBean>> =
        BncHttpClient.getInstance().requestGet<ChargeAddressBean>(
            ApiHostManager.buildUrl(CHARGE_ADDRESS_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf(
                "coin" to coin,
                "type" to type,
            ),
            object : TypeToken<Response<ChargeAddressBean>>() {}.type,
        )

    /**
     * Sends no addrId, challengeId or forterToken. fingerPrint goes out under the key
     * fingerprintSessionId.
     */
    fun applyChargeBasic(
        amount: String,
        coin: String,
        mode: String,
        rail: String,
        fingerPrint: String,
    ): Observable<ApiResponse<WireDepositResultBean>> =
        BncHttpClient.getInstance().requestGet<WireDepositResultBean>(
            ApiHostManager.buildUrl(APPLY_CHARGE_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf(
                "amount" to amount,
                "coin" to coin,
                "mode" to mode,
                "rail" to rail,
                "fingerprintSessionId" to fingerPrint,
            ),
            object : TypeToken<Response<WireDepositResultBean>>() {}.type,
        )

    /**
     * The six fixed parameters are always sent. The two nullable ones are added afterwards in
     * apply, only when they hold text.
     */
    fun applyCharge(
        amount: String,
        coin: String,
        mode: String,
        rail: String,
        addressId: String,
        fingerPrint: String,
        challengeId: String?,
        forterToken: String?,
    ): Observable<ApiResponse<WireDepositResultBean>> =
        BncHttpClient.getInstance().requestGet<WireDepositResultBean>(
            ApiHostManager.buildUrl(APPLY_CHARGE_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf(
                "amount" to amount,
                "coin" to coin,
                "mode" to mode,
                "rail" to rail,
                "addrId" to addressId,
                "fingerprintSessionId" to fingerPrint,
            ).apply {
                // isNullOrBlank skips null, empty and whitespace-only values; for example,
                // challengeId = "  " is not sent. The negated check also smart-casts challengeId
                // to String for put.
                if (!challengeId.isNullOrBlank()) {
                    put("challengeId", challengeId)
                }
                // Same rule as challengeId: a blank forterToken is dropped instead of being sent
                // empty.
                if (!forterToken.isNullOrBlank()) {
                    put("forterToken", forterToken)
                }
            },
            object : TypeToken<Response<WireDepositResultBean>>() {}.type,
        )

    /**
     * This is the only method that uses requestPlain, which passes a null parameter map to
     * requestWithOptionalToken.
     */
    fun getPaymentSelector(): Observable<ApiResponse<OcbsSelectorBean>> =
        BncHttpClient.getInstance().requestPlain<OcbsSelectorBean>(
            ApiHostManager.buildUrl(PAYMENT_SELECTOR_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            type = object : TypeToken<Response<OcbsSelectorBean>>() {}.type,
        )

    /**
     * businessType is the only parameter, and it is posted through requestPostIfLoggedIn.
     */
    fun getPayMethods(businessType: String): Observable<ApiResponse<WalletPayMethod>> =
        BncHttpClient.getInstance().requestWithParams<WalletPayMethod>(
            ApiHostManager.buildUrl(PAY_METHODS_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf("businessType" to businessType),
            object : TypeToken<Response<WalletPayMethod>>() {}.type,
        )

    /**
     * Uses mapOf, giving a read-only map, which is enough because requestGet only reads the map in
     * mapValues.
     */
    fun getRecurringBuyList(cryptoCurrency: String): Observable<ApiResponse<List<RecurringBuyInfoBean>>> =
        BncHttpClient.getInstance().requestGet<List<RecurringBuyInfoBean>>(
            ApiHostManager.buildUrl(RECURRING_BUY_LIST_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            mapOf("cryptoCurrency" to cryptoCurrency),
            object : TypeToken<Response<List<RecurringBuyInfoBean>>>() {}.type,
        )

    /**
     * The id goes through requestWithParams, whereas cancelRecurringBuy sends the same key through
     * requestGet.
     */
    fun getRecurringBuyDetail(recurringBuyId: String): Observable<ApiResponse<RecurringPurchaseDetailBean>> =
        BncHttpClient.getInstance().requestWithParams<RecurringPurchaseDetailBean>(
            ApiHostManager.buildUrl(RECURRING_BUY_DETAIL_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf("recurringBuyId" to recurringBuyId),
            object : TypeToken<Response<RecurringPurchaseDetailBean>>() {}.type,
        )

    /**
     * The response body is parsed as Boolean through Response<Boolean>; what true or false means
     * is decided by the server.
     */
    fun cancelRecurringBuy(recurringBuyId: String): Observable<ApiResponse<Boolean>> =
        BncHttpClient.getInstance().requestGet<Boolean>(
            ApiHostManager.buildUrl(CANCEL_RECURRING_BUY_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            hashMapOf("recurringBuyId" to recurringBuyId),
            object : TypeToken<Response<Boolean>>() {}.type,
        )

    /**
     * Sends no parameters and parses the body as Any, so callers must interpret its shape
     * themselves.
     */
    fun getDebitCardEnabled(): Observable<ApiResponse<Any>> =
        BncHttpClient.getInstance().requestWithParams<Any>(
            ApiHostManager.buildUrl(DEBIT_CARD_ENABLED_API_PATH),
            RequestTags.createTagMap(authToken).also { clearAuthToken() },
            type = object : TypeToken<Response<Any>>() {}.type,
        )
}

/*
 * The request forms this API calls on the shared client: requestGet and requestPlain are GET requests
 * (parameters in the query), requestWithParams posts its parameters as a form.
 */
private fun <R> BncHttpClient.requestGet(url: String, headers: Map<String, String>, params: Map<String, Any>, type: Type)
        : Observable<ApiResponse<R>> = requestWithOptionalToken(url, params.mapValues { it.value.toString() }, headers, type)

/**
 * params is nullable and defaults to null so the no-argument calls can leave it out. The ?. keeps
 * null as null instead of turning it into an empty map. In both this and requestGet, mapValues
 * converts each value with toString, so page = 1 becomes "1" and filterCanceled = false becomes
 * "false".
 */
private fun <R> BncHttpClient.requestWithParams(url: String, headers: Map<String, String>, params: Map<String, Any>? = null, type: Type)
        : Observable<ApiResponse<R>> = requestPostIfLoggedIn(url, params?.mapValues { it.value.toString() }, headers, type)

/**
 * Hands requestWithOptionalToken a null parameter map and forwards only the URL, headers and
 * response type.
 */
private fun <R> BncHttpClient.requestPlain(url: String, headers: Map<String, String>, type: Type)
        : Observable<ApiResponse<R>> = requestWithOptionalToken(url, null, headers, type)
