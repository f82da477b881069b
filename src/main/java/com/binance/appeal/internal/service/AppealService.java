package com.binance.appeal.internal.service;

import com.binance.appeal.internal.model.AppealCreateData;
import com.binance.appeal.internal.model.AppealCreateResponse;
import com.binance.appeal.internal.model.AppealStatusInfo;
import com.binance.appeal.internal.model.FileUploadData;
import com.binance.base.net.response.ApiResponse;

import io.reactivex.q;

import java.util.List;

public interface AppealService {

    q<ApiResponse<List<FileUploadData>>> fetchAppealTypes(List<String> mimeTypes);

    q<ApiResponse<AppealCreateResponse>> createAppeal(AppealCreateData createData);

    q<ApiResponse<AppealStatusInfo>> fetchAppealStatus(String appealId);

}
