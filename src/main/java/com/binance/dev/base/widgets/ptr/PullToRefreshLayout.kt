/*
 * Builds the refresh header in code when the layout is constructed: a centred 40dp progress
 * spinner inside a frame at least 64dp tall, set as the base layout's header view.
 */
package com.binance.dev.base.widgets.ptr

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.components.basic.pulltorefresh.PtrFrameLayout

/**
 * The app's pull-to-refresh container: a [PtrFrameLayout] with a spinning progress header.
 */
class PullToRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PtrFrameLayout(context, attrs) {

    init {
        // Dp values become pixels by multiplying by screen density and truncating; at density
        // 2.75, 40dp gives 110px.
        val size = (40 * resources.displayMetrics.density).toInt()
        val header = FrameLayout(context)
        header.addView(ProgressBar(context), FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        header.minimumHeight = (64 * resources.displayMetrics.density).toInt()
        setHeaderView(header)
    }
}
