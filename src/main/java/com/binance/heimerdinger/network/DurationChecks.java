/*
 * Converts a duration to milliseconds, rejecting negatives, values above Integer.MAX_VALUE ms, and
 * positive values that round down to 0 ms.
 */
package com.binance.heimerdinger.network;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DurationChecks {
    public static long checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        } else {
            Objects.requireNonNull(unit, "unit == null");
            long millis = unit.toMillis(duration);
            if (millis > 2147483647L) {
                throw new IllegalArgumentException(name + " too large.");
            } else if (millis == 0L && duration > 0L) {
                throw new IllegalArgumentException(name + " too small.");
            } else {
                return millis;
            }
        }
    }
}
