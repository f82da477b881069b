/*
 * Domestic wire screen state: optional base info plus a US state list that defaults to empty.
 */
package com.binance.dev.payment.viewstate

import com.binance.dev.payment.data.repository.pojo.BaseInfo
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo

data class DomesticWireViewState(val baseInfo: BaseInfo? = null,
								 val usStateList: List<UsStatusInfo> = listOf())
