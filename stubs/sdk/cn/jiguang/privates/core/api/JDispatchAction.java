/*
 * Stand-in for the private push SDK's plug-in base class (cn.jiguang.privates, not served by any registry):
 * the core (JCore) hands each registered plug-in its events, actions, intents and messages.
 */
package cn.jiguang.privates.core.api;

import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;

public abstract class JDispatchAction {
    /** Value a plug-in adds to the login request for key; none by default. */
    public Object beforLogin(Context context, String sdkName, int version, String key) {
        return null;
    }

    public abstract void dispatchMessage(Context context, String sdkName, int command, int version, long rid,
                                         long requestId, ByteBuffer message);

    public abstract void dispatchTimeOutMessage(Context context, String sdkName, long rid, int cmd);

    public abstract short getLogPriority(String sdkName);

    public abstract short getLoginFlag(String sdkName);

    public abstract short getRegFlag(String sdkName);

    public abstract short getRegPriority(String sdkName);

    public abstract String getReportVersionKey(String sdkName);

    public abstract String getSdkVersion(String sdkName);

    public abstract short getUserCtrlProperty(String sdkName);

    public abstract void handleMessage(Context context, String sdkName, Object message);

    public abstract boolean isSupportedCMD(String sdkName, int command);

    public abstract void onActionRun(Context context, String sdkName, String action, Bundle extras);

    public abstract void onEvent(Context context, String sdkName, int event, int code, String message);
}
