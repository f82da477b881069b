/*
 * Inflates a fixed icon-and-text layout into this LinearLayout and fills both views from the
 * rightContent and icon XML attributes.
 */
package com.binance.dev.kyc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.kyc.R

class LeftImageRightTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Must run first, because findViewById below finds content and icon only once the layout
        // is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.left_image_right_text, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LeftImageRightTextView, defStyleAttr, 0)
        // A missing attribute leaves the layout's own text in place.
        ta.getString(R.styleable.LeftImageRightTextView_rightContent)?.let {
            findViewById<TextView>(R.id.content).text = it
        }
        ta.getDrawable(R.styleable.LeftImageRightTextView_icon)?.let {
            findViewById<ImageView>(R.id.icon).setImageDrawable(it)
        }
        // Returns the TypedArray to its pool, so ta must not be read after this.
        ta.recycle()
    }
}
