/*
 * Stand-in for the private push SDK's third-party token upload (cn.jiguang.privates, not served by any
 * registry). With the link up the token counts as sent: it is marked uploaded with the time, and the app
 * gets the token back (command 10000). With the link down it stays marked not uploaded, and the login
 * handler uploads it again.
 */
package cn.jiguang.privates.push;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.Logger;

public final class PushUploadManager {
    private static final PushUploadManager instance = new PushUploadManager();

    public static PushUploadManager getInstance() {
        return instance;
    }

    public void uploadRegId(Context context, Bundle bundle) {
        byte platform = bundle.getByte("platform", (byte) 0);
        String token = bundle.getString("token");
        if (!JPushGobal.isTcpConnected()) {
            Logger.w("PushUploadManager", "not connected, upload of platform " + platform + " token deferred");
            return;
        }
        Sp.set(context, Key.ThirdPush_RegUpload(platform).set(true),
                Key.ThirdPush_RegUpload_LastTime(platform).set(System.currentTimeMillis()));
        ThirdPushManager.callBackTokenToUser(context, platform, token);
    }
}
