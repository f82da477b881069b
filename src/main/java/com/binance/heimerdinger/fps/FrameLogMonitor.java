/*
 * Runs each frame's delayed capture on one HandlerThread. post schedules the frame's run 166 ms
 * later and marks busy. On the next frame, finish cancels the capture if it has not started, moves
 * its stack and CPU text to the new frame when that frame is a stutter, and queues the previous
 * frame.
 */
package com.binance.heimerdinger.fps;

import android.os.Handler;
import android.os.HandlerThread;

class FrameLogMonitor {
    private static boolean busy;
    private static FrameLogMonitor instance = new FrameLogMonitor();
    private Handler handler;
    private FrameData pendingFrame;

    private FrameLogMonitor() {
        HandlerThread handlerThread = new HandlerThread("LogMonitor");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    static FrameLogMonitor getInstance() {
        return instance;
    }

    boolean isBusy() {
        return busy;
    }

    void finish(FrameData data) {
        busy = false;
        handler.removeCallbacks(pendingFrame);
        // A capture already running holds the frame's lock, so this waits for it to end.
        synchronized (pendingFrame) {
            if (data.isStutter()) {
                data.setStackTrace(pendingFrame.getStackTrace());
                data.setCpuStat(pendingFrame.getCpuStat());
                // Cleared so the queued previous frame does not carry the same text.
                pendingFrame.setStackTrace("");
                pendingFrame.setCpuStat("");
            }
        }
        FpsMonitor.frameQueue.offer(pendingFrame);
    }

    void post(FrameData frame) {
        this.pendingFrame = frame;
        handler.postDelayed(frame, 166);
        busy = true;
    }
}
