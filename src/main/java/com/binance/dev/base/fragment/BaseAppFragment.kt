/*
 * Fragment base that sends thrown errors to the shared NetworkErrorHandler and gives subclasses
 * the AppState singleton as commonConfig.
 */
package com.binance.dev.base.fragment

import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.util.AppStyle

abstract class BaseAppFragment : SimpleFragment() {

    init {
        AppStyle()
    }

    /**
     * This is read from AppState.instance on every access, not cached.
     */
    protected val commonConfig
        get() = AppState.instance

    override fun handleThrowable(e: Throwable) {
        NetworkErrorHandler.instance.handleError(this, e)
    }

    protected fun setCommonConfig(appStyle: AppStyle) {
    }
}
