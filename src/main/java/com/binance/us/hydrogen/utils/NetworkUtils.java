package com.binance.us.hydrogen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;

public final class NetworkUtils {
    /**
     * Returns an empty string, not null, when the telephony service is unavailable.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager == null) {
            return "";
        }
        return telephonyManager.getNetworkOperatorName();
    }

    // 1 = ethernet, 2 = wifi, 3 = 4G, 4 = 3G, 5 = 2G, 0 = none or unknown
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static int getNetworkType(Context context) {
        // Ethernet is checked first, so a wired link wins over any active wifi or mobile network.
        if (isEthernetConnected(context)) {
            return 1;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network, or one not available, yields 0 before the type is examined.
        if (info == null || !info.isAvailable()) {
            return 0;
        }
        // Type 1 is wifi and type 0 is mobile in ConnectivityManager; any other type falls through
        // to 0.
        if (info.getType() == 1) {
            return 2;
        }
        if (info.getType() == 0) {
            // Listed subtypes map by generation; anything unlisted is classified by its subtype
            // name.
            switch (info.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16:
                    return 5;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return 3;
                default:
                    String subtypeName = info.getSubtypeName();
                    if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                        return 4;
                    }
                    // An unrecognized subtype name yields 0, the same as no network.
                    return 0;
            }
        }
        return 0;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    private static boolean isEthernetConnected(Context context) {
        // A missing connectivity service means no ethernet, not an error.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        }
        // 9 is the ethernet network type
        android.net.NetworkInfo ethernetNetInfo = cm.getNetworkInfo(9);
        if (ethernetNetInfo == null) {
            return false;
        }
        NetworkInfo.State state = ethernetNetInfo.getState();
        if (state == null) {
            return false;
        }
        // Connecting counts as connected, so ethernet can be reported before it carries traffic.
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        // Null here makes getNetworkType return 0 once ethernet is ruled out.
        if (connMgr == null) {
            return null;
        }
        return connMgr.getActiveNetworkInfo();
    }
}
