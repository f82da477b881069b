/*
 * Background thread that detects a stalled main thread. Each round it posts a reset task to the
 * main looper, adds the interval to blockedMillis and sleeps. If the main thread has not run the
 * reset by wake-up, blockedMillis stays nonzero and one report is made. The blockedMillis and
 * reported fields are shared between the two threads through volatile fields. The reported flag
 * stops repeat reports until the main thread runs the reset.
 */
package com.binance.heimerdinger.anr;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.binance.heimerdinger.MonitorManager;
import com.binance.heimerdinger.cpu.ProcessLogger;

import java.util.ArrayList;
import java.util.List;

public class AnrWatchDog extends Thread {
    /**
     * The default listener throws the error on this thread only when crashOnAnr is set. That flag
     * is static, so setCrashOnAnr affects every instance.
     */
    private AnrListener listener = defaultListener;
    private final long intervalMillis;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long blockedMillis = 0;
    private volatile boolean reported = false;
    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            blockedMillis = 0;
            reported = false;
        }
    };
    private static boolean crashOnAnr;
    private static ProcessLogger fileLogger=new ProcessLogger(android.os.Process.myPid());
    private volatile long lastTime;
    private com.binance.heimerdinger.scheduler.ListCallback reportListener;

    private static final AnrListener defaultListener = new AnrListener() {
        @Override
        public void onAnrDetected(@NonNull ANRError anrError) {
            if (crashOnAnr) {
                throw anrError;
            }
        }
    };

    /**
     * Reads the manager's config, so MonitorManager must already hold a config. The report
     * callback is filter 66.
     */
    public AnrWatchDog(final long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.lastTime=System.currentTimeMillis();
        reportListener=MonitorManager.getInstance().getConfig().getFilter(66);
    }

    public void setCrashOnAnr(boolean crash){
        crashOnAnr=crash;
    }

    @Override
    public void run() {
        setName("|ANR-WatchDog|");

        long interval = intervalMillis;
        while (!isInterrupted()) {

            // With an interval of 5000, round one posts the reset and sets blockedMillis to 5000.
            // If the main thread is stuck, the check after sleeping reports 5000. Round two posts
            // nothing, sets blockedMillis to 10000 and does not report again, because reported is
            // true.
            boolean needPost = blockedMillis == 0;


            blockedMillis += interval;

            // Post the reset task again only once the main thread has run the previous one.
            if (needPost) {
                mainHandler.post(resetTask);
            }

            try {
                // An interrupt during sleep is logged and ends the loop, which stops the watchdog.
                Thread.sleep(interval);
            } catch (java.lang.Exception e) {
                com.dianping.logan.Logan.w("ANRWatchdog Interrupted: " + e.getMessage(), 3);
                break;
            }
            // Now we can check if a block was detected


            if (blockedMillis != 0 && !reported) {
                // The error is created with blockedMillis, the total time accumulated since the
                // last reset.
                final ANRError error = ANRError.New(blockedMillis);
                List<AnrReport> list=new ArrayList<>();

                AnrReport report=new AnrReport();

                final long current = System.currentTimeMillis();

                // Measured from lastTime, which is set once in the constructor.
                report.setTimeSinceStart(current - lastTime);
                report.setIntervalMillis(interval);

                report.setMainThreadState(fileLogger.dump(SystemClock.uptimeMillis()));
                StringBuilder stringBuilder = new StringBuilder();
                // Each frame of the error's stack trace goes on its own line.
                for (StackTraceElement s : error.getStackTrace()) {
                    stringBuilder.append(s.toString()).append("\n");
                }
                report.setStackTrace(stringBuilder.toString());
                list.add(report);
                // The callback gets a one-element list.
                if(reportListener!=null){
                    reportListener.onResult(list);
                }
                // If the listener throws, run exits before reported is set, and the watchdog
                // thread ends.
                listener.onAnrDetected(error);
                interval = intervalMillis;
                this.reported = true;
            }
        }
    }

    public interface AnrListener {
        void onAnrDetected(@NonNull ANRError anrError);
    }
}
