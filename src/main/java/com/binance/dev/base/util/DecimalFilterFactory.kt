/*
 * Returns an internal DecimalDigitsFilter typed as a public InputFilter.
 */
package com.binance.dev.base.util

import android.text.InputFilter

object DecimalFilterFactory {
    fun createDecimalFilter(maxDecimals: Int): InputFilter {
        return DecimalDigitsFilter(maxDecimals)
    }
}
