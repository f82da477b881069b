/*
 * Gives the configured benchmark interval unchanged as every polling delay, read from the monitor
 * config on each call.
 */
package com.binance.heimerdinger.delay;

import com.binance.heimerdinger.MonitorManager;

/**
 * 固定间隔
 */
public class FixedDelay implements DelayPolicy {

    @Override
    public long nextDelay() {
        return MonitorManager.getInstance().getConfig().getBenchmarkInterval();
    }
}
