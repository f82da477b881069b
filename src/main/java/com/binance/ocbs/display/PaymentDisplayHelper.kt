/*
 * Presentation helpers for payment screens: they map payment type codes to drawable icons and add
 * spans to amount text.
 */
package com.binance.ocbs.display

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

import androidx.core.content.res.ResourcesCompat

import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.CustomTypefaceSpan
import com.binance.ocbs.R

object PaymentDisplayHelper {

    /**
     * Matching is exact and case-sensitive, so "fiat" or any unknown code gets the wire icon; an
     * empty type shares the USD icon with "FIAT".
     */
    fun paymentIconRes(paymentType: String): Int =
        when (paymentType) {
            "" -> R.drawable.ic_payment_usd
            "FIAT" -> R.drawable.ic_payment_usd
            "CREDIT_CARD" -> R.drawable.ic_payment_bank_card
            "ACH" -> R.drawable.ic_payment_ach
            else -> R.drawable.ic_payment_wire
        }

    /**
     * Precondition: cryptoCurrencyLength must be between 0 and central.length, otherwise setSpan
     * gets a negative index and throws. The spans are added to central, which is then returned.
     */
    fun applyAmountStyle(central: SpannableString, cryptoCurrencyLength: Int): CharSequence {
        val typeface = Typeface.create(
            ResourcesCompat.getFont(AppContext.context, R.font.font_thin),
            Typeface.NORMAL
        )
        // The thin typeface covers the whole text, both the number and the currency.
        central.setSpan(CustomTypefaceSpan(typeface, false), 0, central.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The number and its trailing space are doubled in size; for "0.5 BTC" with length 3, this
        // span covers indices 0 to 4.
        central.setSpan(
            RelativeSizeSpan(2f),
            0,
            central.length - cryptoCurrencyLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The currency suffix, indices 4 to 7 in that example, is shown in grey at normal size.
        central.setSpan(
            ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_500)),
            central.length - cryptoCurrencyLength,
            central.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return central
    }
}
