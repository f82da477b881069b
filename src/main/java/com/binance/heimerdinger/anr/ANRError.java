package com.binance.heimerdinger.anr;

import android.os.Looper;

/**
 * Thrown or reported when the main thread stayed blocked. Its stack trace is the main thread's
 * stack at the moment of detection, not the watchdog's own.
 */
public class ANRError extends Error {
    private ANRError(long blockedMillis) {
        super("Application Not Responding: main thread blocked for " + blockedMillis + " ms");
    }

    public static ANRError New(long blockedMillis) {
        ANRError error = new ANRError(blockedMillis);
        error.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
        return error;
    }
}
