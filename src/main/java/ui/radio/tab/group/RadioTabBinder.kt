package ui.radio.tab.group

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Fills a RadioGroup with one text tab per [RadioItem]. The item marked selected starts checked
 * and runs its callback (its page opens); checking another tab later runs that tab's callback.
 */
class RadioTabBinder(private val inflater: LayoutInflater, private val radioGroup: RadioGroup) {

    class RadioItem(val text: String, val selected: Boolean, val onSelected: () -> Unit)

    fun bindItems(items: List<RadioItem>) {
        radioGroup.setOnCheckedChangeListener(null)
        radioGroup.removeAllViews()
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            (group.findViewById<View>(checkedId)?.tag as? RadioItem)?.onSelected?.invoke()
        }
        items.forEach { item ->
            val tab = RadioButton(inflater.context).apply {
                id = View.generateViewId()
                text = item.text
                buttonDrawable = null
                gravity = Gravity.CENTER
                tag = item
            }
            radioGroup.addView(tab)
            if (item.selected) tab.isChecked = true
        }
    }
}
