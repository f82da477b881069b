/*
 * Keeps the newest FpsSample records in a list capped at capacity and hands out copies of it.
 * getData sets snapshotting, and while it is set onSuccess parks records in pending.
 * onLoadingChanged clears the flag, and the next onSuccess moves pending in first, in arrival
 * order.
 */
package com.binance.heimerdinger.fps;

import androidx.annotation.NonNull;

import com.binance.heimerdinger.BaseListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧率采集缓存池，存放最近的帧率记录
 */
public final class FpsSampleCache extends BaseListLoader<FpsSample> {
    private final Object lock = new Object();
    private int capacity;
    private List<FpsSample> items;
    private List<FpsSample> pending;
    private volatile boolean snapshotting;

    public FpsSampleCache(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList<>();
        this.pending = new ArrayList<>();
    }

    private void addToBuffer(FpsSample record) {
        synchronized (lock) {
            // Evicts the oldest: with capacity 3, [a, b, c] plus d becomes [b, c, d]. Capacity
            // must be at least 1, since 0 would call remove(0) on an empty list.
            if (items.size() >= capacity) {
                items.remove(0);
            }
            items.add(record);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            synchronized (lock) {
                items.clear();
            }
        }

        snapshotting = false;
    }

    @NonNull
    @Override
    public List<FpsSample> getData() {
        snapshotting = true;
        synchronized (lock) {
            return new ArrayList<>(items);
        }
    }

    @Override
    public void onSuccess(@NonNull FpsSample record) {
        if (snapshotting) {
            pending.add(record);
        } else {
            for (FpsSample data : pending) {
                addToBuffer(data);
            }
            pending.clear();
            addToBuffer(record);
        }
    }
}
