package com.binance.ocbs.data.repository.remote

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.ocbs.data.repository.OcbsRepository
import com.binance.ocbs.data.repository.pojo.OcbsPayMethod
import com.binance.ocbs.data.repository.pojo.OcbsQuoteBean
import com.binance.ocbs.data.repository.pojo.OcbsSelectorBean
import com.binance.ocbs.data.repository.pojo.OcbsSupportItemBean
import com.binance.ocbs.data.repository.pojo.TradeResultBean
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable
import java.lang.reflect.Type
import java.math.BigDecimal

/**
 * Repository for interacting with remote OCBS endpoints.
 */
class OcbsRemoteRepository : OcbsRepository {

    // Token used to build the request tags; cleared each time it is used.
    private var sessionToken: String? = null

    // Clears the stored session token.
    private fun clearSessionToken() {
        // After this, createTagMap receives null until a token is stored again.
        sessionToken = null
    }
    // Endpoint for fetching trade configurations.
    private val selectorPath = "/gateway-api/v1/public/fiat-channel-gateway/get-selector"

    // Endpoint for fetching the list of supported channels.
    private val supportListPath = "/gateway-api/v1/private/fiat-channel-gateway/get-support-list"

    // Endpoint for getting asset quotes.
    private val quotePath = "/gateway-api/v1/public/ocbs/get-quote"

    // Endpoint for fetching available payment methods.
    private val payMethodsPath = "/gateway-api/v1/private/fiatpayment/us/get-pay-methods-new"

    // Endpoint for executing an order.
    private val executeOrderPath = "/gateway-api/v1/private/ocbs/execute"

    // Endpoint for retrieving protocol parameters for recurring buy.
    private val protocolParametersPath = "/gateway-api/v1/private/ocbs/recurring-buy/getProtocolParameters"

    /**
     * Retrieves the supported items for the given fiat asset, crypto asset, and trade type.
     *
     * @param fiatAsset The type of fiat asset.
     * @param cryptoAsset The type of cryptocurrency asset.
     * @param tradeType The type of trade.
     * @param isTest Test flag sent with the request.
     * @return An [Observable] of the [ApiResponse] of [OcbsSupportItemBean] list.
     */
    override fun getSupportList(fiatAsset: String, cryptoAsset: String, tradeType: String, isTest: String):
            Observable<ApiResponse<ArrayList<OcbsSupportItemBean>>> {
        // The token is read into the tag map first and only then cleared by also. A stored token
        // therefore goes out with exactly one request, whichever method runs next, and later
        // requests get tags built from null.
        return BncHttpClient.getInstance().requestGet(
                ApiHostManager.buildUrl(supportListPath),
                RequestTags.createTagMap(sessionToken).also { clearSessionToken() },
                hashMapOf(
                        "fiatAsset" to fiatAsset,
                        "cryptoAsset" to cryptoAsset,
                        "tradeType" to tradeType,
                        "isTest" to isTest
                ),
                object : TypeToken<Response<ArrayList<OcbsSupportItemBean>>>() {}.type
        )
    }

    /**
     * Requests a quote with the given parameters.
     *
     * @param cryptoCurrency The cryptocurrency to buy or sell.
     * @param requestedCurrency The currency of the requested amount.
     * @param baseCurrency The base currency.
     * @param requestedAmount The amount requested.
     * @param payType The type of payment.
     * @param paymentChannel The channel of payment.
     * @param rail The rail of the payment.
     * @param feeType The type of fee, sent only when not empty.
     * @return An [Observable] of the [ApiResponse] of [OcbsQuoteBean].
     */
    override fun getQuote(
            cryptoCurrency: String,
            requestedCurrency: String,
            baseCurrency: String,
            requestedAmount: String,
            payType: String,
            paymentChannel: String,
            rail: String,
            feeType: String
    ):
            Observable<ApiResponse<OcbsQuoteBean>> {
        // Sends a form-encoded request to the quote endpoint, not the execute endpoint.
        return BncHttpClient.getInstance().requestForm(
                ApiHostManager.buildUrl(quotePath),
                RequestTags.createTagMap(sessionToken).also { clearSessionToken() },
                hashMapOf("payType" to payType,
                        "paymentChannel" to paymentChannel,
                        "rail" to rail,
                        "cryptoCurrency" to cryptoCurrency,
                        "requestedCurrency" to requestedCurrency,
                        "baseCurrency" to baseCurrency,
                        "requestedAmount" to requestedAmount).apply {
                    // An empty feeType is left out of the form entirely rather than sent as an
                    // empty value.
                    if (feeType.isNotEmpty()) {
                        put("feeType", feeType)
                    }
                },
                object : TypeToken<Response<OcbsQuoteBean>>() {}.type
        )
    }

    /**
     * Retrieves trade configurations.
     *
     * @return An [Observable] of the [ApiResponse] of [OcbsSelectorBean].
     */
    override fun getTradeConfig(): Observable<ApiResponse<OcbsSelectorBean>>
        {
            // This is a getter, not a stored value. Every read issues a new request and consumes
            // the session token, so reading it twice makes two calls.
            return BncHttpClient.getInstance().requestList(
                    ApiHostManager.buildUrl(selectorPath),
                    RequestTags.createTagMap(sessionToken).also { clearSessionToken() },
                    type = object : TypeToken<Response<OcbsSelectorBean>>() {}.type
            )
        }

