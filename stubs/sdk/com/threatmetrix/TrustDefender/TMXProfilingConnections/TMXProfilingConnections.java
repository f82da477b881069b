/*
 * Stand-in for the device-profiling SDK (com.threatmetrix.TrustDefender, not served by any registry).
 * Connection settings; the stand-in profiles on the device and sends nothing, so they are only kept.
 */
package com.threatmetrix.TrustDefender.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

public class TMXProfilingConnections {
    public long connectionTimeoutMillis = 10_000;
    public int retryTimes = 0;

    public TMXProfilingConnections setConnectionTimeout(int timeout, TimeUnit unit) {
        connectionTimeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public TMXProfilingConnections setRetryTimes(int times) {
        retryTimes = times;
        return this;
    }
}
