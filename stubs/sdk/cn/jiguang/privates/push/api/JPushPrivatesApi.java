/*
 * Stand-in for the private push SDK's push API (cn.jiguang.privates, not served by any registry).
 * init logs in on the SDK worker: the first time it makes and keeps a registration id (no push server can
 * be reached, so the id is made here), then tells the app onRegister, reports login to the plug-ins
 * (ThirdPushDispatchAction: connected, third-party tokens re-sent, third-party push started).
 * Alias and tags are kept locally: each operation goes to the SDK's service (JCoreService, in the push
 * process), runs there and is answered through the app's receiver.
 */
package cn.jiguang.privates.push.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jiguang.privates.core.JCore;
import cn.jiguang.privates.core.service.JCoreService;
import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.cache.NotificationRecord;
import cn.jiguang.privates.push.helper.Logger;
import cn.jiguang.privates.push.helper.ThirdPushDispatchAction;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class JPushPrivatesApi {
    /** errorCode of an alias/tag result: not registered yet. */
    public static final int ERROR_NOT_REGISTERED = 1;
    /** errorCode of an alias/tag result: empty, too long or with characters outside [A-Za-z0-9_@.-]. */
    public static final int ERROR_INVALID = 2;
    private static final Pattern VALID = Pattern.compile("[A-Za-z0-9_@.\\-]{1,40}");
    private static final String SP = "cn.jiguang.privates.push.user";

    private JPushPrivatesApi() {
    }

    public static void init(Context context) {
        Context app = JPushGobal.getAppContext(context);
        JPushGobal.mApplicationContext = app;
        JCore.register("JPUSH", new ThirdPushDispatchAction());
        JCore.post(() -> {
            JPushGobal.setTcpConnected(false);
            if (!JCore.hostConfigured()) {
                Logger.ww("JPushPrivatesApi", "no push host configured, not logging in");
                JCore.event(app, -1, -1, "no host configured");
                return;
            }
            String rid = getRegistrationID(app);
            if (rid.isEmpty()) {
                byte[] bytes = new byte[8];
                new SecureRandom().nextBytes(bytes);
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) sb.append(String.format("%02x", b));
                rid = sb.toString();
                sp(app).edit().putString("registration_id", rid).commit();
            }
            JPushGobal.sendToUser(app, "register", new Intent().putExtra("registration_id", rid));
            JCore.event(app, 1, 0, "login succeed");
        });
    }

    public static void setFcmInvaild(Context context, boolean invalid) {
        JPushGobal.isFcmInvalid = invalid;
    }

    public static String getRegistrationID(Context context) {
        return sp(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JCoreService.start(context, operation("alias", sequence).putExtra("alias", alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        JCoreService.start(context, operation("deleteAlias", sequence));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JCoreService.start(context, operation("tags", sequence).putStringArrayListExtra("tags", new ArrayList<>(tags)));
    }

    /** An alias/tag operation, run in the push process once JCoreService got it. */
    public static void runOperation(Context context, Intent op) {
        int sequence = op.getIntExtra("sequence", 0);
        String alias = op.getStringExtra("alias");
        List<String> tags = op.getStringArrayListExtra("tags");
        JCore.post(() -> {
            switch (String.valueOf(op.getStringExtra("op"))) {
                case "alias": {
                    int code = check(context, alias);
                    if (code == 0) sp(context).edit().putString("alias", alias).commit();
                    sendResult(context, "alias", sequence, code, alias);
                    break;
                }
                case "deleteAlias": {
                    int code = check(context, "x");
                    if (code == 0) sp(context).edit().remove("alias").commit();
                    sendResult(context, "alias", sequence, code, null);
                    break;
                }
                case "tags": {
                    int code = check(context, "x");
                    for (String tag : tags) if (code == 0) code = check(context, tag);
                    if (code == 0) sp(context).edit().putStringSet("tags", new HashSet<>(tags)).commit();
                    sendResult(context, "tags", sequence, code, null);
                    break;
                }
                default:
            }
        });
    }

    private static Intent operation(String op, int sequence) {
        return new Intent().putExtra("op", op).putExtra("sequence", sequence);
    }

    /** The report server cannot be reached: the open is kept in the local notification record. */
    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
        NotificationRecord.markOpened(context, msgId);
        Logger.d("JPushPrivatesApi", "notification opened, msgId:" + msgId + ",platform:" + platform);
    }

    private static int check(Context context, String value) {
        if (getRegistrationID(context).isEmpty()) return ERROR_NOT_REGISTERED;
        return value != null && VALID.matcher(value).matches() ? 0 : ERROR_INVALID;
    }

    private static void sendResult(Context context, String op, int sequence, int code, String alias) {
        JPushGobal.sendToUser(context, op, new Intent().putExtra("message", new JPushMessage(sequence, code, alias)));
    }

    private static SharedPreferences sp(Context context) {
        return JPushGobal.getAppContext(context).getSharedPreferences(SP, Context.MODE_PRIVATE);
    }
}
