/*
 * Stand-in for the private push SDK's notification record (cn.jiguang.privates, not served by any
 * registry). Turns a JMessageExtra JSON (msg_id/_jmsgid_, n_title, n_content, n_extras, rom_type) into a
 * NotificationMessage, shows it when the SDK itself must, keeps the ids of the last 50 arrived and opened
 * messages (a message that comes by two channels reaches the app once) and tells the app's receiver.
 */
package cn.jiguang.privates.push.cache;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jiguang.privates.core.service.PushReceiver;
import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.api.JThirdPlatFormInterface;
import cn.jiguang.privates.push.api.NotificationMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses a JMessageExtra JSON into a NotificationMessage, using an empty object when the text does
 * not parse, and passes arrivals and taps to the app through JPushGobal.sendToUser. Arrivals,
 * including messages shown by show, are deduplicated per msgId in a comma-joined preference list
 * that keeps only the newest 50 ids. When an id is already listed, nothing is sent or shown, while
 * an empty id always passes. opened sends without any check, and markOpened only records the id.
 */
public final class NotificationRecord {
    private static final String SP = "cn.jiguang.privates.push.notifications";
    private static final int KEEP = 50;

    private NotificationRecord() {
    }

    public static void handleThirdNotification(Context context, String content, String msgId, int notiId,
                                               byte platform, boolean clicked) {
        NotificationMessage message = parse(content, msgId, platform);
        message.notificationId = notiId;
        if (clicked) opened(context, message);
        else arrived(context, message);
    }

    public static NotificationMessage parse(String content, String msgId, int platform) {
        JSONObject jo;
        try {
            jo = new JSONObject(content);
        } catch (Exception e) {
            jo = new JSONObject();
        }
        NotificationMessage message = new NotificationMessage();
        String id = TextUtils.isEmpty(msgId) ? jo.optString("_jmsgid_") : msgId;
        message.msgId = TextUtils.isEmpty(id) ? jo.optString("msg_id") : id;
        message.notificationTitle = jo.optString("n_title");
        message.notificationContent = jo.optString("n_content");
        Object extras = jo.opt("n_extras");
        message.notificationExtras = extras == null ? null : extras.toString();
        message.platform = jo.optInt("rom_type", platform);
        return message;
    }

    /** Shows a message that came through the SDK's own link; a tap comes back through PushReceiver. */
    public static void show(Context context, NotificationMessage message) {
        Context app = JPushGobal.getAppContext(context);
        if (!remember(app, "arrived", message.msgId)) return;
        int id = JThirdPlatFormInterface.getNotificationID(message.msgId, (int) (System.currentTimeMillis() & 0xffffff));
        message.notificationId = id;
        String title = TextUtils.isEmpty(message.notificationTitle)
                ? app.getApplicationInfo().loadLabel(app.getPackageManager()).toString() : message.notificationTitle;
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        Notification.Builder builder = new Notification.Builder(app).setContentTitle(title)
                .setContentText(message.notificationContent).setSmallIcon(icon).setAutoCancel(true);
        JThirdPlatFormInterface.setNotificationChannel(app, builder, "", "", 0, -1, null);
        Intent click = new Intent(app, PushReceiver.class).setAction(PushReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra("message", message);
        builder.setContentIntent(PendingIntent.getBroadcast(app, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
        JPushGobal.sendToUser(app, "notify_arrived", new Intent().putExtra("message", message));
    }

    public static void opened(Context context, NotificationMessage message) {
        JPushGobal.sendToUser(context, "notify_opened", new Intent().putExtra("message", message));
    }

    public static void markOpened(Context context, String msgId) {
        remember(context, "opened", msgId);
    }

    private static void arrived(Context context, NotificationMessage message) {
        if (remember(context, "arrived", message.msgId)) {
            JPushGobal.sendToUser(context, "notify_arrived", new Intent().putExtra("message", message));
        }
    }

    /** Adds msgId to the list; false when it was there already. Messages without an id always pass. */
    private static synchronized boolean remember(Context context, String list, String msgId) {
        if (TextUtils.isEmpty(msgId)) return true;
        SharedPreferences sp = JPushGobal.getAppContext(context).getSharedPreferences(SP, Context.MODE_PRIVATE);
        String saved = sp.getString(list, "");
        List<String> ids = new ArrayList<>(saved.isEmpty() ? new ArrayList<>() : Arrays.asList(saved.split(",")));
        if (ids.contains(msgId)) return false;
        ids.add(msgId);
        while (ids.size() > KEEP) ids.remove(0);
        sp.edit().putString(list, TextUtils.join(",", ids)).commit();
        return true;
    }
}
