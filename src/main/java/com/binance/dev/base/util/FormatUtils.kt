/*
 * Turns numeric strings, doubles and BigDecimals into display strings and parses strings with
 * fallbacks. Most formatting goes through formatterForScale, which hands out one of thirteen
 * shared DecimalFormat instances with English symbols; each caller sets isGroupingUsed on that
 * shared instance before formatting. truncateToDecimals and formatPrice build a fresh
 * DecimalFormat in the default locale instead. Most failures are caught and become an empty
 * string, the input or a default, often after an AppLogger entry.
 */
package com.binance.dev.base.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import kotlin.math.log10

object FormatUtils {
    val instance: FormatUtils get() = this
    private fun createFormat(pattern: String): DecimalFormat {
        val formatSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH)
        return DecimalFormat(pattern, formatSymbols).apply {
            applyPattern(pattern)
        }
    }

    private val zeroDecimals = createFormat("0")
    private val oneDecimal = createFormat("0.0")
    private val twoDecimals = createFormat("0.00")
    private val threeDecimals = createFormat("0.000")
    private val fourDecimals = createFormat("0.0000")
    private val fiveDecimals = createFormat("0.00000")
    private val sixDecimals = createFormat("0.000000")
    private val sevenDecimals = createFormat("0.0000000")
    private val eightDecimals = createFormat("0.00000000")
    private val nineDecimals = createFormat("0.000000000")
    private val tenDecimals = createFormat("0.0000000000")
    private val elevenDecimals = createFormat("0.00000000000")
    private val twelveDecimals = createFormat("0.000000000000")

    /**
     * Null, negative or above-12 scales fall back to eight digits: formatNumeric("1E+3") has scale
     * -3 and gives "1000.00000000".
     */
    private fun formatterForScale(scale: Int?): DecimalFormat {
        return when (scale) {
            0 -> zeroDecimals
            1 -> oneDecimal
            2 -> twoDecimals
            3 -> threeDecimals
            4 -> fourDecimals
            5 -> fiveDecimals
            6 -> sixDecimals
            7 -> sevenDecimals
            8 -> eightDecimals
            9 -> nineDecimals
            10 -> tenDecimals
            11 -> elevenDecimals
            12 -> twelveDecimals
            else -> eightDecimals
        }
    }

    /**
     * Whole part of |log10(num)|: "1500" gives 3 and "0.02" gives 1; "0" gives Int.MAX_VALUE
     * because the log is infinite, and non-numeric text is logged and gives 4.
     */
    fun getMagnitude(num: String): Int {
        return try {
            return abs(log10(num.toDouble())).toInt()
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", ex.toString())
            return 4
        }
    }

    fun getMagnitudeOrDefault(num: String, defaultValue: Int): Int {
        return try {
            return abs(log10(num.toDouble())).toInt()
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", ex.toString())
            return defaultValue
        }
    }

    fun removeCommas(num: String): String {
        return if (num.contains(",")) num.replace(",", "") else num
    }

    fun formatDouble(value: Double, decimals: Int): String {
        return formatString(value.toString(), decimals)
    }

    /** A limit with no trailing zeros: 0.0 gives "0", 25000.0 gives "25000". */
    fun formatLimit(value: Double): String = stripTrailingZerosPlain(value.toString())

    fun formatFloat(value: Float, decimals: Int): String {
        return formatString(value.toString(), decimals)
    }

    /**
     * Commas are dropped as grouping, then the value rounds half-even: "1,234.5" with 2 gives
     * "1234.50". Bad input is logged and gives "".
     */
    fun formatString(num: String, decimals: Int): String {
        return try {
            val format = formatterForScale(decimals)
            format.isGroupingUsed = false
            format.format(removeCommas(num).toDouble())
        } catch (e: Exception) {
            AppLogger.logError("FormatUtils", "$num - $decimals ${e.message}")
            ""
        }
    }

    private fun parseBigDecimal(s: String): BigDecimal {
        return BigDecimal(removeCommas(s))
    }

    /**
     * The digit count comes from the input's BigDecimal scale, so "1,200.50" stays "1200.50" and
     * "7" stays "7"; errors return defaultWhenError without logging.
     */
    fun formatNumeric(num: String, defaultWhenError: String = "0"): String {
        return try {
            val decimal = parseBigDecimal(num.replace(",", ""))
            val format = formatterForScale(decimal.scale())
            format.isGroupingUsed = false
            format.format(decimal.toDouble())
        } catch (ex: Exception) {
            defaultWhenError
        }
    }

    fun formatBigDecimal(num: BigDecimal, decimals: Int): String {
        return formatString(num.toString(), decimals)
    }

    /**
     * RoundingMode.DOWN truncates toward zero: "12.3456" with 2 gives "12.34"; decimals of 0 or
     * less drop the fraction. The separator follows the default locale.
     */
    fun truncateToDecimals(num: String, decimals: Int): String {
        return try {
            val df = DecimalFormat()
            df.roundingMode = RoundingMode.DOWN
            val value = BigDecimal(num)
            if (decimals <= 0) {
                df.applyPattern("###0")
                df.format(value)
            } else {
                val sb = StringBuilder("###0.")
                for (i in 0 until decimals) {
                    sb.append("0")
                }
                df.applyPattern(sb.toString())
                df.format(value)
            }
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", ex.toString())
            ""
        }
    }

    /**
     * FLOOR rounds toward negative infinity and trailing zeros drop, so in an English locale
     * 1234.567 gives "1,234.56", 12.5 gives "12.5" and -1.234 gives "-1.24".
     */
    fun formatPrice(price: Double, decimals: Int = 2): String {
        val df = DecimalFormat()
        df.maximumFractionDigits = decimals
        df.groupingSize = 3
        df.roundingMode = RoundingMode.FLOOR
        return df.format(price).toString()
    }

    /**
     * Trailing zeros count, so "3.140" gives 3; a ',' separator is not seen, so "3,14" gives 0.
     */
    fun countDecimalPlaces(num: String): Int {
        return if (num.contains(".")) {
            num.length - 1 - num.indexOf(".")
        } else {
            0
        }
    }

    /**
     * Keeps the input's decimal count and adds ',' every three digits: "1234567.5" gives
     * "1,234,567.5"; on failure the input returns unchanged.
     */
    fun formatWithGrouping(num: String): String {
        return try {
            val scale = parseBigDecimal(num).scale()
            val format = formatterForScale(scale)
            format.isGroupingUsed = true
            format.groupingSize = 3
            format.format(removeCommas(num).toDouble())
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", "$num - ${ex.message}")
            num
        }
    }

    /**
     * Null returns defValue; text BigDecimal cannot parse returns BigDecimal.ZERO.
     */
    fun parseBigDecimalOrDefault(s: String?, defValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
        return try {
            parseBigDecimal(s ?: return defValue) ?: defValue
        } catch (ex: Exception) {
            BigDecimal.ZERO
        }
    }

    fun toDoubleOrOne(s: String?): Double {
        return try {
            val sNotNull = s?.replace(",", "") ?: "1"
            return sNotNull.toDouble()
        } catch (ex: Exception) {
            1.0
        }
    }

    fun toDoubleOrZero(s: String?): Double {
        return try {
            val sNotNull = s?.replace(",", "") ?: "0"
            return sNotNull.toDouble()
        } catch (ex: Exception) {
            0.0
        }
    }

    /**
     * Whole numbers only: "12.5" is logged and gives 0.
     */
    fun toLongOrZero(s: String?): Long {
        if (s.isNullOrEmpty()) return 0
        return try {
            return s.toLong()
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", ex.toString())
            0
        }
    }

    /**
     * Round down a decimal number to [decimals] number of decimal points
     */
    fun roundDown(num: String, decimals: Int): String {
        return try {
            // ROUND_DOWN truncates, so "1.239" at 2 gives "1.23"; toPlainString keeps exponents
            // out.
            val decimal = BigDecimal(num).setScale(decimals, BigDecimal.ROUND_DOWN)
            decimal.toPlainString()
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", ex.toString())
            ""
        }
    }

    /**
     * Round up a decimal number to [decimals] number of decimal points
     */
    fun roundUp(num: String, decimals: Int): String {
        return try {
            // ROUND_UP moves away from zero when digits drop: "1.231" gives "1.24" and "-1.231"
            // gives "-1.24".
            val decimal = BigDecimal(num).setScale(decimals, BigDecimal.ROUND_UP)
            decimal.toPlainString()
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", ex.toString())
            ""
        }
    }

    fun stripTrailingZerosPlain(s: String?): String {
        if (s.isNullOrEmpty()) return ""
        return try {
            // "25000.0" strips to 2.5E+4, which toPlainString prints as "25000"; formatLimit's
            // "1.0E7" likewise becomes "10000000".
            BigDecimal(s).stripTrailingZeros().toPlainString()
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", ex.toString())
            ""
        }
    }

    fun stripTrailingZerosFormatted(s: String?): String {
        if (s.isNullOrEmpty()) return ""
        val stripped = try {
            BigDecimal(s).stripTrailingZeros().toPlainString()
        } catch (ex: Exception) {
            AppLogger.logError("FormatUtils", ex.toString())
            ""
        }
        // "1.500" becomes "1.5"; unparseable text is logged, and the empty result then makes
        // formatNumeric return "0".
        return formatNumeric(stripped)
    }
}
