/*
 * Hands out sequential int ids, starting at 0, from one static atomic counter, so concurrent
 * callers get distinct values.
 */
package com.binance.appeal.internal.counter;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {

    private static AtomicInteger counter = new AtomicInteger(0);

    public static final int nextId() {
        return counter.getAndIncrement();
    }
}
