/*
 * Connects FCM to the JThirdPlatFormInterface contract by forwarding each call to the static
 * FcmHelper methods, so all state lives in FcmHelper.
 */
package cn.jiguang.privates.push.fcm;

import android.content.Context;

import cn.jiguang.privates.push.api.JThirdPlatFormInterface;

public class FcmPushManager extends JThirdPlatFormInterface {
    @Override
    public boolean isSupport(Context context) {
        return FcmHelper.isSupported(context);
    }

    @Override
    public boolean needSendToMainProcess() {
        return true;
    }

    @Override
    public void init(Context context) {
        FcmHelper.initialize(context);
    }

    @Override
    public void register(Context context) {
        FcmHelper.register(context);
    }

    @Override
    public boolean isNeedClearToken(Context context) {
        return FcmHelper.needClearToken(context);
    }

    @Override
    public byte getRomType(Context context) {
        return FcmHelper.getRomType();
    }

    @Override
    public void checkPluginServiceUpdate(Context context) {

    }

    @Override
    public String getAppId(Context pContext) {
        // Returns the meta-data key name itself, not a value read from the manifest; getAppkey
        // does the same.
        return FcmHelper.appIdMetaKey;
    }

    @Override
    public String getAppkey(Context context) {
        return FcmHelper.appKeyMetaKey;
    }

    @Override
    public String getToken(Context context) {
        return FcmHelper.getFcmToken();
    }

}
