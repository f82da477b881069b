/*
 * Measures main-thread frame gaps per page and turns them into frame-rate, stutter and long-frame
 * reports. A Choreographer callback fills a pooled FrameData for each frame and hands it to
 * FrameLogMonitor, which moves the previous frame into frameQueue. reportTask runs through the
 * timer on a single-thread executor and drains that queue into processor reports. stop sets the
 * shared stopped flag, so reportTask cancels the timer on its next empty run.
 */
package com.binance.heimerdinger.fps;

import android.text.TextUtils;
import android.view.Choreographer;

import com.binance.heimerdinger.MonitorManager;
import com.binance.heimerdinger.NamedThreadFactory;
import com.binance.heimerdinger.TimerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FpsMonitor {
    static LinkedBlockingQueue<FrameData> frameQueue = new LinkedBlockingQueue<>(120);
    private static TimerThread timer = new TimerThread(1000, 1000);
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("FPSMonitor-timingTask"));
    private static FrameListener frameCallback = new FrameListener();
    private static volatile boolean stopped = false;
    /**
     * 启动采集
     *
     * @param pageName 页面名称
     */
    public static void start(String pageName) {
        stopped = false;
        frameCallback.startPage(pageName);
        timer.setTask(executor, reportTask);
        // Removing first keeps a repeated start from leaving the callback posted twice, which
        // would run doFrame twice per frame.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public static void stop() {
        stopped = true;
        // With lastFrameNanos back at 0, the first frame after the next start is handled as a
        // first frame again. The pause is therefore not counted as one long frame, and doFrame
        // calls timer.schedule once more.
        frameCallback.resetLastFrame();
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    static class FrameListener implements Choreographer.FrameCallback {
        long lastFrameNanos = 0;
        long pageStartMillis = 0;
        String currentPage = "";

        void startPage(String pageName) {
            // The same non-empty page keeps its start time and last frame, so a repeated start
            // continues the measurement; a new, null or empty name restarts it.
            if (TextUtils.isEmpty(pageName) || !pageName.equals(currentPage)) {
                this.pageStartMillis = System.currentTimeMillis();
                this.currentPage = pageName;
                this.lastFrameNanos = 0;
            }
        }

        void resetLastFrame() {
            lastFrameNanos = 0;
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            FrameData data = FrameData.obtain();
            data.setPageName(currentPage);
            if (this.lastFrameNanos == 0) {
                //第一帧，启动定时统计
                timer.schedule();
                this.lastFrameNanos = frameTimeNanos;
            } else {
                final long cost = TimeUnit.MILLISECONDS.convert(frameTimeNanos - this.lastFrameNanos, TimeUnit.NANOSECONDS);
                this.lastFrameNanos = frameTimeNanos;
                data.setFrameDuration(cost);
                // For example, a cost of 50 gives ceil(2.99) = 3. Stutter needs at least 10, which
                // 151 ms reaches (ceil(9.04) = 10) but 150 ms does not (ceil(8.98) = 9).
                int skippedFrames = (int) Math.ceil(cost / 16.7f);
                if (cost > 16.7f) {
                    data.setStutter(skippedFrames >= 10);
                }
                if (cost > 700) {
                    data.setBlockDuration(System.currentTimeMillis() - pageStartMillis);
                    data.setLongCost(cost);
                }
                data.setSkippedFrames(skippedFrames);
            }

            if (FrameLogMonitor.getInstance().isBusy()) {
                //上一帧仍然在busy，停止等待并记录日志
                FrameLogMonitor.getInstance().finish(data);
            }
            FrameLogMonitor.getInstance().post(data);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    private static Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            FpsSample sample = new FpsSample();
            FrameData data;
            int fps = 0;
            int dropFrame = 0;
            while ((data = frameQueue.poll()) != null) {
                if (fps == 0) {
                    sample.setPageName(data.getPageName());
                }
                fps++;
                int droppedFrames = data.getSkippedFrames();
                // Each frame counts as one drawn frame plus its extra slots: skippedFrames 3 adds
                // 2 dropped, while 1 adds none and a first frame's 0 adds none.
                if (droppedFrames >= 1) {
                    dropFrame += droppedFrames - 1;
                }
                if (data.isStutter()) {
                    // A copy goes out because data is recycled into the pool at the end of this
                    // iteration.
                    MonitorManager.getInstance().getProcessor(33).onSuccess(data.copy());
                }
                if (data.getLongCost() != 0) {
                    FrameRecord record = new FrameRecord();
                    record.setPageName(data.getPageName());
                    record.setBlockDuration(data.getBlockDuration());
                    record.setLongCost(data.getLongCost());
                    MonitorManager.getInstance().getProcessor(55).onSuccess(record);
                }
                data.recycle();
            }
            // An empty run reports nothing; after stop it also cancels the timer.
            if (fps == 0) {
                if (stopped) {
                    timer.cancel();
                }
                return;
            }
            // Scales drawn frames against drawn plus dropped slots to 60: 50 frames with 10
            // dropped give 3000 / 60 = 50, and 50 with 20 dropped give 3000 / 70 = 42 after
            // integer division.
            fps = fps * 60 / (fps + dropFrame);
            sample.setFps(fps);
            MonitorManager.getInstance().getProcessor(22).onSuccess(sample);
        }
    };
}
