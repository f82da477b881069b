package com.components.basic.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.binance.uikit.R
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.ceil

/**
 * Text input with a timer TextView placed at its end. It widens the edit text's end padding to
 * match the timer so that typed text stops before it.
 */
class TimerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.components.basic.edittext.USWidgetEditText(context, attrs, defStyleAttr) {

    /**
     * Inflated unattached; init adds it either to the input frame or to this layout.
     */
    private val timerView = LayoutInflater.from(context)
        .inflate(R.layout.timer_text_view, this, false) as TextView

    /**
     * The last end padding applied, so padding is reset only when the computed value changes.
     */
    private var endPadding: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerEditText)
        val lp =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL
            )
        // Timer is end-aligned and vertically centred, with a 4dp end margin.
        lp.marginEnd = context.resources.getDimensionPixelOffset(R.dimen.dp_4)

        try {
            // Reads TextInputLayout's private inputFrame field by reflection so the timer shares
            // the edit text's frame. On any exception the timer is added to this layout instead,
            // and no padding listener is installed.
            val field = TextInputLayout::class.java.getDeclaredField("inputFrame")
            field.isAccessible = true
            val container = field.get(this) as? FrameLayout
            container?.let {
                it.addView(timerView, lp)
                // The tag marks placement inside the input frame; the layout listener checks it
                // before adjusting padding.
                timerView.tag = "inputFrame"
                timerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    // Recompute the end padding whenever the timer's layout changes.
                    if (timerView.tag == "inputFrame") {
                        updateEndPadding()
                    }
                }
            }
            // Any end icon is turned off while the timer occupies the end position.
            if (endIconMode != TextInputLayout.END_ICON_NONE) {
                endIconMode = TextInputLayout.END_ICON_NONE
            }
        } catch (ignore: Exception) {
            addView(timerView, lp)
        }

        // Initial timer text comes from timerText, but only when the attribute is present and
        // resolves to a non-null string.
        typedArray.apply {
            val index = R.styleable.TimerEditText_timerText
            if (hasValue(index)) {
                getString(index)?.let {
                    setTimerText(it)
                }
            }
        }

        typedArray.recycle()
    }

    private fun updateEndPadding() {
        val width = timerView.width
        // Rounds the timer width up to a multiple of 10 and adds 20. A width of 87 gives ceil(8.7)
        // = 9, so 90 + 20 = 110; a zero width gives 20.
        val padding = ceil(width / 10.0).toInt() * 10 + 20
        if (endPadding != padding) {
            endPadding = padding
            // Only the end padding changes; start, top and bottom keep their current values.
            editText?.setPaddingRelative(
                editText?.paddingStart ?: 0,
                editText?.paddingTop ?: 0,
                endPadding,
                editText?.paddingBottom ?: 0
            )
        }
    }

    fun setTimerClickListener(listener: OnClickListener) {
        timerView.setOnClickListener(listener)
    }

    fun setTimerEnabled(enabled: Boolean) {
        timerView.isEnabled = enabled
    }

    fun setTimerText(content: String) {
        timerView.text = content
    }
}
