/*
 * Stand-in for the private push SDK's push controller (cn.jiguang.privates, not served by any registry).
 * handleEvent (network came back) logs in again when the app is registered but the link is down.
 */
package cn.jiguang.privates.push;

import android.content.Context;

import cn.jiguang.privates.push.api.JPushPrivatesApi;

public final class PushController {
    private static volatile PushController instance;

    public static PushController getInstance(Context context) {
        if (instance == null) {
            synchronized (PushController.class) {
                if (instance == null) instance = new PushController();
            }
        }
        return instance;
    }

    public void handleEvent(Context context) {
        if (!JPushGobal.isTcpConnected() && !JPushPrivatesApi.getRegistrationID(context).isEmpty()) {
            JPushPrivatesApi.init(context);
        }
    }
}
