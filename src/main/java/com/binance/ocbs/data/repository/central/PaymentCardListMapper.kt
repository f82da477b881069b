/*
 * Wraps the payment-card list builder as an RxJava Function that turns an API response's payload
 * into card entries.
 */
package com.binance.ocbs.data.repository.central

import com.binance.base.net.response.ApiResponse
import com.binance.ocbs.data.repository.pojo.OcbsPayMethod
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import io.reactivex.functions.Function

internal class PaymentCardListMapper : Function<ApiResponse<OcbsPayMethod>, ArrayList<PaymentCardInfo>> {

    companion object {
        /**
         * The mapper holds no state, so this one shared instance serves every stream that maps pay
         * methods.
         */
        val INSTANCE = PaymentCardListMapper()
    }

    @Throws(Exception::class)
    override fun apply(it: ApiResponse<OcbsPayMethod>): ArrayList<PaymentCardInfo> {
        return PaymentCardRepository.toPaymentCards(it.data)
    }

}
