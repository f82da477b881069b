package com.binance.dev.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class DeviceIdUtils {
    @SuppressLint({"HardwareIds"})
    public static String getDeviceId(Context mContext) {
        // Returned when there is no telephony service, the id is null, or any exception is caught.
        String deviceId = "unknown";
        try {
            // Below API 23 the permission is granted at install, so no runtime check is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 0 is PERMISSION_GRANTED. Without it the result is "denied" rather than
                    // "unknown".
                    if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") != 0) {
                        return "denied";
                    }
                    TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
                    // API 26 and up use getImei, and each call queries the service again.
                    if (tm != null && tm.getImei() != null) {
                        return tm.getImei();
                    }
                } else if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") != 0) {
                    return "denied";
                } else {
                    TelephonyManager tm2 = (TelephonyManager) mContext.getSystemService("phone");
                    if (tm2 != null && tm2.getDeviceId() != null) {
                        return tm2.getDeviceId();
                    }
                }
            } else {
                TelephonyManager tm3 = (TelephonyManager) mContext.getSystemService("phone");
                if (tm3 != null && tm3.getDeviceId() != null) {
                    return tm3.getDeviceId();
                }
            }
        } catch (Exception e) {
            String error = e.getMessage() != null ? e.getMessage() : "";
            Logger2.error("getIMEI", error);
        }
        return deviceId;
    }
}
