/*
 * International wire screen state holding optional base info, country codes and state info; both
 * lists default to empty, so it can be built with no arguments.
 */
package com.binance.dev.payment.viewstate

import com.binance.dev.payment.data.repository.pojo.BaseInfo
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.launcher.sdk.pojo.CountryCode

data class IntWirePaymentViewState(val baseInfo: BaseInfo? = null,
                                   val countryCodes : List<CountryCode> = listOf(),
                                   val statesInfo: List<UsStatusInfo> = listOf())
