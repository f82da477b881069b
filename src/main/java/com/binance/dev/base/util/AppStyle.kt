/*
 * Holds the rise and fall colors, read through AppInfo's night-aware getColor.
 */
package com.binance.dev.base.util

import com.binance.dev.base.R

data class AppStyle(
    val increasingColor: Int = AppInfo.getColor(R.color.green_400),
    val decreasingColor: Int = AppInfo.getColor(R.color.red_500)
)
