/*
 * Reads the platform's navigation and status bar heights in pixels from the android dimen
 * resources.
 */
package com.binance.dev.base.util

import android.content.res.Resources

object SystemBarUtils {
    val instance: SystemBarUtils get() = this
    fun getNavigationBarHeight(resources: Resources): Float {
        val scale = resources.displayMetrics.density
        val navBarHeightDp = 24

        // getIdentifier returns 0 when the dimen is missing; the fallback is 24dp in pixels, 72 at
        // density 3.0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimension(resourceId) else navBarHeightDp * scale
    }

    fun getStatusBarHeight(resources: Resources): Float {
        val scale = resources.displayMetrics.density
        val statusBarHeightDp = 24

        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimension(resourceId) else statusBarHeightDp * scale
    }
}
