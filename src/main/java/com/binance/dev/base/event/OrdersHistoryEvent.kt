/*
 * Carries an order-list refresh flag, defaulting to false, and an optional symbol, defaulting to
 * null.
 */
package com.binance.dev.base.event

data class OrdersHistoryEvent(val isNeedRefreshOrderList : Boolean = false, val symbol : String? = null)
