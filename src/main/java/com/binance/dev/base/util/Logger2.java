/*
 * Forwards messages to android.util.Log with tags prefixed "AcmeDataLog: ". Every method first
 * checks DEBUG_ENABLED, which is false, so nothing is written.
 */
package com.binance.dev.base.util;

import android.util.Log;

public class Logger2 {
    private static final Boolean DEBUG_ENABLED = false;

    public static void log(String message) {
        // Uses the tag "AcmeDataLog", so when enabled the full tag is "AcmeDataLog: AcmeDataLog".
        debug("AcmeDataLog", message);
    }

    public static void debug(String tag, String message) {
        if (DEBUG_ENABLED) {
            Log.d("AcmeDataLog: " + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (DEBUG_ENABLED) {
            Log.e("AcmeDataLog: " + tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (DEBUG_ENABLED) {
            Log.i("AcmeDataLog: " + tag, message);
        }
    }
}
