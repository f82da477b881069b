/*
 * Keeps the newest FrameData records in a list capped at capacity. getData returns a copy and
 * raises snapshotting; onLoadingChanged lowers it, and clears the list first when loading starts.
 */
package com.binance.heimerdinger.fps;

import androidx.annotation.NonNull;

import com.binance.heimerdinger.BaseListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧数据缓存池，缓存最近的帧数据记录，快照期间新到的记录暂存，之后再写入
 */
public final class FrameDataCache extends BaseListLoader<FrameData> {
    private final Object lock = new Object();
    private int capacity;
    private List<FrameData> items;
    private List<FrameData> pending;
    private volatile boolean snapshotting;

    public FrameDataCache(int capacity) {
        this.capacity = capacity;
        items = new ArrayList<>();
        pending = new ArrayList<>();
    }

    private void addToBuffer(FrameData record) {
        synchronized (lock) {
            // Drops the oldest entry: capacity 2 holding [x, y] becomes [y, z] when z arrives. A
            // capacity of 0 would call remove(0) on an empty list.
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
    public List<FrameData> getData() {
        snapshotting = true;
        synchronized (lock) {
            return new ArrayList<>(items);
        }
    }

    @Override
    public void onSuccess(@NonNull FrameData record) {
        if (snapshotting) {
            pending.add(record);
        } else {
            // Held records go in before the new one and may themselves evict older entries.
            for (FrameData data : pending) {
                addToBuffer(data);
            }
            pending.clear();
            addToBuffer(record);
        }
    }
}
