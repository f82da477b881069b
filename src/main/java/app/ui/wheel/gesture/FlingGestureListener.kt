/*
 * Passes each fling seen by a GestureDetector to the wheel as its vertical velocity, ignores
 * horizontal speed, and marks the event as consumed.
 */
package app.ui.wheel.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import com.components.basic.wheelview.view.WheelView

class FlingGestureListener(private val wheelView: WheelView) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        wheelView.fling(velocityY)
        return true
    }
}
