package com.binance.dev.base.util

import android.text.InputFilter
import android.text.Spanned

internal class DecimalDigitsFilter(private val maxDecimals: Int) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val len = dest.length

        val dotIndex = when {
            dest.contains(".") -> dest.indexOf(".")
            dest.contains(",") -> dest.indexOf(",")
            else -> -1
        }

        // Only the existing text is checked. A separator at index 0 is never limited, and edits
        // before the separator always pass.
        if (dotIndex > 0) {
            if (dend <= dotIndex) { // If intended to type before the decimal separator
                return null // Accept the input unchanged
            }
            // The count includes the separator itself. With maxDecimals 2, "1.2" (3 - 1 = 2) still
            // accepts a digit, but "1.23" (4 - 1 = 3) rejects one.
            if (len - dotIndex > maxDecimals) return "" // Don't allow the user to add more decimals
        }
        return null // Accept the input
    }
}
