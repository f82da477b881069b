/*
 * Writes each SDK log message at warning level under one fixed tag.
 */
package com.pelleza.internal

import android.util.Log

/** The SDK's log. */
object Logger {
    private const val TAG = "LinkSdk"

    fun log(message: String) {
        Log.w(TAG, message)
    }
}
