/*
 * Pairs recurring buy entries with recurring period types; both lists default to empty.
 */
package com.binance.dev.wallet.repository.pojo

import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean

data class RecurringInfoBean(
    val recurringBuyInfoBean: List<RecurringBuyInfoBean> = emptyList(),
    val recurringPeriods: List<RecurringTypeBean> = emptyList(),
)
