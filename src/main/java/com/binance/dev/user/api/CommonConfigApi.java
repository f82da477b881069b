package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.base.common.BootConfig;

import io.reactivex.Observable;

/**
 * Declares one RxJava call that emits the BootConfig inside an ApiResponse.
 */
public interface CommonConfigApi {

  Observable<ApiResponse<BootConfig>> getCommonConfig();
}
