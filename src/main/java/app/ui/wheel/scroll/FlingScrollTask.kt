/*
 * Moves the wheel after a fling, one step per repeated timer tick. Each tick shifts totalScrollY
 * by a hundredth of the current velocity and moves the velocity 20 closer to zero, then posts an
 * invalidate. Once the speed is 20 or less, it calls cancelFuture and posts a smooth-scroll
 * message instead. When the wheel does not loop, the scroll is clamped at the first and last item
 * and the velocity is set to bounce back.
 */
package app.ui.wheel.scroll

import com.components.basic.wheelview.view.WheelView
import java.util.TimerTask
import kotlin.math.abs

class FlingScrollTask(
    private val mWheelView: WheelView,
    private val initialVelocity: Float,
) : TimerTask() {

    /**
     * Int.MAX_VALUE marks the first run, when the starting velocity is capped, so 3500 becomes
     * 2000 and -3500 becomes -2000.
     */
    private var velocity: Float = Int.MAX_VALUE.toFloat()

    override fun run() {
        if (velocity == Int.MAX_VALUE.toFloat()) {
            velocity = if (abs(initialVelocity) > MAX_VELOCITY) {
                if (initialVelocity > 0) MAX_VELOCITY else -MAX_VELOCITY
            } else {
                initialVelocity
            }
        }

        val absVelocity = abs(velocity)
        when {
            absVelocity >= 0f && absVelocity <= 20f -> {
                mWheelView.cancelFuture()
                mWheelView.handler.sendEmptyMessage(WheelMessageHandler.WHAT_SMOOTH_SCROLL)
                return
            }
        }

        // For example, a velocity of 850 gives 8.5, which truncates to an offset of 8, so any
        // fraction is dropped.
        val offset = (velocity / 100f).toInt().toFloat()
        mWheelView.totalScrollY = mWheelView.totalScrollY - offset

        if (!mWheelView.isLoop()) {
            val itemHeight: Float = mWheelView.itemHeight
            var top: Float = -mWheelView.initPosition * itemHeight
            var bottom: Float = (mWheelView.itemsCount - 1 - mWheelView.initPosition) * itemHeight

            if (mWheelView.totalScrollY - itemHeight * 0.25 < top) {
                top = mWheelView.totalScrollY + offset
            } else if (mWheelView.totalScrollY + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.totalScrollY + offset
            }

            if (mWheelView.totalScrollY <= top) {
                velocity = 40f
                mWheelView.totalScrollY = top
            } else if (mWheelView.totalScrollY >= bottom) {
                mWheelView.totalScrollY = bottom
                velocity = -40f
            }
        }

        velocity = if (velocity < 0f) {
            velocity + 20f
        } else {
            velocity - 20f
        }
        mWheelView.handler.sendEmptyMessage(WheelMessageHandler.WHAT_INVALIDATE)
    }

    companion object {
        const val MAX_VELOCITY = 2000f
    }
}
