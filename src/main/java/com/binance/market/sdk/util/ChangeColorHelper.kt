/*
 * Turns the comparison of close against open into a colour resource and display text for the
 * caller.
 */
package com.binance.market.sdk.util

import com.binance.dev.base.util.NumberComparator
import com.binance.market.sdk.R

object ChangeColorHelper {
    fun colorText(close: String, open: String, text: String): Pair<Int, String> {
        var displayText = text
        var colorRes: Int
        // A result of -1 picks red, 1 picks green with a '+' prefix, and any other result, such as
        // 0, picks grey.
        when (NumberComparator.compare(close, open)) {
            -1 -> colorRes = R.color.red_500
            1 -> {
                colorRes = R.color.green_400
                displayText = "+$displayText"
            }
            else -> colorRes = R.color.grey_500
        }

        return Pair(colorRes, displayText)
    }
}
