/*
 * Manages the vendor push channels: it loads each known platform manager class by name, keeps the
 * ones that report support, and forwards register, resume, stop and plugin-update calls to them.
 * Every public instance method calls loadThirdPlatforms first, and that load does its work only
 * once. Tokens arriving through doAction go to uploadToken, which hands them to a service action;
 * uploadInService then decides from stored per-platform state whether to resend. That state lives
 * in Sp, keyed by the platform byte: the token, an uploaded flag and the last upload time, which
 * getRegPlatformMask also reads.
 */
package cn.jiguang.privates.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.core.api.JCorePrivatesApi;
import cn.jiguang.privates.push.api.JThirdPlatFormInterface;
import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.NotificationRecord;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.JCoreHelper;
import cn.jiguang.privates.push.helper.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ThirdPushManager {
    private static final Object instanceLock = new Object();
    private static ThirdPushManager instance;
    /**
     * Becomes true only after the loading loop finishes, so a call with a null context leaves it
     * false and a later call tries again.
     */
    private boolean initialized;

    /**
     * Holds only the managers whose isSupport returned true; it is filled during the single load.
     */
    private List<JThirdPlatFormInterface> platforms = new ArrayList<JThirdPlatFormInterface>();
    /**
     * Maps each manager class name to its platform byte; as a HashMap it gives no fixed load
     * order.
     */
    private static Map<String, Byte> platformManagerClasses = new HashMap<String, Byte>();

    private ThirdPushManager() {

    }

    /**
     * Returns null for a null bundle; otherwise missing keys give noti_id 0 and platform -1.
     */
    private ThirdMessage parseMessage(Bundle bundle) {
        ThirdMessage msg = null;
        if (bundle != null) {
            msg = new ThirdMessage();
            msg.content = bundle.getString("data");
            msg.msgId = bundle.getString("msg_id");
            msg.notiId = bundle.getInt("noti_id", 0);
            msg.platform = bundle.getByte("platform", (byte) -1);
        }
        Logger.d("ThirdPushManager", "parse third messgae:" + msg);
        return msg;
    }

    static {
        platformManagerClasses.put("cn.jiguang.privates.push.fcm.FcmPushManager", (byte) 8);
        platformManagerClasses.put("cn.jiguang.privates.push.oppo.OppoPushManager", (byte) 4);
        platformManagerClasses.put("cn.jiguang.privates.push.vivo.VivoPushManager", (byte) 5);
        platformManagerClasses.put("cn.jiguang.privates.push.meizu.MeizuPushManager", (byte) 3);
        platformManagerClasses.put("cn.jiguang.privates.push.xiaomi.XiaomiPushManager", (byte) 1);
        platformManagerClasses.put("cn.jiguang.privates.push.huawei.HuaweiPushManager", (byte) 2);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ThirdPushManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ThirdPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * The uploaded flag is set to false together with the new token, so the token counts as not
     * uploaded until something sets the flag again.
     */
    private static void sendRegIdUpdate(Context context, byte platform, String token) {
        Logger.d("ThirdPushManager", "sendUpdateRegIDRequest, WhichPlatform:" + platform + ",regID:" + token);
        Sp.set(context, Key.ThirdPush_RegID(platform).set(token));
        Sp.set(context, Key.ThirdPush_RegUpload(platform).set(false));
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putByte("platform", platform);
        PushUploadManager.getInstance().uploadRegId(context, bundle);
    }

    /**
     * A non-empty token is sent with code 0 and put in the bundle; a null or empty token is sent
     * with code -1 and only the platform; any failure is logged, not thrown.
     */
    public static void callBackTokenToUser(Context context, int platform, String token) {
        try {
            Logger.dd("ThirdPushManager", "[callBackTokenToUser] platform:" + platform + ",token:" + token);
            Bundle bundle = new Bundle();
            bundle.putInt("platform", platform);
            if (!TextUtils.isEmpty(token)) {
                bundle.putString("token", token);
                JPushGobal.sendCmdMsgToUser(context, 10000, 0, "", bundle);
            } else {
                JPushGobal.sendCmdMsgToUser(context, 10000, -1, "", bundle);
            }
        } catch (Throwable e) {
            Logger.ww("ThirdPushManager", "callBackTokenToUser failed:" + e.getMessage());
        }
    }

    /**
     * Platforms are checked in the order 2, 3, 4, 5, 1, 8, and only those with a stored token
     * count. The first such platform seeds the mask with its own code; platform 8 always adds 8,
     * plus 0x20 if uploaded, while any other platform adds 0x80 if not uploaded. Example: Huawei
     * (2) not uploaded gives 2 | 0x80 = 0x82; Huawei uploaded plus FCM uploaded gives 2 | 8 | 0x20
     * = 0x2A.
     */
    public static byte getRegPlatformMask(Context context) {
        byte mask = 0;
        Iterator<Byte> iterator = Arrays.asList((byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 1, (byte) 8).iterator();
        while (iterator.hasNext()) {
            byte platform = iterator.next();
            if (!TextUtils.isEmpty(Sp.get(context, Key.ThirdPush_RegID(platform)))) {
                boolean isRegUploaded = Sp.get(context, Key.ThirdPush_RegUpload(platform));
                if (mask == 0) {
                    mask = platform;
                }
                if (platform == 8) {
                    mask |= 8;
                    if (isRegUploaded) {
                        mask |= 0x20;
                    }
                } else if (!isRegUploaded) {
                    mask |= 0x80;
                }
            }
        }
        return mask;
    }

    /**
     * Synchronized so two first callers cannot both fill the platforms list.
     */
    private synchronized void loadThirdPlatforms(Context context) {
        if (initialized) {
            return;
        }
        if (context == null) {
            return;
        }
        for (Map.Entry<String, Byte> platformManagerEntry : platformManagerClasses.entrySet()) {
            try {
                Class<?> clazz = context.getClassLoader().loadClass(platformManagerEntry.getKey());
                if (clazz != null) {
                    // newInstance needs an accessible no-argument constructor, or it throws into
                    // the catch below.
                    Object object = clazz.newInstance();
                    // init runs before isSupport, so a manager can prepare itself before
                    // answering.
                    if (object != null && object instanceof JThirdPlatFormInterface) {
                        ((JThirdPlatFormInterface) object).init(context);
                        if (((JThirdPlatFormInterface) object).isSupport(context)) {
                            platforms.add((JThirdPlatFormInterface) object);
                        } else {
                            // An unsupported platform has its token, uploaded flag and last upload
                            // time cleared, so a stale token no longer feeds the mask or the
                            // upload checks.
                            byte platform = platformManagerEntry.getValue();
                            Sp.set(context, Key.ThirdPush_RegID(platform).set(""));
                            Sp.set(context, Key.ThirdPush_RegUpload(platform).set(false));
                            Sp.set(context, Key.ThirdPush_RegUpload_LastTime(platform).set(0L));
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure, including a class missing from the class path, clears the same
                // three stored values.
                byte platform = platformManagerEntry.getValue();
                Sp.set(context, Key.ThirdPush_RegID(platform).set(""));
                Sp.set(context, Key.ThirdPush_RegUpload(platform).set(false));
                Sp.set(context, Key.ThirdPush_RegUpload_LastTime(platform).set(0L));
                // Only in debug mode, and only for a RuntimeException whose message contains
                // "Please check", is the error rethrown. That ends the loop with initialized still
                // false.
                if (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().contains("Please check") && JCorePrivatesApi.getDebugMode()) {
                    throw new RuntimeException(e);
                } else {
                    Logger.w("ThirdPushManager", "loadThirdPush error:" + e.getMessage());
                }
            }
        }
        initialized = true;
    }

    /**
     * A failing platform is logged and skipped, so the others still register.
     */
    public final void register(Context context) {
        this.loadThirdPlatforms(context);
        for (JThirdPlatFormInterface platform : platforms) {
            try {
                platform.register(context);
            } catch (Throwable e) {
                Logger.ww("ThirdPushManager", "Third push register failed#", e);
            }
        }
    }

    /**
     * Falls back to the application context. The token, platform and diy flag are then passed as a
     * bundle to the "third_push_upload_regid" action via JCoreHelper.
     */
    public final void uploadToken(Context context, byte platform, String regId, boolean isDiy) {
        if (context == null) {
            context = JPushGobal.mApplicationContext;
        }
        if (context == null) {
            Logger.e("ThirdPushManager", "context was null");
            return;
        }

        Logger.ii("ThirdPushManager", "upload token:" + regId);
        loadThirdPlatforms(context);
        Bundle bundle = new Bundle();
        bundle.putString("token", regId);
        bundle.putByte("platform", platform);
        bundle.putBoolean("diy", isDiy);
        JCoreHelper.runActionWithService(context, "JPUSH", "third_push_upload_regid", bundle);

    }

    /**
     * Reads the bundle written by uploadToken; a missing platform reads as 0.
     */
    public final void uploadInService(Context context, Bundle bundle) {
        if (context == null) {
            context = JPushGobal.mApplicationContext;
        }
        if (context == null) {
            Logger.e("ThirdPushManager", "context was null");
            return;
        }
        if (bundle == null) {
            Logger.ww("ThirdPushManager", "bundle is null");
            return;
        }

        byte platform = bundle.getByte("platform", (byte) 0);
        String regId = bundle.getString("token");
        boolean isDiy = bundle.getBoolean("diy");
        Logger.ii("ThirdPushManager", "uploadInService regid:" + regId + ",romtype:" + platform + ",isDiyThird:" + isDiy);

        // A diy token is stored and sent at once without the throttle checks. It can be sent again
        // below if a loaded manager reports the same platform.
        if (isDiy) {
            sendRegIdUpdate(context, platform, regId);
        }

        loadThirdPlatforms(context);
        for (JThirdPlatFormInterface platformManager : platforms) {
            if (platformManager.getRomType(context) == platform) {
                boolean needUpload = false;
                // Clearing stored state here sets the last time to 0, which forces the upload
                // decision below to send.
                if (platformManager != null && platformManager.isNeedClearToken(context)) {
                    byte romType = platformManager.getRomType(context);
                    Sp.set(context, Key.ThirdPush_RegID(romType).set(""));
                    Sp.set(context, Key.ThirdPush_RegUpload(romType).set(false));
                    Sp.set(context, Key.ThirdPush_RegUpload_LastTime(romType).set(0L));
                }
                long lastTime = Sp.get(context, Key.ThirdPush_RegUpload_LastTime(platform));
                long thisTime = System.currentTimeMillis();

                // 上次上报时间为0 || 上次上报失败 || regId改变 || 上次上报时间距离现在已经过了12小时
                if (lastTime == 0) {
                    needUpload = true;
                    Logger.ii("ThirdPushManager", "need upload -- lastTime:" + lastTime);
                } else if (thisTime - lastTime > 43200000L) {
                    needUpload = true;
                    Logger.ii("ThirdPushManager", "need upload -- last upload time > 12 hour lastTime:" + lastTime);
                } else {
                    // 判断上次上报是否成功，未上报成功则继续上报
                    boolean isRegUploaded = Sp.get(context, Key.ThirdPush_RegUpload(platform));
                    if (!isRegUploaded) {
                        needUpload = true;
                        Logger.ii("ThirdPushManager", "need upload -- last upload failed or never upload success");
                    } else {
                        // Reached only with a recent successful upload, so an unchanged token is
                        // the one case that sends nothing.
                        String preId = Sp.get(context, Key.ThirdPush_RegID(platform));
                        if (TextUtils.equals(preId, regId)) {
                            Logger.ii("ThirdPushManager", "need not upload regId");
                        } else {
                            needUpload = true;
                            Logger.ii("ThirdPushManager", "need upload -- regId changed");
                        }
                    }
                }
                if (needUpload) {
                    sendRegIdUpdate(context, platform, regId);
                }
            }
        }

    }

    /**
     * Null or empty actions and unknown actions are ignored.
     */
    public final void doAction(Context context, String action, Bundle bundle) {
        Logger.dd("ThirdPushManager", "doAction,action:" + action + ",bundle:" + bundle);
        if (!TextUtils.isEmpty(action)) {
            // Arrived and clicked differ only in the last argument passed to
            // handleThirdNotification, false versus true.
            if (action.equals("action_notification_arrived")) {
                ThirdMessage msg = parseMessage(bundle);
                if (msg != null) {
                    NotificationRecord.handleThirdNotification(context, msg.content, msg.msgId, msg.notiId, msg.platform, false);
                }
            } else if (action.equals("action_notification_clicked")) {
                ThirdMessage msg = parseMessage(bundle);
                if (msg != null) {
                    NotificationRecord.handleThirdNotification(context, msg.content, msg.msgId, msg.notiId, msg.platform, true);
                }
            } else if (action.equals("action_notification_show")) {
                // shown notifications need no handling here
            } else if (action.equals("action_register_token")) {
                if (bundle != null) {
                    String regId = bundle.getString("token");
                    // A missing platform defaults to -1 and a missing diy flag to false.
                    byte platform = bundle.getByte("platform", (byte) -1);
                    boolean isDiy = bundle.getBoolean("diy", false);
                    uploadToken(context, platform, regId, isDiy);
                }
            }
        }

    }

    /**
     * Unlike register, an exception from one platform here stops the loop for the remaining
     * platforms.
     */
    public final void resume(Context context) {
        loadThirdPlatforms(context);
        for (JThirdPlatFormInterface platformManager : platforms) {
            platformManager.resumePush(context);
        }

    }

    /**
     * As in resume, each supported platform is stopped in list order with no per-platform catch.
     */
    public final void stop(Context context) {
        loadThirdPlatforms(context);
        for (JThirdPlatFormInterface platformManager : platforms) {
            platformManager.stopPush(context);
        }

    }

    /**
     * Asks each supported platform to check its plugin service for updates, again after making
     * sure the platforms are loaded.
     */
    public final void checkPluginUpdate(Context context) {
        loadThirdPlatforms(context);
        for (JThirdPlatFormInterface platformManager : platforms) {
            platformManager.checkPluginServiceUpdate(context);
        }
    }


    /**
     * Inner class holding the four fields parseMessage reads from a notification bundle.
     */
    final class ThirdMessage {
        String msgId;
        int notiId;
        String content;
        byte platform;

        ThirdMessage() {
        }

        @Override
        public final String toString() {
            // Used by the debug log in parseMessage to print the parsed fields.
            return "ThirdMessage{msgid='" + this.msgId + "', notiId=" + this.notiId + ", content='" + this.content + "', platform=" + this.platform + '}';
        }
    }



}
