/*
 * Adds two numeric strings as doubles; an unparsable input logs an error and returns "0", while a
 * NaN or infinite sum returns "0.0".
 */
package com.binance.dev.base.util

object SafeDoubleAdder {

    fun add(first: String, second: String): String {
        return try {
            val value = first.toDouble() + second.toDouble()
            (if (value.isNaN() || value.isInfinite()) 0.toDouble() else value).toString()
        } catch (e: Exception) {
            AppLogger.logError(javaClass.simpleName, e.toString())
            "0"
        }
    }

}
