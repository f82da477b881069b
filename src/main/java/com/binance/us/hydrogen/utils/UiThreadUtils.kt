package com.binance.us.hydrogen.utils

import android.os.Handler
import android.os.Looper

object UiThreadUtils {

    /**
     * Handler bound to the main looper
     */
    private val mainHandler: Handler by lazy {
        // Created on first use. Work posted here runs on the main thread whichever thread posts
        // it.
        Handler(Looper.getMainLooper())
    }
}
