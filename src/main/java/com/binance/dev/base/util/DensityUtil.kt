package com.binance.dev.base.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * Unit conversions (dp/sp to pixels) and screen sizes, from the context's display metrics.
 */
object DensityUtil {

    /** dp to whole pixels, rounded to the nearest pixel. */
    @JvmStatic
    fun dp(context: Context, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()

    /** sp to whole pixels (follows the user's font scale). */
    @JvmStatic
    fun sp(context: Context, sp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics) + 0.5f).toInt()

    /** Pixels to sp, for TextView.setTextSize(Float). */
    @JvmStatic
    fun px2sp(context: Context, px: Float): Float = px / context.resources.displayMetrics.scaledDensity

    /** Width of the app window in pixels. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Height of the app window in pixels (without the system bars). */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Full display height in pixels, system bars included. */
    @JvmStatic
    fun getRealScreenHeight(activity: Activity): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
