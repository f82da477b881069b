/*
 * Compares numeric strings by the sign of their double difference. Unparseable input returns 0,
 * the same as equal.
 */
package com.binance.dev.base.util

object NumberComparator {
    @Suppress("MagicNumber")
    fun compare(one: String, two: String): Int {
        return try {
            val subtract = one.toDouble() - two.toDouble()
            if (subtract > 0) {
                1
            } else if (subtract < 0) {
                -1
            } else {
                0
            }
        } catch (e: Exception) {
            AppLogger.logError("compare $one $two", e.toString())
            0
        }
    }
}
