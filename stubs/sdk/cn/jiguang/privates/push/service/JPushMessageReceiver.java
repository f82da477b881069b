/*
 * Stand-in for the private push SDK's app-side receiver base class (cn.jiguang.privates, not served by any
 * registry). The app declares its subclass in the manifest with an intent filter for ACTION; the SDK
 * (JPushGobal.sendToUser) sends every callback as such a broadcast, with "op" naming the callback.
 */
package cn.jiguang.privates.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.privates.push.api.CmdMessage;
import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.api.JPushMessage;
import cn.jiguang.privates.push.api.NotificationMessage;

/**
 * onReceive drops any intent whose action is not ACTION or that has no op. It casts the message
 * extra according to op and calls the matching callback, building a CmdMessage from separate
 * extras for command. Unknown ops are ignored, and the dismiss, multi-action, check-tag and
 * mobile-number callbacks are not called from here. Each callback does nothing until overridden.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jiguang.privates.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction()) || intent.getStringExtra("op") == null) return;
        Object message = intent.getSerializableExtra("message");
        switch (intent.getStringExtra("op")) {
            case "register":
                onRegister(context, intent.getStringExtra("registration_id"));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra("connected", false));
                break;
            case "message":
                onMessage(context, (CustomMessage) message);
                break;
            case "notify_arrived":
                onNotifyMessageArrived(context, (NotificationMessage) message);
                break;
            case "notify_opened":
                onNotifyMessageOpened(context, (NotificationMessage) message);
                break;
            case "alias":
                onAliasOperatorResult(context, (JPushMessage) message);
                break;
            case "tags":
                onTagOperatorResult(context, (JPushMessage) message);
                break;
            case "command":
                onCommandResult(context, new CmdMessage(intent.getIntExtra("cmd", 0), intent.getIntExtra("code", 0),
                        intent.getStringExtra("msg"), intent.getBundleExtra("extra")));
                break;
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }
}
