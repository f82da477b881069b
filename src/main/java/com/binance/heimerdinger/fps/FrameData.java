/*
 * Per-frame record reused through a pool of up to 120 instances: obtain takes one, or allocates
 * when the pool is empty, and recycle clears it and returns it. It is also the Runnable that
 * FrameLogMonitor schedules after each frame. run captures the main thread's stack and a CPU dump
 * for the process into this record, and is synchronized so FrameLogMonitor.finish can wait for a
 * capture already running.
 */
package com.binance.heimerdinger.fps;

import android.os.Looper;
import android.os.SystemClock;

import androidx.core.util.Pools;

import com.binance.heimerdinger.cpu.ProcessLogger;

public class FrameData implements Runnable {
    private static Pools.SimplePool<FrameData> framePool = new Pools.SimplePool<>(120);
    /**
     * One tracker for this process id, shared by every frame's capture.
     */
    private static ProcessLogger cpuTracker = new ProcessLogger(android.os.Process.myPid());
    private long frameDuration;
    private boolean stutter;
    private long startTime;
    private int skippedFrames;
    private String stackTrace = "";
    private String pageName;
    private long blockDuration;
    private String cpuStat = "";
    private long longCost;

    public static FrameData obtain() {
        FrameData pooled = framePool.acquire();
        if (pooled == null) {
            pooled = new FrameData();
        }
        // Set on every obtain, so reused instances carry a fresh time.
        pooled.startTime = System.currentTimeMillis();
        return pooled;
    }

    public String getCpuStat() {
        return cpuStat;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getFrameDuration() {
        return frameDuration;
    }

    public int getSkippedFrames() {
        return skippedFrames;
    }
    public long getLongCost() {
        return longCost;
    }

    public String getPageName() {
        return pageName;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public long getBlockDuration() {
        return blockDuration;
    }

    public boolean isStutter() {
        return stutter;
    }


    /**
     * The copy is a new object outside the pool, so it stays valid after this one is recycled and
     * reused.
     */
    FrameData copy() {
        FrameData pooled = new FrameData();
        pooled.cpuStat = cpuStat;
        pooled.startTime = startTime;
        pooled.frameDuration = frameDuration;
        pooled.pageName = pageName;
        pooled.skippedFrames = skippedFrames;
        pooled.stackTrace = stackTrace;
        return pooled;
    }

    void recycle() {
        // reset runs first so a reused instance starts with no old page, stack or CPU text.
        reset();
        // If the pool already holds 120, release returns false and this object is left to the
        // garbage collector.
        framePool.release(this);
    }

    void reset() {
        frameDuration = 0;
        stutter = false;
        startTime = 0;
        skippedFrames = 0;
        stackTrace = "";
        pageName = "";
        blockDuration = 0;
        longCost = 0;
        cpuStat = "";
    }

    public void setCpuStat(String cpuStat) {
        this.cpuStat = cpuStat;
    }

    public void setFrameDuration(long costMillis) {
        this.frameDuration = costMillis;
    }

    public void setStutter(boolean lag) {
        stutter = lag;
    }

    public void setSkippedFrames(int skippedFrames) {
        this.skippedFrames = skippedFrames;
    }

    public void setLongCost(long longCost) {
        this.longCost = longCost;
    }

    @Override
    public synchronized void run() {
        StringBuilder sb = new StringBuilder();
        // Reads the stack of the main looper's thread, not that of the LogMonitor thread running
        // this.
        StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
        for (StackTraceElement s : stackTrace) {
            sb.append(s.toString()).append("\n");
        }
        this.stackTrace = sb.toString();
        cpuTracker.refresh();
        cpuStat = cpuTracker.dump(SystemClock.uptimeMillis());
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }



    public void setStackTrace(String str) {
        this.stackTrace = str;
    }

    public void setBlockDuration(long blockDuration) {
        this.blockDuration = blockDuration;
    }



}
