/*
 * Dialog-fragment base that sends thrown errors to the shared NetworkErrorHandler.
 */
package com.binance.dev.base.fragment

import android.os.Bundle
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.util.AppStyle

abstract class BaseAppDialogFragment : SimpleDialogFragment() {

    init {
        AppStyle()
    }

    protected open fun initBeforeCreate() {}

    override fun handleThrowable(e: Throwable) {
        NetworkErrorHandler.instance.handleError(this, e)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so whatever a subclass sets up here is in place when the
        // base creation runs.
        initBeforeCreate()
        super.onCreate(savedInstanceState)
    }
}
