/*
 * Builds a fresh map of client headers: app version, SDK level, device id, brand and device, and
 * language, plus encoded device info only while the user is logged in.
 */
package com.binance.dev.base.net

import android.content.Context
import android.os.Build
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.storage.email
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.DeviceIdUtils
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.util.os.DeviceInfoUtil
import storage.prefs.SharedPreferenceManager
import java.util.HashMap
import java.util.Locale

object CommonHeaders {
    // app language
    private fun getLanguageCode(): String {
        val langCode =
            SharedPreferenceManager.getInstance().getLanguage()
        // A stored code equal to the simplified Chinese language code is sent as cn; any other
        // stored code passes through unchanged.
        return if (langCode == Locale.SIMPLIFIED_CHINESE.language) "cn" else langCode
    }

    fun buildCommonHeaders(context: Context): HashMap<String, String> {
        // A new map is made on each call, so a caller can change the result without affecting
        // later calls.
        val map = HashMap<String, String>()
        map["clientType"] = "android"
        map["versionCode"] = AppInfo.getVersionCode().toString()
        map["versionName"] = AppInfo.getVersionName()
        map["buildSdkInt"] = Build.VERSION.SDK_INT.toString()
        map["imei"] = DeviceIdUtils.getDeviceId(context)
        map["os"] = Build.BRAND + "_" + Build.DEVICE
        map["lang"] = getLanguageCode()
        // When logged out, the device-info key is left out of the map rather than set to an empty
        // value.
        if (LoginStateHelper.getLoginState().isLogin) {
            // Passes the stored email and the @Expose-only Gson from GsonFactory to build the
            // encoded value.
            val deviceInfo = DeviceInfoUtil.toEncodedJson(
                context, SharedPreferenceManager.getInstance().email,
                GsonFactory.getExposeGson()
            )
            map["device-info"] = deviceInfo
        }
        return map
    }

    // referer header
    fun getRefererHeaders(): Map<String, String> {
        // This is the same fixed referer that CommonHeaderInterceptor adds when a request has no
        // referer.
        return mapOf(
            "referer" to "https://www.exchange.example/"
        )
    }
}
