/*
 * Snapshot of a detail load: in progress, loaded fills, or failure; each update replaces the whole
 * object.
 */
package com.binance.trade.internal.orderdetail

import com.binance.trade.internal.repository.pojo.TradeDetail

data class OrderDetailsViewState(
    val loading: Boolean = false,
    val tradeDetailsData: List<TradeDetail>? = null,
    val error: Throwable? = null
)
