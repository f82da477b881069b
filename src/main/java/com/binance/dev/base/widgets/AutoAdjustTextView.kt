/*
 * Shrinks the text size until a one-line measurement of the whole string fits the view's inner
 * width, never going below 11 scaled pixels. onSizeChanged and onTextChanged pass the current text
 * and width to adjustTextSize. It measures with a private TextPaint copy, so trying sizes does not
 * change the view's own paint.
 */
package com.binance.dev.base.widgets

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AutoAdjustTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Lower bound in pixels is 11 times scaledDensity, so 33 px at a scaled density of 3.
     */
    private var minTextSize = 11 *resources.displayMetrics.scaledDensity
    /**
     * Upper bound is the size in pixels at construction; it never changes, so later text can grow
     * back up to it.
     */
    private var maxTextSize = textSize
    private var paint: TextPaint? = null
    /**
     * 进行自动调整字号的方法。
     *
     * @param text                 需要调整的文本
     * @param textViewWidthInPixel TextView的可用宽度，单位像素
     */
    private fun adjustTextSize(text: String, textViewWidthInPixel: Int) {
        if (textViewWidthInPixel <= 0 || text.isEmpty() || maxTextSize <= minTextSize) {
            return
        }

        if (paint == null) {
            paint = TextPaint(getPaint())
        }

        var availableWidth = textViewWidthInPixel - compoundPaddingLeft - compoundPaddingRight
        if (isPaddingOffsetRequired) {
            availableWidth -= ((shadowRadius + shadowDx) * 2).toInt()
        }

        // 调整字号
        var targetTextSize: Float = maxTextSize
        while (targetTextSize >= minTextSize) {
            paint!!.textSize = targetTextSize
            if (paint!!.measureText(text) <= availableWidth) {
                break
            }
            targetTextSize--
        }

        // setTextSize takes sp, so pixels are divided by scaledDensity: 40 px at density 3 becomes
        // about 13.3 sp.
        val textSize = targetTextSize.coerceAtLeast(minTextSize) / resources.displayMetrics.scaledDensity
        setTextSize(textSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) {
            adjustTextSize(text.toString(), w)
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        adjustTextSize(text?.toString() ?: "", width)
    }
}
