/*
 * Scales the configured benchmark interval by a fixed multiplier to give each polling delay.
 */
package com.binance.heimerdinger.delay;

import com.binance.heimerdinger.MonitorManager;

/**
 * 自定义间隔
 */
public class MultipleDelay implements DelayPolicy {

    private int multiplier = 1; //倍数
    public MultipleDelay(int multiplier) {
        // A zero or negative multiplier is ignored and the default of 1 is kept.
        if (multiplier > 0) {
            this.multiplier = multiplier;
        }
    }

    @Override
    public long nextDelay() {
        return multiplier * MonitorManager.getInstance().getConfig().getBenchmarkInterval();
    }
}
