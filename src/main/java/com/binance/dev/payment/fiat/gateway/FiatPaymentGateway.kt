/*
 * Implements PaymentApi by sending each call to a fixed gateway path through the shared
 * BncHttpClient instance, and returns an RxJava Observable of ApiResponse carrying the parsed
 * result. Every override takes the same steps in the same order: build the full URL from a path
 * constant with ApiHostManager.buildUrl, build headers from authToken with
 * RequestTags.createTagMap, clear authToken, gather parameters into a map, then hand everything to
 * one of the private client extensions at the bottom. authToken is the only mutable state, and all
 * the request methods share it. The Gson TypeToken passed with each request supplies the generic
 * result type for parsing. The extensions turn every parameter value into a string, and those for
 * GET requests, unlike the form POST, write nested maps as JSON.
 */
package com.binance.dev.payment.fiat.gateway

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.ApiResponse as BlankResp
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.payment.api.PaymentApi
import com.binance.dev.payment.data.repository.pojo.ACHOauthLinkToken
import com.binance.dev.payment.data.repository.pojo.AchPayMethodId
import com.binance.dev.payment.data.repository.pojo.ACHReauthLinkTokenBean
import com.binance.dev.payment.data.repository.pojo.AuthStatus
import com.binance.dev.payment.data.repository.pojo.BaseInfo
import com.binance.dev.payment.data.repository.pojo.PayMethod
import com.binance.dev.payment.data.repository.pojo.PlaidConf
import com.binance.dev.payment.data.repository.pojo.PublicToken
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.launcher.sdk.pojo.CountryCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.lang.reflect.Type
import net.sydalor.Response

/**
 * Apart from authToken, every field is a constant path, and each request builds its client, URL,
 * headers and parameters afresh.
 */
class FiatPaymentGateway : PaymentApi {
    /**
     * Paths are relative and become full URLs only through ApiHostManager.buildUrl;
     * countryListPath is the only one under a public segment, yet it gets the same header map as
     * the others.
     */
    private val plaidConfPath =  "/gateway-api/v1/private/fiatpayment/us/get-plaid-conf"
    private val authStatusPath =  "/gateway-api/v1/private/fiatpayment/plaid/get-auth-status"
    private val newPublicTokenPath =  "/gateway-api/v1/private/fiatpayment/plaid/get-new-public-token"
    private val deleteAuthExpiredPath =  "/gateway-api/v1/private/fiatpayment//plaid/delete/auth-expired"
    private val buildUserInfoPath =  "/gateway-api/v1/private/fiatpayment/plaid/build-user-info"
    private val addAchWithPlaidPath =  "/gateway-api/v1/private/fiatpayment/us/add-ach-with-plaid"
    private val addWirePath =  "/gateway-api/v1/private/fiatpayment/us/add-wire"
    private val addInternationalWirePath =  "/gateway-api/v1/private/fiatpayment/us/add-international-wire"
    private val countryListPath = "/gateway-api/v1/public/country/filtered-list"
    private val usStatesInfoPath =  "/gateway-api/v1/private/account/kyc-certificate/get-usstates-info"
    private val baseInfoPath = "/gateway-api/v1/private/account/kyc-certificate/get-base-info"
    private val payMethodsPath = "/gateway-api/v1/private/fiatpayment/us/get-pay-methods"
    private val deletePayMethodPath = "/gateway-api/v1/private/fiatpayment/us/delete-pay-method"
    private val supportPayModePath =  "/gateway-api/v1/private/fiatpayment/us-app/get-support-pay-mode"
    /**
     * Shared by postPlaidLinkToken, sent through requestPostForm, and fetchReauthLinkToken, sent through
     * requestGetQuery with bankAccountId. The two expect different result types, Boolean and
     * AchReauthLinkToken, chosen by the TypeToken each passes.
     */
    private val plaidLinkTokenPath =  "/gateway-api/v1/private/fiatpayment/get-plaid-link-token"
    /**
     * Read only by createPlaidLinkToken, which sends an empty parameter map.
     */
    private val createPlaidLinkTokenPath =  "/gateway-api/v1/private/fiatpayment/create-plaid-link-token"

    /*
     * Used for the headers of the next request only; cleared as soon as they are built.
     */
    private var authToken: String? = null

