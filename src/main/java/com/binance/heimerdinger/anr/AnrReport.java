/*
 * Record the ANR watchdog builds for the filter callback: elapsed time, check interval,
 * main-thread state and stack trace.
 */
package com.binance.heimerdinger.anr;

public final class AnrReport {
    public AnrReport() {
        System.currentTimeMillis();
    }

    public void setTimeSinceStart(long time) {
    }

    public void setIntervalMillis(long intervalMillis) {
    }

    public void setMainThreadState(String state) {
    }

    public void setStackTrace(String stackTrace) {
    }
}
