/*
 * Rebuilds a RadioGroup's buttons from a list of items, mapping each button's generated view id to
 * its item's action for the change listener to look up.
 */
package common.ui.widget.radio

import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Fills a RadioGroup with one RadioButton per item; checking a button runs its item's action.
 */
class RadioGroupHelper(private val inflater: LayoutInflater, private val group: RadioGroup) {

    class RadioItem(val text: CharSequence, val checked: Boolean = false, val onChecked: () -> Unit)

    fun setItems(items: List<RadioItem>): RadioGroupHelper {
        /**
         * Clearing the listener first keeps view removal and the initial check() calls from
         * running any action.
         */
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        val actions = HashMap<Int, () -> Unit>()
        items.forEach { item ->
            val button = RadioButton(inflater.context).apply {
                id = android.view.View.generateViewId()
                text = item.text
            }
            group.addView(button)
            actions[button.id] = item.onChecked
            if (item.checked) group.check(button.id)
        }
        /**
         * Set only after the loop, so the pre-checked item's action does not run; an id missing
         * from the map, such as -1 from clearCheck, runs nothing.
         */
        group.setOnCheckedChangeListener { _, checkedId -> actions[checkedId]?.invoke() }
        return this
    }
}
