package com.binance.dev.base.util

import android.widget.TextView

/**
 * Compares the plain string of the text, case-sensitively, so styling is ignored.
 */
fun TextView.textEqual(compare: String): Boolean =
    text.toString().equals(compare)
