/*
 * Formats one byte as two lowercase hex digits, for example 15 becomes "0f".
 */
package com.binance.hydrogen.utils

object UniqueIdUtilMd5 : (Byte) -> String {
    override fun invoke(value: Byte): String = "%02x".format(value)
}
