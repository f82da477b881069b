package com.binance.dev.base.event

/**
 * A count of -1 means no count was supplied.
 */
data class OpenOrdersEvent(val count: Int = -1, val refresh: Boolean = false, val openOrders: String? = null) {
    val needRefreshOpenOrder: Boolean get() = refresh

    fun getRefreshOpenOrderData(): String? = openOrders
}
