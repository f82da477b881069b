package com.binance.dev.base.widgets.decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers between the rows of a list ([orientation] as in DividerItemDecoration), inset by [inset]
 * pixels at both ends. A drawable without its own size (a plain colour) is drawn one pixel thick.
 */
class InsetDividerDecoration(
    private val divider: Drawable,
    private val orientation: Int,
    private val inset: Int
) : RecyclerView.ItemDecoration() {

    private val thickness: Int
        get() = (if (orientation == DividerItemDecoration.VERTICAL) divider.intrinsicHeight else divider.intrinsicWidth)
            .coerceAtLeast(1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, thickness)
        } else {
            outRect.set(0, 0, thickness, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == DividerItemDecoration.VERTICAL) {
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                divider.setBounds(parent.paddingLeft + inset, top, parent.width - parent.paddingRight - inset, top + thickness)
            } else {
                val left = child.right + params.rightMargin + child.translationX.toInt()
                divider.setBounds(left, parent.paddingTop + inset, left + thickness, parent.height - parent.paddingBottom - inset)
            }
            divider.draw(c)
        }
    }
}
