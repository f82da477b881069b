/*
 * Computes polling delays that grow along the Fibonacci sequence as multiples of the configured
 * benchmark interval, wrapping back to the start once the index passes maxIndex.
 */
package com.binance.heimerdinger.delay;

import com.binance.heimerdinger.MonitorManager;

/**
 * 斐波那契数列间隔
 */
public class FibonacciDelay implements DelayPolicy{

    private int index = 1;
    private int maxIndex;

    public FibonacciDelay(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    private int fibonacci(int n) {
		if (n < 0) {
			return -1;
		}
		if (n == 0) {
			return 0;
		}
		if (n == 1 || n == 2) {
			return 1;
		}
		return fibonacci(n - 1) + fibonacci(n - 2);
	}

    @Override
    public long nextDelay() {
        if (index > maxIndex) {
            index = 1;
        }
        // The pre-increment skips fib(1): with maxIndex 5, the multipliers run 1, 2, 3, 5, 8, then
        // 1 again.
        return fibonacci(++index) * MonitorManager.getInstance().getConfig().getBenchmarkInterval();
	}

}
