/*
 * Reactive network contract with three calls: fetch upload info for a list of file names, create a
 * record from AppealCreateData, and query status by the encryptPaymentId string. Each result
 * arrives as an ApiResponse on an RxJava Observable.
 */
package com.binance.appeal.internal.service;

import com.binance.appeal.internal.model.AppealCreateData;
import com.binance.appeal.internal.model.AppealCreateResponse;
import com.binance.appeal.internal.model.AppealStatusInfo;
import com.binance.appeal.internal.model.FileUploadData;
import com.binance.base.net.response.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

public interface AppealService {

    Observable<ApiResponse<List<FileUploadData>>> fetchUploadInfos(List<String> fileNames);

    Observable<ApiResponse<AppealCreateResponse>> createAppeal(AppealCreateData createData);

    Observable<ApiResponse<AppealStatusInfo>> fetchAppealStatus(String encryptPaymentId);

}
