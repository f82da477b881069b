/*
 * Stand-in for the private push SDK's internal broadcast receiver (cn.jiguang.privates, not served by any
 * registry). Needs a manifest entry. A tap on a notification the SDK showed comes here and is reported to
 * the app as opened; any other intent goes to the SDK's plug-ins (e.g. INIT_THIRD starts third-party push).
 */
package cn.jiguang.privates.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.privates.core.JCore;
import cn.jiguang.privates.push.api.NotificationMessage;
import cn.jiguang.privates.push.cache.NotificationRecord;

public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jiguang.privates.intent.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            NotificationRecord.opened(context, (NotificationMessage) intent.getSerializableExtra("message"));
        } else {
            JCore.handleMessage(context.getApplicationContext(), intent);
        }
    }
}
