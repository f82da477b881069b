/*
 * Stand-in for the private push SDK's message dispatcher (cn.jiguang.privates, not served by any
 * registry), called on the SDK worker by ThirdPushDispatchAction:
 *  - "msg": a frame from the link; command 3 carries a JMessageExtra JSON body (UTF-8);
 *  - "intent.plugin.platform.ON_MESSAGING": a third-party data message (bundle JMessageExtra, platform);
 *  - "third_push_upload_regid": a third-party token to upload (ThirdPushManager.uploadInService).
 * A JMessageExtra with n_content is a notification (shown here); without, a custom message (n_title/
 * title, message, n_extras/extras) handed to the app's onMessage.
 */
package cn.jiguang.privates.push.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.PushMessage;
import cn.jiguang.privates.push.ThirdPushManager;
import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.cache.NotificationRecord;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class MessageDispatcher {
    private static final MessageDispatcher instance = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void dispatch(Context context, String action, Object data) {
        try {
            if ("msg".equals(action)) {
                PushMessage message = (PushMessage) data;
                if (message.cmd != 3) {
                    Logger.d("MessageDispatcher", "ignored command " + message.cmd);
                    return;
                }
                ByteBuffer body = message.body.duplicate();
                byte[] bytes = new byte[body.remaining()];
                body.get(bytes);
                deliver(context, new String(bytes, StandardCharsets.UTF_8), (byte) 0);
            } else if ("intent.plugin.platform.ON_MESSAGING".equals(action)) {
                Bundle bundle = (Bundle) data;
                deliver(context, bundle.getString("JMessageExtra"), bundle.getByte("platform", (byte) 0));
            } else if ("third_push_upload_regid".equals(action)) {
                ThirdPushManager.getInstance().uploadInService(context, (Bundle) data);
            } else {
                Logger.d("MessageDispatcher", "no handler for " + action + ": " + data);
            }
        } catch (Exception e) {
            Logger.ww("MessageDispatcher", "dispatch " + action + " failed", e);
        }
    }

    private void deliver(Context context, String json, byte platform) throws Exception {
        JSONObject jo = new JSONObject(json);
        if (jo.has("n_content")) {
            NotificationRecord.show(context, NotificationRecord.parse(json, null, platform));
            return;
        }
        CustomMessage message = new CustomMessage();
        String id = jo.optString("_jmsgid_");
        message.messageId = TextUtils.isEmpty(id) ? jo.optString("msg_id") : id;
        message.title = jo.optString("n_title", jo.optString("title"));
        message.message = jo.optString("message");
        Object extras = jo.has("n_extras") ? jo.opt("n_extras") : jo.opt("extras");
        message.extra = extras == null ? null : extras.toString();
        message.platform = platform;
        JPushGobal.sendToUser(context, "message", new Intent().putExtra("message", message));
    }
}
