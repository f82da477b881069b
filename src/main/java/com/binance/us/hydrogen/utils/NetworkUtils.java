/*
 * Reports the carrier name and a coarse connection class from Android's telephony and connectivity
 * services. getNetworkType checks ethernet first through isEthernetConnected. It then reads the
 * active network through getActiveNetworkInfo and maps wifi and mobile subtypes onto small integer
 * codes. The network type methods need ACCESS_NETWORK_STATE. A missing system service yields an
 * empty string, false or null here rather than an exception.
 */
package com.binance.us.hydrogen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;

public final class NetworkUtils {
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the method returns an empty string instead of failing.
        if (telephonyManager == null) {
            return "";
        }
        return telephonyManager.getNetworkOperatorName();
    }

    // 1 = ethernet, 2 = wifi, 3 = 4G, 4 = 3G, 5 = 2G, 0 = none or unknown
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static int getNetworkType(Context context) {
        // Ethernet wins even when wifi is also up, because it is checked before the active
        // network.
        if (isEthernetConnected(context)) {
            return 1;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that reports itself unavailable is treated the same as no network.
        if (info == null || !info.isAvailable()) {
            return 0;
        }
        // Any type other than wifi or mobile falls through to 0.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The mobile subtype decides the generation, for example an HSPA subtype returns 4 and
            // an LTE subtype returns 3.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return 5;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE, so it reports code 3 as well.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return 3;
                default:
                    // Unlisted subtypes fall back to the subtype name; for example a name of wcdma
                    // matches case-insensitively and yields 4, while any other name yields 0.
                    String subtypeName = info.getSubtypeName();
                    if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                        return 4;
                    }
                    return 0;
            }
        }
        return 0;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    private static boolean isEthernetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Queries the ethernet network directly rather than the active one, so a second connection
        // being active does not hide it.
        android.net.NetworkInfo ethernetNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (ethernetNetInfo == null) {
            return false;
        }
        NetworkInfo.State state = ethernetNetInfo.getState();
        if (state == null) {
            return false;
        }
        // CONNECTING counts too, so an ethernet link that is still coming up already makes
        // getNetworkType return 1.
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return null;
        }
        // This may be null when no network is active, and getNetworkType maps that case to 0.
        return connMgr.getActiveNetworkInfo();
    }
}
