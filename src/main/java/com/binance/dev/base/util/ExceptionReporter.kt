/*
 * Sends throwables to both Firebase Crashlytics and Logan; reportMessage wraps a plain message in
 * a RuntimeException first.
 */
package com.binance.dev.base.util

import com.dianping.logan.Logan
import com.google.firebase.crashlytics.FirebaseCrashlytics

object ExceptionReporter {
    val instance: ExceptionReporter get() = this
    fun reportMessage(message: String) {
        reportThrowable(RuntimeException(message))
    }

    fun reportThrowable(e: Throwable?) {
        e?.let {
            val cause = e.cause
            // When a cause exists only that cause is recorded, one level down, not the wrapper;
            // null input is ignored.
            if (cause == null) {
                // log both Firebase and Logan
                FirebaseCrashlytics.getInstance().recordException(e)
                Logan.w(e.message, 1)
            } else {
                // log both Firebase and Logan
                FirebaseCrashlytics.getInstance().recordException(cause)
                Logan.w(cause.message, 1)
            }
        }
    }
}
