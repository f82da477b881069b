package com.binance.dev.hybrid

import android.app.Activity
import android.view.WindowManager

/**
 * Window setup of an activity that hosts a Bard web page: hardware-accelerated drawing for the
 * WebView, and a window that resizes for the keyboard so page inputs stay visible.
 */
object HybridActivitySetup {

    fun setUp(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
