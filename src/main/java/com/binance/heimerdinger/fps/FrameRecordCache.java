/*
 * Keeps the newest FrameRecord entries, at most capacity of them, and returns a copy from getData.
 * Between getData and the next onLoadingChanged, onSuccess puts arrivals in pending, and the first
 * onSuccess after that adds them before the new entry.
 */
package com.binance.heimerdinger.fps;

import androidx.annotation.NonNull;

import com.binance.heimerdinger.BaseListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧率采集缓存池，存放最近的帧率记录
 */
public final class FrameRecordCache extends BaseListLoader<FrameRecord> {
    private final Object lock = new Object();
    private int capacity;
    private List<FrameRecord> items;
    private List<FrameRecord> pending;
    private volatile boolean snapshotting;

    public FrameRecordCache(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList<>();
        this.pending = new ArrayList<>();
    }

    private void addToBuffer(FrameRecord record) {
        synchronized (lock) {
            // When the list is full the oldest is removed, so capacity 2 with [p, q] becomes [q,
            // r]. Capacity must be 1 or more, as remove(0) fails on an empty list.
            if (items.size() >= capacity) {
                items.remove(0);
            }
            items.add(record);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Only a true load clears the list; either value ends the snapshot.
        if (isLoading) {
            synchronized (lock) {
                items.clear();
            }
        }

        snapshotting = false;
    }

    @NonNull
    @Override
    public List<FrameRecord> getData() {
        snapshotting = true;
        synchronized (lock) {
            return new ArrayList<>(items);
        }
    }

    @Override
    public void onSuccess(@NonNull FrameRecord record) {
        if (snapshotting) {
            pending.add(record);
        } else {
            for (FrameRecord data : pending) {
                addToBuffer(data);
            }
            pending.clear();
            addToBuffer(record);
        }
    }
}
