/*
 * Draws a vertical index of sections and maps touches back to a section. Each section's weight is
 * its getSectionPosition value raised to at least 1, and totalWeight sums those weights. onDraw
 * and sectionAt split the height the same way, so a touch lands on the name drawn under it.
 * onTouchEvent turns the finger's y into a section through sectionAt, moves the highlight with
 * setSelectedSection and calls the listener. Nothing is drawn until an adapter is set, and without
 * one sectionAt returns -1, so nothing is selected or reported.
 */
package com.binance.hydrogen.widgets.sidebar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Side index (A-Z): draws the adapter's section names top to bottom, each in a slice of the height
 * proportional to its weight, highlights the selected one, and reports the section under the
 * finger to the [ScrollerListener].
 */
class BubbleScroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var adapter: SectionScrollAdapter? = null
    private var listener: ScrollerListener? = null
    private var selectedSection = -1
    /**
     * Section under the finger in the current gesture, -1 between gestures; lets ACTION_MOVE
     * report only when the section changes.
     */
    private var touchedSection = -1

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setSectionScrollAdapter(adapter: SectionScrollAdapter) {
        this.adapter = adapter
        // Drops a selection that the new adapter no longer has.
        if (selectedSection >= adapter.getSectionCount()) selectedSection = -1
        invalidate()
    }

    fun setScrollerListener(listener: ScrollerListener) {
        this.listener = listener
    }

    fun setSelectedSection(position: Int) {
        if (position != selectedSection) {
            selectedSection = position
            invalidate()
        }
    }

    fun getSelectedSection(): Int = selectedSection

    private fun totalWeight(sections: SectionScrollAdapter): Int =
        (0 until sections.getSectionCount()).sumOf { sections.getSectionPosition(it).coerceAtLeast(1) }

    /** The section whose slice holds [y] (view coordinates), clamped to the first and last; -1 when empty. */
    fun sectionAt(y: Float): Int {
        val sections = adapter ?: return -1
        val count = sections.getSectionCount()
        // Before layout height is 0, and y / height would divide by zero, so no section is
        // reported.
        if (count == 0 || height == 0) return -1
        // With weights 2, 1, 1 (total 4) and height 400, y = 250 gives target 2.5; the running
        // ends are 2, 3, 4, so section 1 is returned.
        val target = (y / height).coerceIn(0f, 1f) * totalWeight(sections)
        var end = 0
        for (i in 0 until count) {
            end += sections.getSectionPosition(i).coerceAtLeast(1)
            if (target < end) return i
        }
        // Reached only when target equals the total, that is, y at or below the bottom edge.
        return count - 1
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sections = adapter ?: return
        val count = sections.getSectionCount()
        if (count == 0) return
        val unit = height.toFloat() / totalWeight(sections)
        var top = 0f
        for (i in 0 until count) {
            val slice = sections.getSectionPosition(i).coerceAtLeast(1) * unit
            paint.color = if (i == selectedSection) Color.rgb(0xF0, 0xB9, 0x0B) else Color.GRAY
            // Ascent is negative, so subtracting half of descent + ascent lowers the baseline to
            // centre the text in its slice.
            val baseline = top + slice / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(sections.getSectionName(i), width / 2f, baseline, paint)
            top += slice
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val section = sectionAt(event.y)
        // Parent coordinates, as ScrollerListener expects: the view's left edge, and the finger's
        // y offset by top.
        val x = left
        val y = (top + event.y).toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onTouchStarted()
                touchedSection = section
                if (section >= 0) {
                    setSelectedSection(section)
                    listener?.onSectionTouched(section, x, y)
                }
            }
            MotionEvent.ACTION_MOVE -> if (section >= 0 && section != touchedSection) {
                touchedSection = section
                setSelectedSection(section)
                listener?.onSectionDragged((event.y / height).coerceIn(0f, 1f), section, x, y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchedSection = -1
                listener?.onTouchReleased()
            }
        }
        // Consuming ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true
    }
}
