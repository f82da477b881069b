/*
 * Exact BigDecimal arithmetic on numeric strings that never throws: the String-returning methods
 * log a failure and return "0", and the sum methods return BigDecimal zero silently. Only
 * subtract, subtractAll and the sum methods pass inputs through filterComma; add and multiply
 * parse them unchanged.
 */
package com.binance.dev.base.util

import java.math.BigDecimal

object StringDecimalMath {
    private val ZERO = "0".toBigDecimal()

    /**
     * A comma becomes a decimal point, so "2,5" parses as 2.5.
     */
    fun String.filterComma(): String {
        return if (this.contains(",")) {
            return this.replace(",", ".")
        } else {
            this
        }
    }

    /**
     * a minus b, return a-b
     */
    fun subtract(a: String, b: String): String {
        var result = "0"
        try {
            result =
                a.filterComma().toBigDecimal().subtract(b.filterComma().toBigDecimal()).let { r ->
                    if (r.toDouble().isNaN() || r.toDouble().isInfinite()) {
                        "0"
                    } else {
                        // toString can use exponent form: "0.0000003" minus "0.0000002" gives
                        // "1E-7".
                        r.toString()
                    }
                }
        } catch (e: Exception) {
            AppLogger.logError("${javaClass.simpleName} $a minus $b", e.toString())
        }
        return result
    }

    /**
     * a-b-c
     */
    fun subtractAll(a: String, b: String, c: String): String {
        var result = "0"
        try {
            val aDecimal = a.filterComma().toBigDecimal()
            val bDecimal = b.filterComma().toBigDecimal()
            val cDecimal = c.filterComma().toBigDecimal()
            // If any of the three inputs fails to parse, the result is "0", e.g. for "5", "x",
            // "1".
            result = aDecimal.subtract(bDecimal).subtract(cDecimal).let { r ->
                if (r.toDouble().isNaN() || r.toDouble().isInfinite()) {
                    "0"
                } else {
                    r.toString()
                }
            }
        } catch (e: Exception) {
            AppLogger
                .logError("${javaClass.simpleName} $a minus $b minus $c", e.toString())
        }
        return result
    }

    /**
     * a multiply b, return a*b
     */
    fun multiply(a: String, b: String): String {
        var result = "0"
        try {
            // A comma input such as "1,5" fails to parse here and returns "0".
            result = a.toBigDecimal().multiply(b.toBigDecimal()).let { r ->
                if (r.toDouble().isNaN() || r.toDouble().isInfinite() || (r.toDouble() == 0.toDouble())) {
                    "0"
                } else {
                    r.toString()
                }
            }
        } catch (e: Exception) {
            AppLogger
                .logError("${javaClass.simpleName} $a multiply $b", e.toString())
        }
        return result
    }

    fun add(a: String, b: String): String {
        var result = "0"
        try {
            // BigDecimal keeps the sum exact: "0.1" plus "0.2" gives "0.3".
            result = a.toBigDecimal().add(b.toBigDecimal()).let { r ->
                if (r.toDouble().isNaN() || r.toDouble().isInfinite()) {
                    "0"
                } else {
                    r.toString()
                }
            }
        } catch (e: Exception) {
            AppLogger.logError("${javaClass.simpleName} $a plus $b", e.toString())
        }
        return result
    }

    /**
     * Any unparsable input makes the whole sum zero, with nothing logged; the result keeps the
     * largest input scale, so "1", "0.50", "2" and "3" give 6.50.
     */
    fun sumFour(a: String, b: String, c: String, d: String): BigDecimal {
        var result = ZERO
        try {
            val aDecimal = a.filterComma().toBigDecimal()
            val bDecimal = b.filterComma().toBigDecimal()
            val cDecimal = c.filterComma().toBigDecimal()
            val dDecimal = d.filterComma().toBigDecimal()
            result = aDecimal.add(bDecimal).add(cDecimal).add(dDecimal)
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Works like sumFour for seven values, added left to right.
     */
    fun sumSeven(a: String, b: String, c: String, d: String, e1: String, f: String, g: String): BigDecimal {
        var result = ZERO
        try {
            val aDecimal = a.filterComma().toBigDecimal()
            val bDecimal = b.filterComma().toBigDecimal()
            val cDecimal = c.filterComma().toBigDecimal()
            val dDecimal = d.filterComma().toBigDecimal()
            val eDecimal = e1.filterComma().toBigDecimal()
            val fDecimal = f.filterComma().toBigDecimal()
            val gDecimal = g.filterComma().toBigDecimal()
            result = aDecimal.add(bDecimal).add(cDecimal).add(dDecimal).add(eDecimal).add(fDecimal).add(gDecimal)
        } catch (e: Exception) {
        }
        return result
    }


}
