/*
 * Read-only state for the add-payment screen; each field defaults to null or an empty list, so it
 * can be built with no arguments.
 */
package com.binance.dev.payment.viewstate

import com.binance.dev.payment.data.repository.pojo.AuthStatus
import com.binance.dev.payment.data.repository.pojo.PlaidConf
import com.binance.launcher.sdk.pojo.UserDetail

data class AddPaymentViewState(val userDetails: UserDetail? = null,
							   val paymentTypes: List<String> = listOf(),
							   val plaidConf: PlaidConf? = null,
							   val authStatus: AuthStatus? = null,
							   val token: String? = null)
