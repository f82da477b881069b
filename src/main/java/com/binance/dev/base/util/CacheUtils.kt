/*
 * Clears or measures the internal cache directory, plus the external one when external storage is
 * mounted, and leaves the recursion to FileUtils, which treats a null external directory as empty.
 */
package com.binance.dev.base.util

import android.content.Context
import android.os.Environment

object CacheUtils {
    fun clearCache(context: Context) {
        // Removes the cache directory itself as well as its contents.
        FileUtils.deleteRecursively(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            FileUtils.deleteRecursively(context.externalCacheDir)
        }
    }

    fun getCacheSize(context: Context): Long {
        val cacheSize = FileUtils.getSize(context.cacheDir)
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize + FileUtils.getSize(context.externalCacheDir)
        } else {
            cacheSize
        }
    }
}
