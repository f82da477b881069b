package ui.widget.radio.group

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Fills a RadioGroup with one radio button per [Item]. Checking a button runs its item's action; the
 * item given as checked is checked when the items are set, and its action runs then too, so the
 * screen starts in the state of that choice.
 */
class RadioGroupBinder(private val inflater: LayoutInflater, private val radioGroup: RadioGroup) {

    class Item(val text: String, val checked: Boolean, val onChecked: () -> Unit)

    fun setItems(items: List<Item>) {
        radioGroup.setOnCheckedChangeListener(null)
        radioGroup.clearCheck()
        radioGroup.removeAllViews()
        items.forEach { item ->
            radioGroup.addView(RadioButton(inflater.context).apply {
                id = View.generateViewId()
                text = item.text
                tag = item
            })
        }
        var lastId = View.NO_ID // RadioGroup.check() reports the same id twice; the action runs once
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != lastId) (group.findViewById<View>(checkedId)?.tag as? Item)?.onChecked?.invoke()
            lastId = checkedId
        }
        val checked = items.indexOfFirst { it.checked }
        if (checked >= 0) radioGroup.check(radioGroup.getChildAt(checked).id)
    }
}
