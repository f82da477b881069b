/*
 * Starts an activity from the given context, skipping it when either argument is null and printing
 * any exception from the launch.
 */
package com.binance.hydrogen.utils

import android.content.Context
import android.content.Intent

object ActivityLauncher {
    fun startActivitySafely(context: Context, intent: Intent) {
        if (isNotNull(context) && isNotNull(intent)) {
            try {
                context.startActivity(intent)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    private fun <T> isNotNull(value: T): Boolean {
        return value != null
    }
}
