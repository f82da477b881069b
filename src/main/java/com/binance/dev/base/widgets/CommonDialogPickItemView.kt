/*
 * A pick-item row for dialogs with a left icon, a title, a tip text and a right icon, all filled
 * from XML attributes in init. Each attribute is applied only when present, so otherwise the
 * layout's own text and images stay as defaults.
 */
package com.binance.dev.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.binance.dev.base.R

/**
 * Description: 选择项

 */
class CommonDialogPickItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var titleTv: TextView? = null
    private var tipsTv: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_common_dialog_pick_item, this)
        leftIcon = findViewById(R.id.leftIcon)
        titleTv = findViewById(R.id.titleTv)
        tipsTv = findViewById(R.id.tipsTv)
        rightIcon = findViewById(R.id.rightIcon)
        // defStyleAttr is passed through so that a theme style can also supply these attributes.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonDialogPickItemView, defStyleAttr, 0)

        val titleText = ta?.getString(R.styleable.CommonDialogPickItemView_titleText)
        if (titleText != null) {
            titleTv?.text = titleText
        }

        val tipText = ta?.getString(R.styleable.CommonDialogPickItemView_tipText)
        if (tipText != null) {
            tipsTv?.text = tipText
        }

        // This local leftIcon shadows the field, which is why the field is reached through this.
        val leftIcon = ta.getDrawable(R.styleable.CommonDialogPickItemView_leftIcon)
        if (leftIcon != null) {
            this.leftIcon?.setImageDrawable(leftIcon)
        }

        val rightIcon = ta.getDrawable(R.styleable.CommonDialogPickItemView_rightIcon)
        if (rightIcon != null) {
            this.rightIcon?.setImageDrawable(rightIcon)
        }
        // The typed array is recycled only after all four attributes have been read.
        ta.recycle()
    }
}