    /**
     * Each request calls this right after createTagMap, so a later request builds its headers from
     * null unless authToken is set again in between.
     */
    private fun clearAuthToken() {
        authToken = null
    }

    /**
     * Passes null parameters, so the safe call in requestGet hands null on to
     * requestWithOptionalToken instead of a map.
     */
    override fun fetchUsStatusList(): io.reactivex.Observable<ApiResponse<List<UsStatusInfo>>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(usStatesInfoPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        return client.requestGet(
                url,
                headers,
                null,
                UsStatusInfoTypeToken().type
        )
    }

    /**
     * authStatus is sent only when non-empty: with authStatus "" the query holds just publicToken
     * and accountId, while with "x" it holds all three.
     */
    override fun buildUserInfo(publicToken: String, accountId: String, authStatus: String): io.reactivex.Observable<ApiResponse<Boolean>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(buildUserInfoPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
            "publicToken" to publicToken,
            "accountId" to accountId
        )
        if(authStatus.isNotEmpty()) {
            urlReqParams["authStatus"] = authStatus
        }
        return client.requestGet(
            url,
            headers,
            urlReqParams,
            BuildUserInfoTypeToken().type
        )
    }

    /**
     * requestGetQuery forwards straight to requestGet, so this is an ordinary GET with type as its
     * only parameter.
     */
    override fun fetchSupportPayModes(type: String): io.reactivex.Observable<ApiResponse<List<String>>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(supportPayModePath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
                "type" to type
        )
        return client.requestGetQuery(
                url,
                headers,
                urlReqParams,
                SupportPayModeTypeToken().type
        )
    }

    /**
     * The only method sent as a form POST, through requestPostIfLoggedIn; each value is turned
     * into a string with toString, so directAch true goes out as "true".
     */
    override fun postPlaidLinkToken(
        plaidToken: String,
        plaidId: String,
        directAch: Boolean,
        authStatus: String
    ): io.reactivex.Observable<ApiResponse<Boolean>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(plaidLinkTokenPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        // Unlike buildUserInfo, authStatus is always included here, even when empty.
        val urlReqParams = hashMapOf<String, Any>(
            "plaidToken" to plaidToken,
            "plaidId" to plaidId,
            "directAch" to directAch,
            "authStatus" to authStatus
        )
        return client.requestPostForm(
            url,
            headers,
            urlReqParams,
            PlaidLinkTokenTypeToken().type
        )
    }

    /**
     * BlankResp is the import alias for the dev ApiResponse, so the result is that response type
     * wrapped in the base ApiResponse.
     */
    override fun deletePayMethod(payMethodId: String): io.reactivex.Observable<ApiResponse<BlankResp>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(deletePayMethodPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
                "payMethodId" to payMethodId
        )
        return client.requestGet(
                url,
                headers,
                urlReqParams,
                DeletePayMethodTypeToken().type
        )
    }

    /**
     * Sends no parameters; the result is parsed as AuthStatus through AuthStatusTypeToken.
     */
    override fun fetchAuthStatus(): io.reactivex.Observable<ApiResponse<AuthStatus>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(authStatusPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        return client.requestGet(
            url,
            headers,
            null,
            AuthStatusTypeToken().type
        )
    }

    /**
     * Goes through requestGetQuery with null parameters, which ends in requestGet just as
     * fetchAuthStatus does.
     */
    override fun fetchPaymentMethods(): io.reactivex.Observable<ApiResponse<PayMethod>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(payMethodsPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        return client.requestGetQuery(
                url,
                headers,
                null,
                PayMethodsTypeToken().type
        )
    }

    /**
     * fillType is passed through unchecked as the only query value.
     */
    override fun fetchBaseInfo(fillType: String): io.reactivex.Observable<ApiResponse<BaseInfo>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(baseInfoPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
            "fillType" to fillType
        )
        return client.requestGet(
            url,
            headers,
            urlReqParams,
            BaseInfoTypeToken().type
        )
    }

    /**
     * Sends accountId to deleteAuthExpiredPath as a GET and expects a Boolean result.
     */
    override fun deleteAuthExpired(accountId: String): io.reactivex.Observable<ApiResponse<Boolean>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(deleteAuthExpiredPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
            "accountId" to accountId
        )
        return client.requestGet(
            url,
            headers,
            urlReqParams,
            DeleteAuthExpiredTypeToken().type
        )
    }

    /**
     * Takes the same single accountId parameter as deleteAuthExpired but parses the result as
     * PublicToken.
     */
    override fun fetchNewPublicToken(accountId: String): io.reactivex.Observable<ApiResponse<PublicToken>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(newPublicTokenPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
            "accountId" to accountId
        )
        return client.requestGet(
            url,
            headers,
            urlReqParams,
            PublicTokenTypeToken().type
        )
    }

    /**
     * No parameters, so the request carries only the URL and the headers.
     */
    override fun fetchPlaidConf(): io.reactivex.Observable<ApiResponse<PlaidConf>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(plaidConfPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        return client.requestGetQuery(
                url,
                headers,
                null,
                PlaidConfTypeToken().type
        )
    }

    /**
     * All eight fields are always sent, even empty ones such as a blank street2; being strings,
     * they pass through toString unchanged.
     */
    override fun addWire(
            routingNumber: String,
            bankAccountNumber: String,
            street1: String,
            street2: String,
            city: String,
            country: String,
            region: String,
            postalCode: String
    ): io.reactivex.Observable<ApiResponse<AchPayMethodId>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(addWirePath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
                "routingNumber" to routingNumber,
                "bankAccountNumber" to bankAccountNumber,
                "street1" to street1,
                "street2" to street2,
                "city" to city,
                "country" to country,
                "region" to region,
                "postalCode" to postalCode
        )
        return client.requestGet(
                url,
                headers,
                urlReqParams,
                AddWireTypeToken().type
        )
    }

    /**
     * The result type matches that of addWire and addAchWithPlaid, so all three share the same
     * shape through separate token classes.
     */
    override fun addInternationalWire(
            bankAccountNumber: String,
            bankName: String,
            intermediaryBankName: String,
            intermediaryBankReference: String,
            intermediaryBankAddress: Map<String, String?>?,
            beneficiaryAddress: Map<String, Any>,
            swiftCode: String
    ): io.reactivex.Observable<ApiResponse<AchPayMethodId>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(addInternationalWirePath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        // beneficiaryAddress is a Map, so requestGet writes it with Gson as one JSON string: a map
        // with city "X" is sent as the text {"city":"X"}.
        val urlReqParams = hashMapOf<String, Any>(
                "bankAccountNumber" to bankAccountNumber,
                "bankName" to bankName,
                "intermediaryBankName" to intermediaryBankName,
                "intermediaryBankReference" to intermediaryBankReference,
                "beneficiaryAddress" to beneficiaryAddress,
                "swiftCode" to swiftCode
        )

        // Added only when non-null, so a null intermediary address leaves the key out of the query
        // entirely rather than sending an empty value.
        if (intermediaryBankAddress != null) {
            urlReqParams["intermediaryBankAddress"] = intermediaryBankAddress
        }

        return client.requestGet(
                url,
                headers,
                urlReqParams,
                AddInternationalWireTypeToken().type
        )
    }

    /**
     * Sends both Plaid values as plain query strings; the result shares the AchPayMethodId type of
     * the wire methods.
     */
    override fun addAchWithPlaid(plaidPublicToken: String, plaidAccountId: String): io.reactivex.Observable<ApiResponse<AchPayMethodId>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(addAchWithPlaidPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
                "plaidPublicToken" to plaidPublicToken,
                "plaidAccountId" to plaidAccountId
            )
        return client.requestGet(
            url,
            headers,
            urlReqParams,
            PlaidAchTypeToken().type
        )
    }

    /**
     * Goes through requestGetList, which is the same request as requestGet, with no parameters.
     */
    override fun fetchCountryCodes(): io.reactivex.Observable<ApiResponse<List<CountryCode>>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(countryListPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        return client.requestGetList(
            url,
            headers,
            null,
            CountryListTypeToken().type
        )
    }

    /**
     * Shares its path with postPlaidLinkToken, but sends a GET with bankAccountId and parses the
     * result through BankLinkTokenTypeToken.
     */
    override fun fetchReauthLinkToken(bankAccountId: String): io.reactivex.Observable<ApiResponse<ACHReauthLinkTokenBean>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(plaidLinkTokenPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        val urlReqParams = hashMapOf<String, Any>(
                "bankAccountId" to bankAccountId
        )
        return client.requestGetQuery(
                url,
                headers,
                urlReqParams,
                BankLinkTokenTypeToken().type
        )
    }

    /**
     * Passes an empty map, not null, so requestGet's mapValues yields an empty map and
     * requestWithOptionalToken gets a map with no entries.
     */
    override fun createPlaidLinkToken(): io.reactivex.Observable<ApiResponse<ACHOauthLinkToken>> {
        val client = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(createPlaidLinkTokenPath)
        val headers = RequestTags.createTagMap(authToken)

        clearAuthToken()

        return client.requestGetQuery(
                url,
                headers,
                hashMapOf<String, Any>(),
                LinkTokenTypeToken().type
        )
    }

    /**
     * Each subclass keeps its full generic type, such as Response of a list of UsStatusInfo, at
     * runtime for Gson despite erasure; several share one shape, for example three wrap
     * AchPayMethodId and three wrap Boolean.
     */
    private class UsStatusInfoTypeToken : TypeToken<Response<List<UsStatusInfo>>>()
    private class PlaidLinkTokenTypeToken : TypeToken<Response<Boolean>>()
    private class SupportPayModeTypeToken : TypeToken<Response<List<String>>>()
    private class DeletePayMethodTypeToken : TypeToken<Response<BlankResp>>()
    private class AuthStatusTypeToken : TypeToken<Response<AuthStatus>>()
    private class PayMethodsTypeToken: TypeToken<Response<PayMethod>>()
    private class BaseInfoTypeToken: TypeToken<Response<BaseInfo>>()
    private class PublicTokenTypeToken: TypeToken<Response<PublicToken>>()
    private class PlaidConfTypeToken: TypeToken<Response<PlaidConf>>()
    private class PlaidAchTypeToken: TypeToken<Response<AchPayMethodId>>()
    private class CountryListTypeToken: TypeToken<Response<List<CountryCode>>>()
    private class BankLinkTokenTypeToken: TypeToken<Response<ACHReauthLinkTokenBean>>()
    private class LinkTokenTypeToken: TypeToken<Response<ACHOauthLinkToken>>()
    private class AddWireTypeToken: TypeToken<Response<AchPayMethodId>>()
    private class AddInternationalWireTypeToken: TypeToken<Response<AchPayMethodId>>()
    private class DeleteAuthExpiredTypeToken: TypeToken<Response<Boolean>>()
    private class BuildUserInfoTypeToken: TypeToken<Response<Boolean>>()
}

