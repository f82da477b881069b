/*
 * Declares two RxJava calls that report device and feedback parameter objects and emit a Boolean
 * inside an ApiResponse.
 */
package com.binance.dev.user.verify;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pushreport.PushFeedBackParam;
import com.binance.dev.pushreport.PushReportParam;

import io.reactivex.Observable;

public interface VerifyApi {
   Observable<ApiResponse<Boolean>> reportDevice(PushReportParam param);

   Observable<ApiResponse<Boolean>> reportFeedback(PushFeedBackParam param);
}
