/*
 * Stand-in for the private push SDK's core helper (cn.jiguang.privates, not served by any registry).
 * runActionWithService hands the action to the SDK's service (JCoreService, in the push process), which runs
 * it on the SDK worker through the plug-in registered for sdkName;
 * getAppKey reads the application's meta-data JPUSH_APP_KEY ("" when absent).
 */
package cn.jiguang.privates.push.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jiguang.privates.core.service.JCoreService;

public final class JCoreHelper {
    private JCoreHelper() {
    }

    public static void runActionWithService(Context context, String sdkName, String action, Bundle bundle) {
        JCoreService.start(context, new Intent().putExtra("sdk", sdkName).putExtra("action", action).putExtra("extras", bundle));
    }

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData == null ? null : info.metaData.getString("JPUSH_APP_KEY");
            return key == null ? "" : key;
        } catch (Exception e) {
            return "";
        }
    }
}
