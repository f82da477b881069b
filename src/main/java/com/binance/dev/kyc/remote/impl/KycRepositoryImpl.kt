/*
 * Implements KycRepository as thin wrappers over the BncHttpClient singleton. Each method builds a
 * gateway URL from a fixed path, packs its arguments into a parameter map or JSON body, and
 * returns an Observable whose ApiResponse is parsed through a Gson TypeToken. Nine of the eleven
 * calls also build a tag map from authToken and clear the field right after, so a token serves one
 * request only. fetchKycResult and fetchKycParams pass no tags and leave authToken untouched. No
 * other state is shared, and the calls need no set order.
 */
package com.binance.dev.kyc.remote.impl

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.base.util.AppInfo
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.data.repository.pojo.UsAddressDetailInfo
import com.binance.dev.kyc.data.repository.pojo.UsAddressInfo
import com.binance.dev.kyc.data.repository.pojo.UsKYCParams
import com.binance.dev.kyc.data.repository.pojo.UsKYCResult
import com.binance.dev.kyc.data.repository.pojo.UsStatusInfo
import com.binance.dev.kyc.model.AgreementStatus
import com.binance.dev.kyc.model.BasicKYCForm
import com.binance.dev.kyc.model.PTAgreement
import com.binance.dev.kyc.status.api.KycRepository
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import net.sydalor.Response

class KycRepositoryImpl : KycRepository {

    /**
     * Nullable, and it is handed to createTagMap as it is, null included.
     */
    private var authToken: String? = null
    private var newKycStatusPath = "/gateway-api/v1/private/account/kyc-certificate/get-new-kyc-status"
    private var baseInfoSubmitPath = "/gateway-api/v1/private/account/kyc-certificate/base-info-submit"

    private val usStatesPath = "/gateway-api/v1/private/account/kyc-certificate/get-usstates-info"
    private val kycIxrerexInitPath = "/gateway-api/v1/private/account/kyc-certificate/kyc-ixrerex-init"
    private val sdkUploadRecordPath = "/gateway-api/v1/private/inspector/ixrerex/sdk-upload-record"
    private var addressInfoSubmitPath = "/gateway-api/v1/private/account/kyc-certificate/address-info-submit"
    private val addressAutoCompletePath = "/gateway-api/v1/private/fiatpayment/addr/auto-complete"
    private val placeDetailPath = "/gateway-api/v1/private/fiatpayment/addr/place-detail"
    private val ptAgreementPath = "/gateway-api/v1/private/fiatpayment/us/get-pt-agreement-html"
    private val agreementInfoSubmitPath = "/gateway-api/v1/private/account/kyc-certificate/agreement-info-submit"

    // The token is only used for the next request's tags
    private fun clearAuthToken() {
        authToken = null
    }

    override fun fetchStatusList(): Observable<ApiResponse<List<UsStatusInfo>>> {
        return BncHttpClient.getInstance().requestWithOptionalToken(
                ApiHostManager.buildUrl(usStatesPath),
                RequestTags.createTagMap(authToken).also { clearAuthToken() },
                type = object : TypeToken<Response<List<UsStatusInfo>>>() {}.type
        )
    }

    override fun fetchAddresses(inputAddress: String, sessionToken: String): Observable<ApiResponse<List<UsAddressInfo>>> {
        // Query parameters keyed input and sessionToken; empty strings are passed through as they
        // are.
        val params = hashMapOf("input" to inputAddress, "sessionToken" to sessionToken)
        return BncHttpClient.getInstance().requestWithOptionalToken(
                ApiHostManager.buildUrl(addressAutoCompletePath),
                params,
                RequestTags.createTagMap(authToken).also { clearAuthToken() },
                object : TypeToken<Response<List<UsAddressInfo>>>() {}.type
        )
    }

    /**
     * Same tag handling as fetchStatusList, with no parameters or body.
     */
    override fun fetchPtAgreement(): Observable<ApiResponse<PTAgreement>> {
        return BncHttpClient.getInstance().requestPostIfLoggedIn(
                ApiHostManager.buildUrl(ptAgreementPath),
                RequestTags.createTagMap(authToken).also { clearAuthToken() },
                type = object : TypeToken<Response<PTAgreement>>() {}.type
        )
    }

    override fun submitForm(billFile: String, billFileName: String): Observable<ApiResponse<Any>> {
        // The fixed entries mark a US new-KYC request of kycType 1; only the bill file, its name
        // and the current app version change from call to call.
        val body = mapOf(
                "usNewKyc" to true,
                "country" to "US",
                "kycType" to 1,
                "billFile" to billFile,
                "billFileName" to billFileName,
                "appVersion" to AppInfo.getVersionName()
        )
        return BncHttpClient.getInstance().requestJsonIfLoggedIn(
                ApiHostManager.buildUrl(addressInfoSubmitPath),
                RequestTags.createTagMap(authToken).also { clearAuthToken() },
                body,
                object : TypeToken<Response<USNewKYCStatusBean>>() {}.type
        )
    }