    /**
     * Requests the recurring-buy protocol parameters for the provided values.
     *
     * @param amount Amount for the purchase.
     * @param purchaseTypeId The type ID for the purchase.
     * @param externalBankName External bank name.
     * @param bankAccountNumber Bank account number.
     * @param asset The asset.
     * @return An [Observable] of the [ApiResponse] of a [String].
     */
    override fun getProtocolParameters(
            amount: BigDecimal, purchaseTypeId: String,
            externalBankName: String, bankAccountNumber: String, asset: String,
    ):
            Observable<ApiResponse<String>> {
        // The amount goes into the body as a BigDecimal, so how it is written out depends on the
        // HTTP client's serialisation, not on this code.
        return BncHttpClient.getInstance().requestPostData(
                ApiHostManager.buildUrl(protocolParametersPath),
                RequestTags.createTagMap(sessionToken).also { clearSessionToken() },
                hashMapOf("amount" to amount,
                        "purchaseTypeId" to purchaseTypeId,
                        "externalBankName" to externalBankName,
                        "bankAccountNumber" to bankAccountNumber,
                        "asset" to asset),
                object : TypeToken<Response<String>>() {}.type
        )
    }

    /**
     * Retrieves the available payment methods for a given direction.
     *
     * @param direction The direction of the payment.
     * @return An [Observable] of the [ApiResponse] of [OcbsPayMethod].
     */
    override fun getPayMethods(direction: String): Observable<ApiResponse<OcbsPayMethod>> {
        // businessType is always "OCBS". Only the direction varies per call.
        return BncHttpClient.getInstance().requestPostData(
                ApiHostManager.buildUrl(payMethodsPath),
                RequestTags.createTagMap(sessionToken).also { clearSessionToken() },
                hashMapOf("businessType" to "OCBS",
                        "direction" to direction),
                object : TypeToken<Response<OcbsPayMethod>>() {}.type
        )
    }

    /**
     * Executes an order with the given parameters.
     *
     * @param quoteId ID of the quote.
     * @param mode The execution mode.
     * @param addrId The address ID, sent only when not empty.
     * @param purchaseTypeId Optional type ID for the purchase.
     * @param fingerprintSessionId Optional session ID, sent only when not null or empty.
     * @return An [Observable] of the [ApiResponse] of [TradeResultBean].
     */
    override fun executeOrder(
            quoteId: String, mode: String, addrId: String,
            purchaseTypeId: String?, fingerprintSessionId: String?
    ): Observable<ApiResponse<TradeResultBean>> {
        // purchaseTypeId is always sent, and a null value becomes an empty string. addrId and
        // fingerprintSessionId are instead left out when empty.
        return BncHttpClient.getInstance().requestPostData(
                ApiHostManager.buildUrl(executeOrderPath),
                RequestTags.createTagMap(sessionToken).also { clearSessionToken() },
                hashMapOf(
                        "quoteId" to quoteId,
                        "mode" to mode,
                        "purchaseTypeId" to (purchaseTypeId ?: "")
                ).apply {
                    // An empty addrId adds no key to the body.
                    if (addrId.isNotEmpty()) {
                        put("addrId", addrId)
                    }
                    // A null or empty fingerprintSessionId adds no key. isNullOrEmpty lets the put
                    // below use the value as non-null.
                    if (!fingerprintSessionId.isNullOrEmpty()) {
                        put("fingerprintSessionId", fingerprintSessionId)
                    }
                },
                object : TypeToken<Response<TradeResultBean>>() {}.type
        )
    }

}

/*
 * The request forms this repository calls on the shared client: requestGet and requestList are GET
 * requests (parameters in the query), requestForm and requestPostData post their parameters as a form.
 * Buy and sell are the signed-in user's own: each request carries the session token.
 */
private fun <R> BncHttpClient.requestGet(url: String, headers: Map<String, String>, params: Map<String, Any>, type: Type)
        : Observable<ApiResponse<R>> = requestWithOptionalToken(url, params.mapValues { it.value.toString() }, headers, type)

private fun <R> BncHttpClient.requestList(url: String, headers: Map<String, String>, type: Type)
        : Observable<ApiResponse<R>> = requestWithOptionalToken(url, null, headers, type)

private fun <R> BncHttpClient.requestForm(url: String, headers: Map<String, String>, params: Map<String, Any>, type: Type)
        : Observable<ApiResponse<R>> = requestPostIfLoggedIn(url, params.mapValues { it.value.toString() }, headers, type)

private fun <R> BncHttpClient.requestPostData(url: String, headers: Map<String, String>, params: Map<String, Any>, type: Type)
        : Observable<ApiResponse<R>> = requestPostIfLoggedIn(url, params.mapValues { it.value.toString() }, headers, type)
