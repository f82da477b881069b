/*
 * Declares a single call that fetches the recurring-buy configuration as an RxJava Observable of a
 * wrapped response.
 */
package com.binance.ocbs.api.data.repository

import com.binance.base.net.response.ApiResponse
import com.binance.ocbs.api.data.repository.pojo.RecurringConfigResponse
import io.reactivex.Observable

interface RecurringConfigRepository {

    fun getRecurringConfig(): Observable<ApiResponse<RecurringConfigResponse>>
}
