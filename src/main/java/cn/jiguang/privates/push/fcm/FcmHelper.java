/*
 * Decides whether Firebase Cloud Messaging can be used in this app, and passes incoming FCM
 * messages on to the push SDK. initialize runs a chain of checks under the class lock (OS level,
 * the system Google Play services package, the Firebase classes, the declared message service) and
 * completes at most once, keeping the outcome in supported. isSupported and register call it
 * before using that result. needClearToken compares the current app key with the one saved in
 * preferences, and handleMessage packs a message into a Bundle for
 * JThirdPlatFormInterface.doAction.
 */
package cn.jiguang.privates.push.fcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.api.JThirdPlatFormInterface;
import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.JCoreHelper;
import cn.jiguang.privates.push.helper.Logger;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FcmHelper {

    /**
     * Lower-cased platform name, used only in the support log line.
     */
    private static String platformName = "FCM".toLowerCase();
    /**
     * Holds the result of the checks in initialize; it stays false until they have completed.
     */
    private static boolean supported = false;
    private static boolean initialized = false;

    public static String appKeyMetaKey = "fcm_appkey";
    public static String appIdMetaKey = "fcm_appid";
    /**
     * An empty label and a negative icon mean the app info is not loaded yet; getAppLabel and
     * getAppIcon load it on demand.
     */
    private static String appLabel = "";
    private static int appIcon = -1;

    public static boolean isSupported(Context context) {
        initialize(context);
        // JPushGobal.isFcmInvalid can turn FCM off even after every check passed.
        return supported && !JPushGobal.isFcmInvalid;
    }

    public synchronized static void initialize(Context context) {
        if (initialized) {
            return;
        }
        // A null context leaves initialized false, so the next call that has a context runs the
        // checks.
        if (context == null) {
            Logger.d("FcmPushHelper", "context is null");
            return;
        }
        boolean isSupport = true;
        // The do-while(false) block lets the first failing check break out; the checks run in
        // order, and later ones are skipped once one fails.
        do {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                isSupport = false;
                Logger.ww("FcmPushHelper", "os version is lower 16, will not use fcm push");
                break;
            }
            if (!isGoogleServicesValid(context)) {
                isSupport = false;
                Logger.dd("FcmPushHelper", "fcm is not install, will not use fcm push");
                break;
            }
            if (!isFcmSdkImported()) {
                isSupport = false;
                Logger.dd("FcmPushHelper", "fcm push sdk is not import, will not use fcm push");
                break;
            }
            if (!isFcmServiceRegistered(context)) {
                isSupport = false;
                Logger.dd("FcmPushHelper", "fcm push service is not register, will not use fcm push");
                break;
            }
        } while (false);
        supported = isSupport;
        Logger.d("FcmPushHelper", (supported ? "support " : "not support ") + platformName);
        initialized = true;
    }

    public static void register(Context context) {
        Logger.d("FcmPushHelper", "register");
        initialize(context);
        // FirebaseApp.initializeApp runs whether or not the checks passed; auto-init is enabled
        // only when they did.
        FirebaseApp.initializeApp(context);
        if (supported) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    public static byte getRomType() {
        // The same platform byte that handleMessage puts in its Bundle.
        return 8;
    }

    public static String getFcmToken() {

        return "";
    }

    // 判断是否需要清除token
    public static boolean needClearToken(Context context) {
        // Example: if the preferences hold one app key and JCoreHelper now reports another, the
        // new key is saved and true is returned; the next call finds the two equal and returns
        // false.
        String oldKey = Sp.get(context, Key.FCM_ClearFlag());
        String currentKey = JCoreHelper.getAppKey(context);
        if (!TextUtils.equals(currentKey, oldKey)) {
            // 清除token
            Sp.set(context, Key.FCM_ClearFlag().set(currentKey));
            return true;
        }
        return false;
    }

    public static String getAppLabel(Context context) {
        // The check is for an empty label, so an app whose label really is empty is looked up
        // again on every call.
        if (TextUtils.isEmpty(appLabel)) {
            loadAppInfo(context);
        }
        return appLabel;
    }

    public static int getAppIcon(Context context) {
        if (appIcon < 0) {
            loadAppInfo(context);
        }
        return appIcon;
    }

    private static boolean isGoogleServicesValid(Context context) {
        try {
            // Play services must be installed as a system app; if the package is missing, the
            // lookup throws, and the catch below returns false.
            ApplicationInfo pinfo = context.getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            if ((pinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Logger.ww("FcmPushHelper", "google play services is not system app");
                return false;
            }

            Bundle appMetaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
            // The minimum Play services version comes from this app's manifest meta-data; a
            // missing entry returns false, and missing meta-data altogether throws and is caught.
            Object versionCodeObj = appMetaData.get("com.google.android.gms.version");
            if (versionCodeObj == null) {
                return false;
            }
            int versionCode = (Integer) versionCodeObj;

            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            // Example: if the manifest requires 200 and the installed package reports 150, FCM is
            // reported unsupported.
            if (info.versionCode < versionCode) {
                Logger.ww("FcmPushHelper",
                        "google play services is out of date , please update");
                return false;
            }
            return true;
        } catch (Throwable e) {
            Logger.ww("FcmPushHelper",
                    "please check: com.google.android.gms, get google play service error:" + e.getMessage());
            return false;
        }
    }

    private static boolean isFcmServiceRegistered(Context context) {
        try {
            // Looks up the FCM message service in this app's own manifest; an undeclared component
            // throws and yields false.
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(),
                    "cn.jiguang.privates.push.fcm.service.FcmMessageService"),
                    PackageManager.GET_META_DATA);
            if (info != null) {
                return true;
            }
        } catch (Throwable e) {
            Logger.ww("FcmPushHelper",
                    "please check: cn.jiguang.privates.push.fcm.service.FcmMessageService, get fcm push service error:" + e
                            .getMessage());
        }
        return false;
    }

    private static void loadAppInfo(Context context) {
        try {
            // If this fails, the fields keep their not-loaded markers, so the next getter call
            // tries again.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            appIcon = appInfo.icon;
            appLabel = context.getPackageManager()
                    .getApplicationLabel(appInfo).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 处理消息
    public static void handleMessage(final Context context, final String content, final String msgId, final int notiId,
                                     final String action) {
        try {
            Logger.d("FcmPushHelper", "FCMPushMessage,content:" + content + ",msgid:" + msgId + ",notiId:" + notiId + ",ation:" + action);
            // A message without an action is only logged, not dispatched.
            if (!TextUtils.isEmpty(action)) {
                Bundle bundle = new Bundle();
                bundle.putString("data", content);
                bundle.putString("msg_id", msgId);
                bundle.putInt("noti_id", notiId);
                bundle.putByte("platform", (byte) 8);
                JThirdPlatFormInterface.doAction(context, action, bundle);

            }
        } catch (Throwable e) {
            Logger.w("FcmPushHelper", "doFCMPushMessage error:" + e.getMessage());
        }
    }

    private static boolean isFcmSdkImported() {
        try {
            // Class.forName either returns a class or throws, so this method returns true or
            // throws.
            Class clazz = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            return clazz != null;
        } catch (Throwable e) {
            Logger.ee("FcmPushHelper",
                    "please check: com.google.firebase.iid.FirebaseInstanceId");
            // This exception is not caught in initialize, so it leaves initialize before
            // initialized is set, and the checks run again on the next call.
            throw new RuntimeException("Please check com.google.firebase.iid.FirebaseInstanceId", e);
        }
    }

}
