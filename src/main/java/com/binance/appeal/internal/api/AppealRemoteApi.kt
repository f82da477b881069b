/*
 * Implements AppealService by sending login-only requests through the shared BncHttpClient,
 * building each URL from the two path constants, and decoding results with the nested TypeToken
 * classes. Creating an appeal posts the data as a Gson JSON string. Fetching upload info sends the
 * file names as a parameter. Fetching status sends the payment id as a parameter.
 */
package com.binance.appeal.internal.api

import com.binance.appeal.internal.model.AppealCreateData
import com.binance.appeal.internal.model.AppealCreateResponse
import com.binance.appeal.internal.model.AppealStatusInfo
import com.binance.appeal.internal.model.FileUploadData
import com.binance.appeal.internal.service.AppealService
import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.net.tag.RequestTags
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import net.sydalor.Response

/**
 * 申诉模块的网络请求实现
 */
class AppealRemoteApi : AppealService {
    private val createPath = "/gateway-api/v1/private/haodesk/appeal/fiatpayment/charge"
    private val uploadPath = "/gateway-api/v1/private/haodesk/appeal/file/upload"
    /**
     * Whatever token this field holds goes into the tag map of the next upload or create request
     * and is then cleared, so it applies to one request only; the status request does not use it.
     */
    private var token: String? = null
    private fun clearToken() {
        token = null
    }

    override fun fetchUploadInfos(fileNames: List<String>): Observable<ApiResponse<List<FileUploadData>>> {
        return BncHttpClient.getInstance()
                .requestJsonIfLoggedIn(
                    ApiHostManager.buildUrl(uploadPath),
                    RequestTags.createTagMap(token).also { clearToken() },
                    hashMapOf("fileNames" to fileNames),
                    AppealUploadResultType().type
                )
    }

    override fun createAppeal(data: AppealCreateData): Observable<ApiResponse<AppealCreateResponse>> {
        // A null result from the raw request becomes Observable.empty(), so subscribers complete
        // without receiving a value.
        return BncHttpClient.getInstance().requestRawIfLoggedIn<AppealCreateResponse>(
            ApiHostManager.buildUrl(createPath),
            RequestTags.createTagMap(token).also { clearToken() },
            GsonFactory.getGson().toJson(data),
            AppealCreateResponseType().type
        ) ?: Observable.empty()
    }

    override fun fetchAppealStatus(encryptPaymentId: String): Observable<ApiResponse<AppealStatusInfo>> {
        return BncHttpClient.getInstance().requestIfLoggedIn(
            ApiHostManager.buildUrl(createPath),
            params = hashMapOf("encryptPaymentId" to encryptPaymentId),
            type = AppealStatusType().type
        )
    }

    /**
     * These subclasses keep the full generic type at runtime, which Gson needs to decode the
     * nested lists and models.
     */
    internal class AppealUploadResultType : TypeToken<Response<List<FileUploadData>>>()
    internal class AppealStatusType : TypeToken<Response<AppealStatusInfo>>()
    internal class AppealCreateResponseType : TypeToken<Response<AppealCreateResponse>>()
}
