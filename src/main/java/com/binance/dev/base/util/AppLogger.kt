package com.binance.dev.base.util

/** Logging entry points; the bodies are intentionally empty, so nothing is written. */
object AppLogger {
    val instance: AppLogger get() = this

    /**
     * Delegates to logError with tag "AppLog", so it also writes nothing.
     */
    fun logDefault(message: String) {
        logError("AppLog", message)
    }

    fun logInfo(tag: String, message: String) {
    }

    fun logWarning(tag: String, message: String) {
    }

    fun logError(tag: String, message: String) {
    }

    fun logDebug(tag: String, message: String) {
    }
}