    override fun submitBasicKyc(basicKYCForm: BasicKYCForm): Observable<ApiResponse<USNewKYCStatusBean>> {
        // Copies twelve form fields under same-named keys with no validation here, so any checks
        // must happen before this is called.
        val body = mapOf(
                "address" to basicKYCForm.address,
                "birthday" to basicKYCForm.birthday,
                "city" to basicKYCForm.city,
                "country" to basicKYCForm.country,
                "firstName" to basicKYCForm.firstName,
                "gender" to basicKYCForm.gender,
                "kycType" to basicKYCForm.kycType,
                "lastName" to basicKYCForm.lastName,
                "middleName" to basicKYCForm.middleName,
                "postalCode" to basicKYCForm.postalCode,
                "regionState" to basicKYCForm.regionState,
                "taxId" to basicKYCForm.taxId
        )
        return BncHttpClient.getInstance().requestJsonIfLoggedIn(
                ApiHostManager.buildUrl(baseInfoSubmitPath),
                RequestTags.createTagMap(authToken).also { clearAuthToken() },
                body,
                object : TypeToken<Response<USNewKYCStatusBean>>() {}.type
        )
    }

    /**
     * Looks up one place by placeId, sent with the session token as parameters, and parses a
     * single UsAddressDetailInfo rather than a list.
     */
    override fun fetchAddressDetail(placeId: String, sessionToken: String): Observable<ApiResponse<UsAddressDetailInfo>> {
        val params = hashMapOf("placeId" to placeId, "sessionToken" to sessionToken)
        return BncHttpClient.getInstance().requestWithOptionalToken(
                ApiHostManager.buildUrl(placeDetailPath),
                params,
                RequestTags.createTagMap(authToken).also { clearAuthToken() },
                object : TypeToken<Response<UsAddressDetailInfo>>() {}.type
        )
    }

    override fun submitPTAgreement(agreementId: String?, agree: Boolean): Observable<ApiResponse<AgreementStatus>> {
        // agree is always sent, but agreementId is added only when it is non-blank. For example,
        // null or "  " gives {agree=true}, while "a1" gives {agree=true, agreementId=a1}. The
        // isNullOrBlank check also lets agreementId be used as a non-null String inside the if.
        val body = hashMapOf<String, Any>("agree" to agree).also {
            if (!agreementId.isNullOrBlank()) {
                it["agreementId"] = agreementId
            }
        }
        return BncHttpClient.getInstance().requestJsonIfLoggedIn(
                ApiHostManager.buildUrl(agreementInfoSubmitPath),
                RequestTags.createTagMap(authToken).also { clearAuthToken() },
                body,
                object : TypeToken<Response<AgreementStatus>>() {}.type
        )
    }

    override fun fetchKycStatus(): Observable<ApiResponse<USNewKYCStatusBean>> {
        // Logged-in request carrying only the tag map, with no parameters or body.
        return BncHttpClient.getInstance().requestIfLoggedIn(
                ApiHostManager.buildUrl(newKycStatusPath),
                RequestTags.createTagMap(authToken).also { clearAuthToken() },
                type = object : TypeToken<Response<USNewKYCStatusBean>>() {}.type
        )
    }

    override fun fetchKycResult(merchantReference: String, userReference: String, scanReference: String): Observable<ApiResponse<UsKYCResult>> {
        // The three reference strings are passed through unchanged.
        val body = mapOf(
                "merchantReference" to merchantReference,
                "userReference" to userReference,
                "scanReference" to scanReference
        )
        // No tag map is passed here, so this call neither reads nor clears authToken.
        return BncHttpClient.getInstance().requestJsonIfLoggedIn(
                ApiHostManager.buildUrl(sdkUploadRecordPath),
                headers = body, // the JSON body (requestJsonIfLoggedIn posts its headers map, the x-token goes as a header)
                type = object : TypeToken<Response<UsKYCResult>>() {}.type
        )
    }

    override fun fetchKycParams(kycType: Int): Observable<ApiResponse<UsKYCParams>> {
        val body = mapOf("kycType" to kycType)
        // kycType travels as a JSON number in the body; as in fetchKycResult, no tags are sent and
        // authToken stays as it was.
        return BncHttpClient.getInstance().requestJsonIfLoggedIn(
                ApiHostManager.buildUrl(kycIxrerexInitPath),
                headers = body, // the JSON body, as above
                type = object : TypeToken<Response<UsKYCParams>>() {}.type
        )
    }


}
