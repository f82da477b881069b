/*
 * Installs itself as the process-wide default uncaught-exception handler when its singleton is
 * first created, keeping whatever handler was set before. Each uncaught throwable is sorted into
 * one of three paths: a WebView-provider failure off the main thread and a Google Play services
 * "Results have already been set" error are reported through ExceptionReporter and swallowed.
 * Anything else is forwarded to the earlier handler.
 */
package com.binance.dev

import android.os.Looper
import android.util.Log
import com.binance.dev.base.util.ExceptionReporter

class CrashHandler : Thread.UncaughtExceptionHandler {
    private val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    companion object {
        // Touching this loads InstanceHolder, which builds the one handler and installs it through
        // init.
        val instance = InstanceHolder.crashHandler
    }

    private object InstanceHolder {
        val crashHandler = CrashHandler()
    }

    /**
     * Property initializers and init blocks run in declaration order, so defaultHandler already
     * holds the earlier handler before this call replaces it.
     */
    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * The second stack frame (index 1) is tested, not the top frame; a null thread passes the
     * thread check, while a thread whose id is 1 never matches.
     */
    private fun isGmsResultsAlreadySet(t: Thread?, e: Throwable?): Boolean {
        var ret = false
        if (e != null) {
            if (t == null || t.id != 1L) {
                val stackTraceElements = e.stackTrace
                if (stackTraceElements.size > 1) {
                    val stackTraceElement0 = e.stackTrace[1].toString()
                    if (stackTraceElement0.contains("com.google.android.gms")) {
                        val msg = e.message
                        if (msg?.contains("Results have already been set") == true) {
                            ret = true
                        }
                    }
                }
            }
        }
        return ret
    }
    
    private fun isKnownWebViewCrash(e: Throwable?): Boolean {
        // The stack-trace string includes the cause chain, so a matching cause anywhere in the
        // chain counts; a null throwable gives an empty string and no match.
        val exceptionMessage = Log.getStackTraceString(e)
        return (exceptionMessage.contains("android.content.pm.PackageManager\$NameNotFoundException")
                || exceptionMessage.contains("java.lang.RuntimeException: Cannot load WebView")
                || exceptionMessage.contains("android.webkit.WebViewFactory\$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed"))
    }

    /**
     * Matched crashes off the main thread are reported and swallowed. Everything else goes to the
     * previous handler, and only when both thread and throwable are non-null.
     */
    override fun uncaughtException(t: Thread?, e: Throwable?) {
        when {
            isKnownWebViewCrash(e) && t != Looper.getMainLooper().thread -> {
                // 捕获此异常，记录并忽略
                ExceptionReporter.instance.reportThrowable(e)
            }
            isGmsResultsAlreadySet(t, e) -> {
                // GMS "Results have already been set" crash, report and ignore
                ExceptionReporter.instance.reportThrowable(e)
            }
            else -> {
                if (t != null && e != null) {
                    // With no earlier handler, the exception is dropped silently.
                    defaultHandler?.uncaughtException(t, e)
                }
            }
        }
    }

}
