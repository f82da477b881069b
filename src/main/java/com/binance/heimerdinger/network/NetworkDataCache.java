/*
 * Buffers NetworkData records for a loader, and logs each one through Logan when debug config was
 * on at construction. Both lists are synchronized wrappers. getData raises snapshotting and
 * returns a copy; onLoadingChanged lowers it, and clears the buffer when loading starts.
 */
package com.binance.heimerdinger.network;

import androidx.annotation.NonNull;

import com.binance.heimerdinger.BaseListLoader;
import com.binance.heimerdinger.MonitorManager;
import com.dianping.logan.Logan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网络统计数据缓存
 */
public class NetworkDataCache extends BaseListLoader<NetworkData> {

    private List<NetworkData> items;
    private List<NetworkData> pending;
    private volatile boolean snapshotting;
    private boolean logEnabled;

    public NetworkDataCache() {
        this.logEnabled = MonitorManager.getInstance().getConfig().isDebug();
        this.items = Collections.synchronizedList(new ArrayList<NetworkData>());
        this.pending = Collections.synchronizedList(new ArrayList<NetworkData>());
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            items.clear();
        }
        snapshotting = false;
    }

    @NonNull
    @Override
    public List<NetworkData> getData() {
        snapshotting = true;
        return new ArrayList<>(items);
    }

    @Override
    public void onSuccess(@NonNull NetworkData data) {
        if (snapshotting) {
            pending.add(data);
        } else {
            // Holding pending's lock makes addAll and clear one step, so a record another thread
            // adds to pending in between cannot be cleared without being copied.
            synchronized (pending) {
                if (pending.size() > 0) {
                    items.addAll(pending);
                    pending.clear();
                }
            }
            // Without held records the buffer settles at 1001 entries: at 1001, one is removed
            // before the add.
            if (items.size() > 1000) {
                items.remove(0);
            }
            items.add(data);
        }
        if (logEnabled) {
            Logan.w(data.toString(), 4);
        }
    }
}
