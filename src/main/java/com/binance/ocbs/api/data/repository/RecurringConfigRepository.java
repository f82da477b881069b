/*
 * Declares one call yielding the recurring configuration response, wrapped in ApiResponse inside
 * the io.reactivex type q.
 */
package com.binance.ocbs.api.data.repository;

import com.binance.base.net.response.ApiResponse;
import com.binance.ocbs.api.data.repository.pojo.RecurringConfigResponse;

import io.reactivex.q;

public interface RecurringConfigRepository {
    q<ApiResponse<RecurringConfigResponse>> getRecurringConfig();
}
