/*
 * A row with a title on the left and a value on the right, where the value is an
 * AutoAdjustTextView that shrinks to fit its width. The constructor routes each XML attribute
 * through the same setters used at runtime, so empty text and non-positive sizes are ignored there
 * as well.
 */
package com.binance.dev.base.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.binance.dev.base.R

/**
 * Description: Left Title Right Content View

 */
class LeftTitleRightContentView : RelativeLayout {
    private var titleTipTv: TextView? = null
    private var valueTv: AutoAdjustTextView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_left_title_right_content, this, true)

        titleTipTv = findViewById(R.id.tv_title_tip)
        valueTv = findViewById(R.id.tv_value)

        val arrays = context.obtainStyledAttributes(attrs, R.styleable.LeftTitleRightContentView)
        setTitleTip(arrays.getText(R.styleable.LeftTitleRightContentView_ltrcv_title_text))
        // Sizes default to 15 and are applied as sp.
        setTitleTextSize(arrays.getInt(R.styleable.LeftTitleRightContentView_ltrcv_title_text_size, 15))
        setValueTip(arrays.getText(R.styleable.LeftTitleRightContentView_ltrcv_value_text))
        setValueTextSize(arrays.getInt(R.styleable.LeftTitleRightContentView_ltrcv_value_text_size, 15))
        arrays.recycle()
    }

    private fun setTitleTextSize(size: Int) {
        if(size <= 0) return
        Log.e("setTitleTextSize", size.toString())
        titleTipTv?.textSize = size.toFloat()
    }

    private fun setValueTextSize(size: Int) {
        if(size <= 0) return
        Log.e("setValueTextSize", size.toString())
        // This changes the value view's current size but not the upper bound AutoAdjustTextView
        // captured at construction.
        valueTv?.textSize = size.toFloat()
    }

    /**
     * Null or empty text leaves the current title in place, so this method cannot clear a title.
     */
    fun setTitleTip(msg: CharSequence?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        titleTipTv?.text = msg
    }

    fun setValueTip(msg: CharSequence?) {
        if(TextUtils.isEmpty(msg)) {
            return
        }
        valueTv?.text = msg
    }
}
