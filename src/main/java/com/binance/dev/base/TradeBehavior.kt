package com.binance.dev.base

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference

/**
 * Bottom-sheet behaviour of the order form: a [BottomSheetBehavior] that knows its sheet, so the form can
 * read the sheet's height and re-lay it out after changing the half-expanded ratio.
 */
class TradeBehavior<V : View> : BottomSheetBehavior<V>() {

    /** Same callback as the material one, reachable under this class's name. */
    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    private var sheet: WeakReference<V>? = null

    /** Height of the sheet as last laid out; 0 before the first layout. */
    val sheetHeight: Int
        get() = sheet?.get()?.height ?: 0

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        sheet = WeakReference(child)
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    /** Lays the sheet out again (after a new half-expanded ratio) and keeps it in its current state. */
    fun refreshLayout() {
        val view = sheet?.get() ?: return
        val current = state
        view.requestLayout()
        view.post { if (state != current && current != STATE_DRAGGING && current != STATE_SETTLING) state = current }
    }

    companion object {
        /** Installs a new TradeBehavior on [view], which must be a direct child of a CoordinatorLayout. */
        fun <V : View> attach(view: V): TradeBehavior<V>? {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams ?: return null
            return TradeBehavior<V>().also {
                params.behavior = it
                view.layoutParams = params
            }
        }
    }
}
