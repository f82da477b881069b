/*
 * Inserts grouping separators into every number found in text passed to setText. On read, it
 * strips all commas, but only when the whole text set last was a single number.
 */
package com.binance.dev.base.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.binance.dev.base.util.FormatUtils
import java.util.regex.Pattern

/**
 * Functional Desc: auto format the content of text View
 **/
@SuppressLint("AppCompatCustomView")
open class ThousandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {

    private var isNumericText = false

    /**
     * match code like 123.456 or 0.0001
     */
    companion object {
        /**
         * Matches a number starting 1-9 with an optional fraction, or "0." with a fraction that
         * ends in a non-zero digit. A lone "0" does not match.
         */
        private val NUMBER_PATTERN = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])")
    }

    /**
     * Formats the first match, keeps the text before it unchanged, and recurses on the remainder.
     * Example: "Vol 12345 BTC" keeps "Vol ", formats "12345", then recurses on " BTC", which has
     * no match.
     */
    private fun formatNumbers(content: String): String {
        val matcher = NUMBER_PATTERN.matcher(content)
        return if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val prefix = content.substring(0, start)
            val format = FormatUtils.instance.formatWithGrouping(content.substring(start, end))
            val endFormat = content.substring(end, content.length)
            prefix + format + (if (endFormat.isNotEmpty()) formatNumbers(endFormat) else endFormat)
        } else {
            content
        }
    }

    /**
     * Example: "1234" gives true. "1234 BTC" and the empty string give false.
     */
    private fun matchesWholeNumber(text: String): Boolean {
        val matcher = NUMBER_PATTERN.matcher(text)
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            if (start == 0 && end == text.length) {
                return true
            }
        }
        return false
    }

    /**
     * Removes every comma, not only the grouping ones, whenever isNumericText is set.
     */
    override fun getText(): CharSequence {
        // remove the thousands place
        return if (isNumericText) {
            val text = super.getText()

            try {
                text.toString().replace(",", "")
            } catch (e: Exception) {
                text
            }
        } else {
            super.getText()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // The flag is computed from the raw text before formatting; a null text counts as the
        // empty string.
        isNumericText = matchesWholeNumber(text?.toString() ?: "")
        super.setText(formatNumbers(text?.toString() ?: ""), type)
    }

}
