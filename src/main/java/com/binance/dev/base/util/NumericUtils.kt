/*
 * Parses possibly null or malformed user strings into numbers, reading a comma as a decimal point
 * and falling back to defaults instead of throwing.
 */
package com.binance.dev.base.util

object NumericUtils {
    val instance: NumericUtils get() = this
    fun isNumeric(str: String?): Boolean {
        if (str == null) return false
        return try {
            java.lang.Double.parseDouble(str)
            true
        } catch (e: NumberFormatException) {
            false
        }
    }

    fun toDoubleOrZero(str: String?): Double {
        return toDoubleOrDefault(str, 0.0)
    }

    fun toDoubleOrDefault(str: String?, default: Double): Double {
        if (str == null || str.isBlank()) return default
        if (str == "." || str == ",") return default
        // "1,5" becomes "1.5" and gives 1.5, but "1,000" becomes "1.000" and gives 1.0. Only parse
        // failures reach ExceptionReporter; blank text and a lone separator return default
        // silently.
        val numericStr = if (str.contains(",")) str.replace(",", ".") else str
        return try {
            numericStr.toDouble()
        } catch (ex: NumberFormatException) {
            ExceptionReporter.reportThrowable(ex)
            default
        }
    }

    fun toLongOrZero(s: String?): Long {
        if (s.isNullOrEmpty()) return 0
        return try {
            return s.toLong()
        } catch (ex: Exception) {
            AppLogger
                .logError(NumericUtils::class.java.simpleName, ex.toString())
            0
        }
    }
}
