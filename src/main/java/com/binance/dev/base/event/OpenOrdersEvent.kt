package com.binance.dev.base.event

/**
 * A count of -1 means no count was supplied.
 */
data class OpenOrdersEvent(val count: Int = -1, val isNeedRefreshOpenOrder: Boolean = false, val refreshOpenOrderData: String? = null)
