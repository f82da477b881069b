/*
 * Runs the wheel's redraw, smooth-scroll-after-fling and selection calls on this handler's looper
 * thread, not on the thread that posts the codes. Any unknown code is ignored.
 */
package app.ui.wheel.scroll

import android.os.Handler
import android.os.Message
import com.components.basic.wheelview.view.WheelView

class WheelMessageHandler(private val wheelView: WheelView) : Handler() {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            WHAT_INVALIDATE -> wheelView.invalidate()
            WHAT_SMOOTH_SCROLL -> wheelView.smoothScroll(WheelView.ACTION.FLING)
            WHAT_SELECTED -> wheelView.onItemSelected()
        }
    }

    companion object {
        // Message codes posted by the scroll tasks
        const val WHAT_INVALIDATE = 1000
        const val WHAT_SMOOTH_SCROLL = 2000
        const val WHAT_SELECTED = 3000
    }
}