/*
 * The request forms this gateway calls on the shared client, over its GET and form-POST requests:
 * parameters go in the query (a nested map travels as its JSON) or in the form body.
 */
private fun <R> BncHttpClient.requestGet(url: String, headers: Map<String, String>, params: Map<String, Any>?, type: Type)
        : Observable<ApiResponse<R>> =
    requestWithOptionalToken(url, params?.mapValues { (_, v) -> if (v is Map<*, *>) Gson().toJson(v) else v.toString() }, headers, type)

/**
 * Forwards its arguments unchanged to requestGet, so the Query name makes no difference to the
 * request sent.
 */
private fun <R> BncHttpClient.requestGetQuery(url: String, headers: Map<String, String>, params: Map<String, Any>?, type: Type)
        : Observable<ApiResponse<R>> = requestGet(url, headers, params, type)

/**
 * Also forwards unchanged to requestGet; a list result comes only from the TypeToken the caller
 * passes.
 */
private fun <R> BncHttpClient.requestGetList(url: String, headers: Map<String, String>, params: Map<String, Any>?, type: Type)
        : Observable<ApiResponse<R>> = requestGet(url, headers, params, type)

/**
 * Unlike requestGet, every value goes through toString with no JSON step, so a Map value would
 * arrive as Kotlin's map text, such as {a=b}, instead of {"a":"b"}; only postPlaidLinkToken uses
 * this path.
 */
private fun <R> BncHttpClient.requestPostForm(url: String, headers: Map<String, String>, params: Map<String, Any>?, type: Type)
        : Observable<ApiResponse<R>> = requestPostIfLoggedIn(url, params?.mapValues { it.value.toString() }, headers, type)
