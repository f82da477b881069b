package ui.widget.radio.buttons

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import base.ui.chart.param.button.ParamButton

/**
 * Fills a RadioGroup with one radio button per [ParamButton]: its label (or icon), checked when the
 * button says so, calling the button's action when the user checks it.
 */
class RadioButtonsInflater(private val inflater: LayoutInflater, private val radioGroup: RadioGroup) {

    fun addButtons(buttons: List<ParamButton>) {
        radioGroup.removeAllViews()
        buttons.forEach { button ->
            val radio = RadioButton(inflater.context).apply {
                id = android.view.View.generateViewId()
                buttonDrawable = null
                gravity = Gravity.CENTER
                text = button.label ?: ""
                button.iconRes?.let { setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0) }
            }
            radioGroup.addView(radio, RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (button.selected) radioGroup.check(radio.id)
            radio.setOnClickListener { button.onClick() }
        }
    }
}
