/*
 * Allows a pull-to-refresh at any scroll position and passes each refresh start to the given
 * callback, which does nothing when the callback is null.
 */
package com.binance.trade.internal.widget

import android.view.View
import com.components.basic.pulltorefresh.PtrFrameLayout
import com.components.basic.pulltorefresh.PtrHandler

class RefreshHandler(private val refreshOrderHistory: (() -> Unit)?) : PtrHandler {
    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
        return true
    }

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        refreshOrderHistory?.invoke()
    }
}
