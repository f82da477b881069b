/*
 * Stand-in for the private push SDK's third-party channel base class and helpers (cn.jiguang.privates,
 * not served by any registry). doAction hands a channel's action to ThirdPushManager; sendActionByJCore
 * runs it on the SDK worker through the plug-ins; the notification helpers set channel, priority and sound.
 */
package cn.jiguang.privates.push.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.core.JCore;
import cn.jiguang.privates.push.ThirdPushManager;

/**
 * Base class for third-party push channels: subclasses supply registration, token and platform
 * details, while resumePush and stopPush do nothing here. doAction forwards to ThirdPushManager,
 * and sendActionByJCore forwards to JCore.runAction under "JPUSH" with the application context.
 * The notification helpers clamp priority to -2..2 and turn a raw resource name into a sound URI.
 * On Android 8+, they create the channel only when it is missing, with push_default as the default
 * id.
 */
public abstract class JThirdPlatFormInterface {
    public static final String DEFAULT_CHANNEL_ID = "push_default";

    public abstract void init(Context context);

    public abstract boolean isSupport(Context context);

    public abstract void register(Context context);

    public abstract boolean isNeedClearToken(Context context);

    public abstract byte getRomType(Context context);

    public abstract void checkPluginServiceUpdate(Context context);

    public abstract String getAppId(Context context);

    public abstract String getAppkey(Context context);

    public abstract String getToken(Context context);

    public abstract boolean needSendToMainProcess();

    public void resumePush(Context context) {
    }

    public void stopPush(Context context) {
    }

    public static void doAction(Context context, String action, Bundle bundle) {
        ThirdPushManager.getInstance().doAction(context, action, bundle);
    }

    public static void sendActionByJCore(Context context, Bundle bundle, String action) {
        JCore.runAction(context.getApplicationContext(), "JPUSH", action, bundle);
    }

    /** Android 8+: the channel (created when missing; importance -1 = default); older: priority. */
    public static void setNotificationChannel(Context context, Notification.Builder builder, String channelId,
                                              String channelName, int priority, int importance, String sound) {
        Uri soundUri = soundUri(context, sound);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = TextUtils.isEmpty(channelId) ? DEFAULT_CHANNEL_ID : channelId;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(id) == null) {
                int level = importance >= 0 && importance <= 5 ? importance : NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(id,
                        TextUtils.isEmpty(channelName) ? "Notifications" : channelName, level);
                if (soundUri != null) channel.setSound(soundUri, null);
                nm.createNotificationChannel(channel);
            }
            builder.setChannelId(id);
        } else {
            builder.setPriority(Math.max(-2, Math.min(2, priority)));
            if (soundUri != null) builder.setSound(soundUri);
        }
    }

    public static void setNotification(Context context, Notification notification, String channelId,
                                       String channelName, int priority, int importance, String sound) {
        notification.priority = Math.max(-2, Math.min(2, priority));
        Uri soundUri = soundUri(context, sound);
        if (soundUri != null) notification.sound = soundUri;
    }

    /** A stable positive id per message id; defaultId when there is none. */
    public static int getNotificationID(String msgId, int defaultId) {
        return TextUtils.isEmpty(msgId) ? defaultId : msgId.hashCode() & 0x7fffffff;
    }

    private static Uri soundUri(Context context, String sound) {
        if (TextUtils.isEmpty(sound)) return null;
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound);
    }
}
