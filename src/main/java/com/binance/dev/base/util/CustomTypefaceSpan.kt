/*
 * Span that puts a given Typeface on the paint for both measuring and drawing, so measured widths
 * match the drawn glyphs; with fakeStyle it also synthesizes any bold or italic that the old paint
 * asked for but the new typeface lacks.
 */
package com.binance.dev.base.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(
    private val typeface: Typeface,
    private val fakeStyle: Boolean
) : MetricAffectingSpan() {

    private fun applyTypeface(paint: Paint) {
        if (fakeStyle) {
            val oldStyle = paint.typeface?.style ?: Typeface.NORMAL
            // Keeps the style bits that were requested but are missing: an old BOLD_ITALIC paint
            // with an ITALIC typeface leaves only BOLD, so only fake bold is set.
            val fakeStyle = oldStyle and typeface.style.inv()

            if (fakeStyle and Typeface.BOLD != 0) paint.isFakeBoldText = true
            if (fakeStyle and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }

    override fun updateDrawState(tp: TextPaint) = applyTypeface(tp)

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }
}
