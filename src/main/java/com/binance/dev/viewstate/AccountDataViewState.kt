/*
 * Read-only bundle of account screen data where each part defaults to absent, and payment cards
 * default to an empty list rather than null.
 */
package com.binance.dev.viewstate

import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.pojo.TradeInfo
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.payment.api.PaymentCardInfo

data class AccountDataViewState(
        val userDetails: UserDetail? = null,
        val tradeInfo: TradeInfo? = null,
        val kycStatusBean: USNewKYCStatusBean? = null,
        val paymentInfo: List<PaymentCardInfo> = emptyList()
)
