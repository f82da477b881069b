/*
 * Picks a power-of-two BitmapFactory sample size that keeps both decoded sides at least as large
 * as the given maximums. For a 3000 by 4000 image with limits of 612 by 816, it doubles up to 4,
 * which gives 750 by 1000.
 */
package com.binance.launcher.sdk.image

import android.graphics.BitmapFactory

object SampleSizeCalculator {
    fun calculateInSampleSize(options: BitmapFactory.Options, maxWidth: Int, maxHeight: Int): Int {
        var inSampleSize = 1
        val imgHeight = options.outHeight
        val imgWidth = options.outWidth
        if (imgHeight > maxHeight || imgWidth > maxWidth) {
            val halfHeight = imgHeight / 2
            val halfWidth = imgWidth / 2
            while (halfHeight / inSampleSize >= maxHeight && halfWidth / inSampleSize >= maxWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
