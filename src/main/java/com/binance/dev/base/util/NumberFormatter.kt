/*
 * Formats a double as a whole number with comma grouping, English symbols and half-up rounding;
 * for example, 1234567.5 becomes "1,234,568". A formatting failure is logged and returns "".
 */
package com.binance.dev.base.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object NumberFormatter {
    private val integerFormat: DecimalFormat =
        createFormat(",##0").apply { roundingMode = RoundingMode.HALF_UP }

    private fun createFormat(pattern: String): DecimalFormat {
        @Suppress("MagicNumber")
        return DecimalFormat(
            pattern,
            DecimalFormatSymbols.getInstance(Locale.ENGLISH)
        ).apply {
            applyPattern(pattern)
        }
    }

    fun format(num: Double): String {
        return try {
            integerFormat.format(num)
        } catch (e: Exception) {
            AppLogger.logError(
                NumberFormatter::class.java.simpleName + " thousandsDivider: $num",
                e.toString()
            )
            ""
        }
    }
}
