/*
 * Closed set of four payment kinds, each a singleton with a fixed integer code: CreditCardType 0,
 * AchType 1, WireType 2, InternationalWireType 3.
 */
package com.binance.dev.payment.data.repository.pojo

sealed class PaymentType {

    object AchType : PaymentTypeBase() {
        override val code: Int = 1
        /**
         * Only AchType has a label.
         */
        val label: String = "ACH"
    }

    object CreditCardType : PaymentTypeBase() {
        override val code: Int = 0
    }

    object WireType : PaymentTypeBase() {
        override val code: Int = 2
    }

    object InternationalWireType : PaymentTypeBase() {
        override val code: Int = 3
    }

    sealed class PaymentTypeBase : PaymentType() {
        abstract val code: Int
    }

}
