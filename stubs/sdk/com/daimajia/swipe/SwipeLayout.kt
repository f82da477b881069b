/*
 * Stand-in for the swipe-to-reveal row layout of the swipe library (com.daimajia.swipe:library), which no
 * registry serves. Only what the app calls: a FrameLayout whose last child (the surface) slides left to
 * reveal the child behind it (the bottom view), open()/close(), and swipe listeners.
 */
package com.daimajia.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

open class SwipeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told when a row starts to open or close and when it is fully open or closed. */
    interface SwipeListener {
        fun onStartOpen(layout: SwipeLayout)
        fun onOpen(layout: SwipeLayout)
        fun onStartClose(layout: SwipeLayout)
        fun onClose(layout: SwipeLayout)
    }

    enum class Status { Open, Close }

    private val listeners = mutableListOf<SwipeListener>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var dragging = false

    var openStatus: Status = Status.Close
        private set

    val surfaceView: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    val bottomView: View? get() = if (childCount > 1) getChildAt(0) else null

    fun addSwipeListener(listener: SwipeListener) {
        if (listener !in listeners) listeners += listener
    }

    fun removeSwipeListener(listener: SwipeListener) {
        listeners -= listener
    }

    fun removeAllSwipeListener() {
        listeners.clear()
    }

    /** Slides the surface left by the bottom view's width. */
    fun open() {
        if (openStatus == Status.Open) return
        listeners.toList().forEach { it.onStartOpen(this) }
        surfaceView?.translationX = -(bottomView?.width ?: 0).toFloat()
        openStatus = Status.Open
        listeners.toList().forEach { it.onOpen(this) }
    }

    /** Puts the surface back over the bottom view. */
    fun close() {
        if (openStatus == Status.Close) return
        listeners.toList().forEach { it.onStartClose(this) }
        surfaceView?.translationX = 0f
        openStatus = Status.Close
        listeners.toList().forEach { it.onClose(this) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; dragging = false }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = event.x; return super.onTouchEvent(event) || true }
            MotionEvent.ACTION_MOVE -> if (abs(event.x - downX) > touchSlop) dragging = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // a swipe to the left past half the bottom view opens the row, anything else closes it
                if (downX - event.x > (bottomView?.width ?: 0) / 2f) open() else close()
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
