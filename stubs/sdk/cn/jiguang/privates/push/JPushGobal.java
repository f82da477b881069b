/*
 * Stand-in for the private push SDK's global push state (cn.jiguang.privates, not served by any registry).
 * Holds the application context and the link state, and delivers every callback to the app's
 * JPushMessageReceiver (declared in the manifest with action JPushMessageReceiver.ACTION) as a broadcast
 * limited to the app's own package.
 */
package cn.jiguang.privates.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.privates.push.service.JPushMessageReceiver;

public final class JPushGobal {
    public static volatile Context mApplicationContext;
    public static volatile boolean isFcmInvalid;
    private static volatile boolean tcpConnected;

    private JPushGobal() {
    }

    public static Context getAppContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        return app != null ? app : (context != null ? context : mApplicationContext);
    }

    public static void sendCmdMsgToUser(Context context, int cmd, int code, String message) {
        sendCmdMsgToUser(context, cmd, code, message, null);
    }

    public static void sendCmdMsgToUser(Context context, int cmd, int code, String message, Bundle extra) {
        Intent data = new Intent().putExtra("cmd", cmd).putExtra("code", code).putExtra("msg", message);
        if (extra != null) data.putExtra("extra", extra);
        sendToUser(context, "command", data);
    }

    /** Records the link state; the app hears onConnected only when it changes. */
    public static void setTcpConnected(boolean connected) {
        if (tcpConnected == connected) return;
        tcpConnected = connected;
        sendToUser(mApplicationContext, "connected", new Intent().putExtra("connected", connected));
    }

    public static boolean isTcpConnected() {
        return tcpConnected;
    }

    public static void sendToUser(Context context, String op, Intent data) {
        Context app = getAppContext(context);
        if (app == null) return;
        data.setAction(JPushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("op", op);
        app.sendBroadcast(data);
    }
}
