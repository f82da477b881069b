/*
 * Exposes one shared AppealService, built as an AppealRemoteApi on first access and reused
 * afterwards.
 */
package com.binance.appeal.internal.repository.central

import com.binance.appeal.internal.service.AppealService
import com.binance.appeal.internal.api.AppealRemoteApi

object AppealRepositoryCentral {
    val appealRepo: AppealService by lazy {
        AppealRemoteApi()
    }
}
