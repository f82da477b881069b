/*
 * A title bar for bottom dialogs with an optional back icon, a close icon, a text title and a
 * radio group for tabs. The constructor inflates the layout, caches the child views and applies
 * icon visibility and the title from XML; the public methods later change those same cached views.
 * Registering a back or close listener also makes its icon visible, while a null listener leaves
 * everything unchanged.
 */
package com.binance.dev.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.binance.dev.base.R
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import ui.radio.tab.group.RadioTabBinder
import ui.radio.tab.group.RadioTabBinder.RadioItem

class BottomDialogTitleBar : RelativeLayout {
    private var goBackImage: ImageView? = null
    private var closePageImage: ImageView? = null
    private var titleTv: TextView? = null
    private var titleRadioGroup: RadioGroup? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.bottom_dialog_title_bar, this, true)

        goBackImage = findViewById(R.id.goBackImg)
        closePageImage = findViewById(R.id.closePageImg)
        titleTv = findViewById(R.id.tvTitle)
        titleRadioGroup = findViewById(R.id.titleRadioGroup)

        val arrays = context.obtainStyledAttributes(attrs, R.styleable.BottomDialogTitleBar)
        goBackImage?.apply {
            // The attribute is read as a raw int and assigned as visibility, so XML values must be
            // View's VISIBLE, INVISIBLE or GONE constants; back defaults to hidden, close to
            // shown.
            visibility = arrays.getInt(R.styleable.BottomDialogTitleBar_back_icon_visible, View.GONE)
        }
        closePageImage?.apply {
            visibility = arrays.getInt(R.styleable.BottomDialogTitleBar_close_icon_visible, View.VISIBLE)
        }
        titleTv?.apply {
            text = arrays.getString(R.styleable.BottomDialogTitleBar_title)
        }
        arrays.recycle()
    }

    fun clearRadioGroup() {
        titleRadioGroup?.removeAllViews()
    }

    /**
     * A non-null listener shows the back icon and is invoked through subscribeClickAction; null
     * keeps the current visibility and click handling.
     */
    fun clickToBack(clickToBackListener: (() -> Unit)?) {
        clickToBackListener?.let { listener ->
            goBackImage?.visibility = View.VISIBLE
            goBackImage.subscribeClickAction { listener.invoke() }
        }
    }

    fun setOnCloseClickListener(clickToCloseListener: (() -> Unit)?) {
        clickToCloseListener?.let { listener ->
            closePageImage?.apply {
                visibility = View.VISIBLE
                subscribeClickAction { listener.invoke() }
            }
        }
    }

    /**
     * Builds tabs from items through RadioTabBinder and does nothing if the radio group was not
     * found; clearRadioGroup removes every child view of that same group.
     */
    fun setRadioItems(items: List<RadioItem>) {
        LayoutInflater.from(context).also { layoutInflater ->
            titleRadioGroup?.let { radioGroup ->
                RadioTabBinder(layoutInflater, radioGroup).bindItems(items)
            }
        }
    }

    /**
     * Has the same effect as setBackIconVisible.
     */
    fun setCanBack(isCanBack:Boolean) {
        goBackImage?.visibility = if (isCanBack) View.VISIBLE else View.GONE
    }

    fun setBackIconVisible(back:Boolean) {
        goBackImage?.visibility = if (back) View.VISIBLE else View.GONE
    }

    fun setTitle(title:CharSequence?) {
        titleTv?.text = title
    }
}
