package com.binance.heimerdinger;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives the monitor's threads a readable name: the first thread gets the name as is, later ones
 * get "-2", "-3" ... appended.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        int n = count.incrementAndGet();
        return new Thread(runnable, n == 1 ? name : name + "-" + n);
    }
}
