/*
 * Returns a new Handler tied to the main thread's Looper on each call.
 */
package com.binance.hydrogen.utils

import android.os.Handler
import android.os.Looper

object UiThreadUtilsMainHandler : () -> Handler {
    override fun invoke() = Handler(Looper.getMainLooper())
}
