/*
 * Offers touch(), which reads the current system time and returns nothing.
 */
package com.binance.dev.base.util.timer;

public final class TimeKeeper {

    public static void touch() {
        System.currentTimeMillis();
    }
}
