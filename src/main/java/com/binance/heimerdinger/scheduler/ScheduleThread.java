/*
 * Runs a background looper that drives delayed polling, using each request id as the message code.
 * When a message fires, the loader's current data goes to the configured callback on the
 * configured executor. schedule posts the first delayed message and marks the loader loaded, and
 * refresh posts the next one while the loader stays loaded. The handler is only created once the
 * looper is prepared, so schedule and refresh need the thread to have started first.
 */
package com.binance.heimerdinger.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.binance.heimerdinger.BaseListLoader;
import com.binance.heimerdinger.MonitorManager;
import com.binance.heimerdinger.delay.DelayPolicy;

import java.util.concurrent.Executor;

public final class ScheduleThread
        extends HandlerThread
        implements Handler.Callback {
    private Handler handler;

    public ScheduleThread(String name) {
        super(name);
    }

    /**
     * Passes the loading flag to the loader and, once the loader is marked loaded, queues the next
     * poll after the policy's delay; unknown ids are ignored.
     */
    public void refresh(final int requestId, boolean isLoading) {
        final BaseListLoader loader = MonitorManager.getInstance().getProcessor(requestId);
        if (loader == null) {
            return;
        }
        loader.onLoadingChanged(isLoading);
        if (loader.isLoaded()) {
            DelayPolicy delayPolicy = MonitorManager.getInstance().getConfig().getReporter(requestId);
            handler.sendEmptyMessageDelayed(requestId, delayPolicy.nextDelay());
        }
    }

    /**
     * Ids that already have a pending message are skipped, so repeated calls do not queue
     * duplicate polls.
     */
    public void schedule(final int requestId) {
        if (handler.hasMessages(requestId)) {
            return;
        }
        final BaseListLoader loader = MonitorManager.getInstance().getProcessor(requestId);
        if (loader == null) {
            return;
        }
        if (!loader.isLoaded()) {
            DelayPolicy delayPolicy = MonitorManager.getInstance().getConfig().getReporter(requestId);
            handler.sendEmptyMessageDelayed(requestId, delayPolicy.nextDelay());
            // Marking the loader loaded stops later schedule calls from posting again and lets
            // refresh take over the rescheduling.
            loader.setLoaded(true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for unknown ids or missing callbacks means nothing is dispatched and no
        // follow-up poll is queued here.
        if (msg == null) {
            return false;
        }
        int requestId = msg.what;
        final BaseListLoader loader = MonitorManager.getInstance().getProcessor(requestId);
        if (loader == null) {
            return false;
        }
        final ListCallback callback  = MonitorManager.getInstance().getConfig().getFilter(requestId);
        if (callback == null) {
            return false;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                callback.onResult(loader.getData());
            }
        };
        Executor executor = MonitorManager.getInstance().getConfig().getExecutor(requestId);
        executor.execute(task);

        return true;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper(), this);
    }


}
