/*
 * Shows an empty-state image and message inflated from layout_empty_view, both taken from XML
 * attributes; img_blank is used when img_src is not set.
 */
package com.binance.dev.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.base.R

/**
 * description: 通用空白页面
 */
class BncCommonEmptyView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true)
        val arrays = context.obtainStyledAttributes(attrs, R.styleable.BncCommonEmptyView)
        bindContent(arrays.getResourceId(R.styleable.BncCommonEmptyView_img_src, R.drawable.img_blank),
            arrays.getText(R.styleable.BncCommonEmptyView_text_content))
        arrays.recycle()
    }


    /**
     * The constructor always passes a non-null img, so the image is always set, while a missing
     * text attribute clears the message to null.
     */
    private fun bindContent(img: Int?, content: CharSequence?) {
        if (img != null)
            findViewById<ImageView?>(R.id.imgEmpty)?.setImageResource(img)
        findViewById<TextView>(R.id.tvEmpty)?.text = content
    }
}
