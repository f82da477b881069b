/*
 * A row with a title text and a value text, both set from XML in the constructor and replaceable
 * afterwards through setTitle and setValue.
 */
package com.binance.dev.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.binance.dev.base.R

/**
 * Description: Left Title Content View
 */
class LeftTitleMiddleContentView : ConstraintLayout {
    private var titleTv: TextView? = null
    private var valueTv: TextView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_left_title_middle_content, this, true)

        titleTv = findViewById(R.id.tvTitle)
        valueTv = findViewById(R.id.tvValue)

        val arrays = context.obtainStyledAttributes(attrs, R.styleable.LeftTitleMiddleContentView)

        titleTv?.apply {
            // A missing text attribute sets the text to null, clearing any text from the layout.
            text = arrays.getText(R.styleable.LeftTitleMiddleContentView_ltmcv_title_text)
            // The size is read as a plain integer, defaults to 18, and is applied as sp through
            // textSize.
            textSize = arrays.getInt(R.styleable.LeftTitleMiddleContentView_ltmcv_title_text_size, 18).toFloat()
        }
        valueTv?.apply {
            text = arrays.getText(R.styleable.LeftTitleMiddleContentView_ltmcv_value_text)
            textSize = arrays.getInt(R.styleable.LeftTitleMiddleContentView_ltmcv_value_text_size, 18).toFloat()
        }

        arrays.recycle()
    }

    fun setTitle(title: CharSequence) {
        titleTv?.text = title
    }

    /**
     * Unlike the constructor, these setters accept only non-null text.
     */
    fun setValue(value: CharSequence) {
        valueTv?.text = value
    }
}
