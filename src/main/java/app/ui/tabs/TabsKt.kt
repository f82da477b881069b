/*
 * Sets a fixed gap between the tabs of a TabLayout by converting the dp value to pixels with the
 * system display metrics, then applying it as an end margin on each tab held by the first child,
 * when that child is a LinearLayout.
 */
package app.ui.tabs

import android.content.res.Resources
import android.util.TypedValue
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout

fun TabLayout.setTabFixedSpace(space: Int) {

    val firstChild = getChildAt(0)
    if (firstChild is LinearLayout) {
        val spacePx = Resources.getSystem().displayMetrics.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, space.toFloat(),
                it
            ).toInt()
        }
        val childCount = firstChild.childCount
        (0 until childCount).forEach { i ->
            val tabView = firstChild.getChildAt(i)
            // The last tab gets no margin, so the gap appears only between tabs, while every tab
            // still has its padding cleared.
            if (i < childCount - 1) {
                val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginEnd = spacePx
                tabView.layoutParams = layoutParams
            }
            tabView.setPadding(0, 0, 0, 0)
        }
    }
}
