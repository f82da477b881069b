/*
 * Receives Firebase Cloud Messaging callbacks and passes them into the push plugin layer. When a
 * message carries both a data payload and a notification part, the data is copied into a Bundle
 * and a notification id is derived from the message id inside its "JMessageExtra" JSON. A system
 * notification is then built, posted under that id, and its arrival is reported through
 * FcmHelper.handleMessage. Data-only messages are tagged with a platform byte and forwarded
 * through sendActionByJCore, and new tokens are forwarded as a register action. Messages without
 * data are only logged.
 */
package cn.jiguang.privates.push.fcm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.push.api.JThirdPlatFormInterface;
import cn.jiguang.privates.push.fcm.FcmHelper;
import cn.jiguang.privates.push.helper.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FcmMessageService extends FirebaseMessagingService {
    /**
     * Combines the FCM title, body and click action with optional sound, channel, priority and
     * alert settings from the bundle's "JMessageExtra" JSON. notificationId is also the
     * PendingIntent request code, so each notification keeps its own click intent.
     */
    private Notification buildNotification(Bundle bundle, RemoteMessage.Notification notification,
                                           int notificationId) {
        String title = notification.getTitle();
        String content = notification.getBody();
        String action = notification.getClickAction();

        Logger.dd("FcmMessageService", "收到通知 title:" + title
            + ",content:" + content + ",clickAction:" + action);
        // An empty or null title falls back to the app label.
        if (TextUtils.isEmpty(title)) {
            title = FcmHelper.getAppLabel(this);
        }

        //前台通知设置的通知小图标
        int fcmSmallIcon = 0;

        //从 manifest 的 meta-data 读取 fcm sdk 的通知小图标
        try {
            // Any failure while reading the meta-data is logged and leaves the icon at 0, which is
            // also what Bundle.getInt returns when the key is absent.
            ApplicationInfo ai = getPackageManager().
                getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                fcmSmallIcon = ai.metaData.getInt
                ("com.google.firebase.messaging.default_notification_icon");
            }
        } catch (Throwable re) {
            Logger.ww("FcmMessageService", "get fcm icon res error" + re);
        }

        //未配置则使用默认小图标
        if (fcmSmallIcon == 0) {
            Logger.vv("FcmMessageService", "did not config fcm icon meta");
            // The app icon is used only when it is nonzero; otherwise the small icon stays 0.
            if (FcmHelper.getAppIcon(this) != 0) {
                fcmSmallIcon = FcmHelper.getAppIcon(this);
            }
        }

        JSONObject jo = null;
        String soundName = null;
        String channelId = "";
        int priority = 0;
        int importance = -1;
        //通知内容
        String jMsgExtra = bundle.getString("JMessageExtra");

        // If the extra JSON is missing or cannot be parsed, the exception is swallowed and the
        // defaults stay: no sound, empty channel, priority 0 and importance -1.
        try {
            jo = new JSONObject(jMsgExtra);
            soundName = jo.optString("n_sound");
            //O以上特有参数
            channelId = jo.optString("n_channel_id", "");
            priority = jo.optInt("n_priority");
            importance = jo.optInt("n_alert_type", -1);
        } catch (Throwable re) {
        }

        Notification rtn = null;

        // Before Honeycomb the legacy Notification constructor is used with setNotification
        // instead of a builder, and it receives the same channel, priority, importance and sound
        // values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title).setContentText(content).setTicker(content)
                .setSmallIcon(fcmSmallIcon);
            JThirdPlatFormInterface.setNotificationChannel(this, builder, channelId, ""
                    , priority, importance, soundName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rtn = builder.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                rtn = builder.getNotification();
            }
        } else {
            rtn = new Notification(fcmSmallIcon, content, System.currentTimeMillis());
            JThirdPlatFormInterface
                    .setNotification(this, rtn, channelId, "", priority, importance, soundName);
        }

        Intent notIntent = null;

        // With a click action, the intent fires that action, restricted to this package. Otherwise
        // it opens the app's launch activity, or an empty Intent if that cannot be resolved. In
        // every case the whole data bundle is attached as extras.
        if (!TextUtils.isEmpty(action)) {
            notIntent = new Intent(action);
            notIntent.setPackage(getPackageName());
            notIntent.putExtras(bundle);
        } else {
            try {
                notIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            } catch (Throwable te) {
            }
            if (notIntent == null) {
                notIntent = new Intent();
            }
            notIntent.putExtras(bundle);
        }

        notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code. FLAG_IMMUTABLE is added from API 23 on.
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            piFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
            notIntent, piFlags);
        // Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL applies the
        // default sound, vibration and lights.
        rtn.contentIntent = pendingIntent;
        rtn.flags |= Notification.FLAG_AUTO_CANCEL;
        rtn.flags = rtn.flags | Notification.FLAG_SHOW_LIGHTS;
        rtn.defaults = Notification.DEFAULT_ALL;
        return rtn;
    }

    @Override
    public void onDeletedMessages() {
        Logger.dd("FcmMessageService", "onDeletedMessages is called");
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.dd("FcmMessageService", "onMessageReceived is called:" + remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        //接受到的具体内容
        Map<String, String> data = remoteMessage.getData();
        // Each data entry becomes a String extra, so the JSON under "JMessageExtra" reaches both
        // branches unchanged.
        if (data != null && !data.isEmpty()) {
            Bundle bundle = new Bundle();
            Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> en = it.next();
                bundle.putString(en.getKey(), en.getValue());
            }

            if (notification != null) {
                // Any failure here skips the remaining steps and is only logged. This includes a
                // missing or invalid "JMessageExtra", or an exception after the notification was
                // already posted, in which case the arrival is not reported.
                try {
                    String jMsgExtra = bundle.getString("JMessageExtra");
                    JSONObject extraJson = new JSONObject(jMsgExtra);
                    // "_jmsgid_" is preferred, and "msg_id" is read only when it is empty.
                    String jMsgId = extraJson.optString("_jmsgid_");
                    if (TextUtils.isEmpty(jMsgId)) {
                        jMsgId = extraJson.optString("msg_id");
                    }
                    int notificationId = JThirdPlatFormInterface.getNotificationID(jMsgId, 0);
                    Notification rtn = buildNotification(bundle, notification,
                            notificationId);
                    final NotificationManager nm =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Posting under the same id as the PendingIntent means a later message that
                    // maps to the same id replaces this notification.
                    nm.notify(notificationId, rtn);
                    FcmHelper.handleMessage(this, jMsgExtra, "", notificationId,
                        "action_notification_arrived");
                } catch (Throwable te) {
                    Logger.ww("FcmMessageService", "#unexcepted - action handleNotification error:"
                        + te);
                }
            } else {
                // Data-only messages are not displayed here; they are tagged and handed on as a
                // messaging action.
                bundle.putByte("platform", (byte) 8);
                JThirdPlatFormInterface.sendActionByJCore(this, bundle,
                    "intent.plugin.platform.ON_MESSAGING");
            }
        } else {
            Logger.ww("FcmMessageService", "data is null");
        }
    }

    @Override
    public void onMessageSent(String s) {
        Logger.dd("FcmMessageService", "onMessageSent is called " + s);
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(String token) {
        // Each refreshed token is forwarded with the same platform byte used for data-only
        // messages.
        Logger.ii("FcmMessageService", "onNewToken:" + token);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putByte("platform", (byte) 8);
        JThirdPlatFormInterface.doAction(this, "action_register_token", bundle);
    }

    @Override
    public void onSendError(String s, Exception e) {
        Logger.dd("FcmMessageService", "onSendError is called:" + e);
        super.onSendError(s, e);
    }
}
