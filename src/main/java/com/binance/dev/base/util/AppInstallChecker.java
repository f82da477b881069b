/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo, with
 * fixed package names for three apps.
 */
package com.binance.dev.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInstallChecker {
    /**
     * 判断是否安装目标应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // Flags 0 requests no extra data. A missing package throws NameNotFoundException,
            // which leaves applicationInfo null and the result false.
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception is also printed, and the package is reported as not installed.
            e.printStackTrace();
        }
        return applicationInfo != null;
    }

    /**
     * 判断是否安装了Instagram
     */
    public static boolean isInstagramInstalled(Context context) {
        return isAppInstalled(context, "com.instagram.android");
    }

    /**
     * 判断是否安装了Telegram
     */
    public static boolean isTelegramInstalled(Context context) {
        return isAppInstalled(context, "org.telegram.messenger");
    }

    /**
     * 判断是否安装了Twitter
     */
    public static boolean isTwitterInstalled(Context context) {
        return isAppInstalled(context, "com.twitter.android");
    }
}
