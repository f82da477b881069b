/*
 * Parses decimal strings, reading a comma as the decimal separator, and chains BigDecimal division
 * or multiplication over a list of operands; any parse or arithmetic failure, such as division by
 * zero, makes the whole result zero instead of throwing.
 */
package com.binance.dev.base.util

import java.math.BigDecimal
import java.math.RoundingMode

object BigDecimalUtils {
    private val ZERO = BigDecimal("0")

    fun divide(
        dividend: String,
        divisors: Array<String>,
        scale: Int,
        roundingMode: RoundingMode = RoundingMode.DOWN,
    ): BigDecimal = runCatching {
        // Each step rounds to scale, so "10" divided by ["3", "1"] at scale 2 with DOWN gives 3.33
        // after the first step and stays 3.33.
        divisors.fold(BigDecimal(filterComma(dividend))) { acc, divisor ->
            acc.divide(
                BigDecimal(filterComma(divisor)),
                scale,
                roundingMode
            )
        }
    }.recover {
        ZERO
    }.getOrThrow()


    fun filterComma(string: String): String {
        return if (string.contains(",")) {
            string.replace(",", ".")
        } else {
            string
        }
    }

    fun multiply(
        value: String,
        factors: Array<String>,
        scale: Int,
        roundingMode: RoundingMode = RoundingMode.DOWN,
    ): BigDecimal = runCatching {
        factors.fold(BigDecimal(filterComma(value))) { acc, coefficient ->
            acc.multiply(
                BigDecimal(filterComma(coefficient))
            )
        }.run {
            // Products stay exact and are rounded only once here, e.g. "1.25" times ["3"] at scale
            // 1 with DOWN gives 3.75, then 3.7.
            setScale(scale, roundingMode)
        }
    }.recover {
        ZERO
    }.getOrThrow()
}
