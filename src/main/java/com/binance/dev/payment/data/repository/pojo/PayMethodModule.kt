/*
 * Describes how one pay method kind is shown on screen: a PaymentType plus drawable and string
 * resource ids. The companion factory turns the server's type string into one of four fixed
 * modules, so data flows from type string to module and then to PaymentType.
 */
package com.binance.dev.payment.data.repository.pojo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.binance.dev.payment.R

/**
 * The note defaults to null, and only the ACH and CREDIT_CARD modules set it, so UI code must
 * handle a missing note for both wire kinds.
 */
data class PayMethodModule(
    val type: PaymentType,
    @DrawableRes val logoId: Int,
    @StringRes val contentTitle: Int,
    @StringRes val contentSubTitle: Int,
    @StringRes val note: Int? = null
) {

    /**
     * Matching in create is exact and case-sensitive: "ACH" yields the AchType module, while "ach"
     * or "SEPA" yield null.
     */
    companion object {
        // Maps a server-side pay method type to its display module; unknown types yield null.
        fun create(type: String): PayMethodModule? = when (type) {
            "ACH" -> PayMethodModule(
                PaymentType.AchType,
                R.drawable.ic_ach_pm,
                R.string.payment_ach,
                R.string.payment_ach_tips,
                R.string.payment_ach_note
            )
            "WIRE" -> PayMethodModule(
                PaymentType.WireType,
                R.drawable.ic_domestic_wire,
                R.string.payment_domestic_wire,
                R.string.payment_domestic_wire_note
            )
            "WIRE_INTERNATIONAL" -> PayMethodModule(
                PaymentType.InternationalWireType,
                R.drawable.ic_international_wire,
                R.string.payment_internation_wire,
                R.string.payment_internation_wire_tips
            )
            "CREDIT_CARD" -> PayMethodModule(
                PaymentType.CreditCardType,
                R.drawable.ic_debit_card,
                R.string.payment_debit_cards,
                R.string.payment_debit_cards_tips,
                R.string.payment_debit_cards_note
            )
            else -> null
        }
    }
}
