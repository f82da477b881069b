/*
 * Eases the wheel across a remaining distance, one step per timer tick. Each tick moves
 * totalScrollY by a tenth of what is left, and by at least 1 in the same direction. When at most 1
 * is left, it calls cancelFuture and posts a selected message. When the wheel does not loop, a
 * step that reaches the first or last item is undone and ends the settle in the same way.
 */
package app.ui.wheel.scroll

import com.components.basic.wheelview.view.WheelView
import java.util.TimerTask
import kotlin.math.abs

class SettleScrollTask(
    private val wheelView: WheelView,
    private val initialVelocity: Int,
) : TimerTask() {
    private var realVelocity: Int = Int.MAX_VALUE
    private var velocity: Int = 0

    override fun run() {
        // first step
        if (realVelocity == Int.MAX_VALUE) {
            realVelocity = initialVelocity
        }

        // next step
        velocity = (realVelocity * 0.1f).toInt()
        // For example, 7 left gives 0.7, which truncates to 0, so a step of 1 is used to keep
        // moving toward the end.
        if (velocity == 0) {
            velocity = if (realVelocity < 0) -1 else 1
        }

        if (abs(realVelocity) <= 1) {
            wheelView.cancelFuture()
            wheelView.handler.sendEmptyMessage(WheelMessageHandler.WHAT_SELECTED)
        } else {
            wheelView.totalScrollY = wheelView.totalScrollY + velocity
            if (!wheelView.isLoop()) {
                val itemHeight = wheelView.itemHeight
                val top: Float = -wheelView.initPosition * itemHeight
                val bottom: Float = (wheelView.itemsCount - 1 - wheelView.initPosition) * itemHeight
                if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
                    wheelView.totalScrollY = wheelView.totalScrollY - velocity
                    wheelView.cancelFuture()
                    wheelView.handler.sendEmptyMessage(WheelMessageHandler.WHAT_SELECTED)
                    return
                }
            }
            wheelView.handler.sendEmptyMessage(WheelMessageHandler.WHAT_INVALIDATE)
            realVelocity -= velocity
        }
    }

}
