package com.binance.heimerdinger.delay;

/**
 * 延迟策略
 */
public interface DelayPolicy {
    /**
     * 下次轮询的时间
     */
    long nextDelay();
}
