package com.binance.dev.user.verify;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pushreport.PushFeedbackParam;
import com.binance.dev.pushreport.PushReportParam;

import io.reactivex.q;

public interface VerifyApi {
   q<ApiResponse<Boolean>> submitVerification(PushReportParam param);

   q<ApiResponse<Boolean>> submitSecondaryVerification(PushFeedbackParam param);
}
