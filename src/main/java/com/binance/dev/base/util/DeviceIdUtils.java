/*
 * Returns a phone identifier from TelephonyManager, using getImei on API 26 and above and
 * getDeviceId below that, or the fallback strings "denied" or "unknown".
 */
package com.binance.dev.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class DeviceIdUtils {
    @SuppressLint({"HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = "unknown";
        try {
            // Below API 23 the identifier is read with no runtime permission check. From API 23
            // on, READ_PHONE_STATE is checked before any identifier is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Without the permission the result is "denied" rather than "unknown".
                    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        return "denied";
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    // A null manager or a null IMEI falls through to the final return of
                    // "unknown".
                    if (telephonyManager != null && telephonyManager.getImei() != null) {
                        return telephonyManager.getImei();
                    }
                } else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    return "denied";
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    // A null manager or a null device id here also ends at the final return of
                    // "unknown".
                    if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                        return telephonyManager.getDeviceId();
                    }
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                    return telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            // A null exception message is logged as an empty string, and the method then returns
            // "unknown".
            String error = e.getMessage() != null ? e.getMessage() : "";
            Logger2.error("getIMEI", error);
        }
        return deviceId;
    }
}
