/*
 * Stand-in for the private push SDK's core service (cn.jiguang.privates, not served by any registry). The SDK's
 * manifest declares it in the push process (":pushcore"), so starting it starts that process, whose
 * Application sets up push (App.initPushProcess). The SDK hands it the work that runs in that process, each
 * piece in its start intent: a plug-in action (JCoreHelper.runActionWithService) or an alias/tag operation
 * (JPushPrivatesApi).
 */
package cn.jiguang.privates.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jiguang.privates.core.JCore;
import cn.jiguang.privates.push.api.JPushPrivatesApi;

public class JCoreService extends Service {

    /** Starts the service (and so the push process) with [work]. */
    public static void start(Context context, Intent work) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.startService(work.setClass(app, JCoreService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("action")) {
            JCore.runAction(getApplicationContext(), intent.getStringExtra("sdk"), intent.getStringExtra("action"),
                    intent.getBundleExtra("extras"));
        } else if (intent != null && intent.hasExtra("op")) {
            JPushPrivatesApi.runOperation(getApplicationContext(), intent);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
