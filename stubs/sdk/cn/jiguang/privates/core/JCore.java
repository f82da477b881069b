/*
 * Stand-in for the private push SDK's core (cn.jiguang.privates, not served by any registry): the inner
 * part behind JCorePrivatesApi. One worker thread runs every SDK action in turn; the host settings given
 * by configHost are kept, and a connection counts as up once a host is configured (no push server can
 * be reached from here, so nothing is dialled). Dispatch actions registered per SDK name get the events,
 * actions and intents, as the SDK hands them to its plug-ins.
 */
package cn.jiguang.privates.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.privates.core.api.JDispatchAction;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JCore {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "JCore"));
    private static final Map<String, JDispatchAction> actions = new ConcurrentHashMap<>();

    public static volatile boolean debug;
    public static volatile boolean wakeEnable;
    public static volatile boolean beWakeEnable = true;
    public static volatile List<String> sisHosts;
    public static volatile List<String> sisIps;
    public static volatile int sisPort;
    public static volatile String defaultHost;
    public static volatile String defaultIp;
    public static volatile int defaultPort;
    public static volatile String reportUrl;

    private JCore() {
    }

    /** True when some host and a valid port are configured, so a connection could be made. */
    public static boolean hostConfigured() {
        boolean host = !TextUtils.isEmpty(defaultHost) || !TextUtils.isEmpty(defaultIp)
                || (sisHosts != null && !sisHosts.isEmpty()) || (sisIps != null && !sisIps.isEmpty());
        return host && defaultPort > 0 && defaultPort <= 65535;
    }

    public static void register(String sdkName, JDispatchAction action) {
        actions.put(sdkName, action);
    }

    /** Runs the task on the SDK's worker thread; a failure is logged and never reaches the caller. */
    public static void post(Runnable task) {
        worker.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                Log.w("JCore", "task failed", e);
            }
        });
    }

    public static void runAction(Context context, String sdkName, String action, Bundle extras) {
        post(() -> {
            JDispatchAction dispatchAction = actions.get(sdkName);
            if (dispatchAction != null) dispatchAction.onActionRun(context, sdkName, action, extras);
        });
    }

    public static void handleMessage(Context context, Object message) {
        post(() -> {
            for (Map.Entry<String, JDispatchAction> e : actions.entrySet()) {
                e.getValue().handleMessage(context, e.getKey(), message);
            }
        });
    }

    /** Tells every plug-in about a connection event (1 logged in, -1 disconnected). Worker thread only. */
    public static void event(Context context, int event, int code, String message) {
        for (Map.Entry<String, JDispatchAction> e : actions.entrySet()) {
            e.getValue().onEvent(context, e.getKey(), event, code, message);
        }
    }
}
