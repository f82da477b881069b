package com.binance.dev.base.widgets.decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal dividers of [dividerHeight] pixels below the rows of a vertical list, inset by
 * [dividerPadding] on both sides. The divider after the last row can be switched off.
 */
class DividerItemDecoration2(
    private val divider: Drawable,
    private val dividerHeight: Int,
    private val dividerPadding: Int
) : RecyclerView.ItemDecoration() {

    private var drawLastDivider = true

    fun setDrawLastDivider(draw: Boolean) {
        drawLastDivider = draw
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return false
        val last = (parent.adapter?.itemCount ?: 0) - 1
        return drawLastDivider || position < last
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) dividerHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + dividerPadding
        val right = parent.width - parent.paddingRight - dividerPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin +
                child.translationY.toInt()
            divider.setBounds(left, top, right, top + dividerHeight)
            divider.draw(c)
        }
    }
}
