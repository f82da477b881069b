/*
 * Gathers device identity and hardware details into a DeviceInfo, and can serialise it as
 * Base64-encoded JSON. collectDeviceInfo drives the work: it reads the install time from shared
 * preferences or records it on first use, fills fields from Build, screen metrics, language and
 * timezone, and then calls the private helpers for IMEI, RAM and storage. Lookups fall back to
 * "unknown" on error rather than throwing, and most phone-state values are read only when
 * READ_PHONE_STATE is granted. The model name, the Nougat check and clipboard copying are separate
 * helpers.
 */
package com.binance.dev.base.util.os

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import androidx.core.content.ContextCompat
import com.binance.dev.base.net.HttpConfigProvider
import com.binance.dev.base.storage.getDeviceId
import com.binance.dev.base.storage.getInstallTime
import com.binance.dev.base.storage.setInstallTime
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.DensityUtil
import com.binance.us.hydrogen.utils.RootUtil
import com.google.gson.Gson
import storage.prefs.SharedPreferenceManager
import java.io.File
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Enumeration
import java.util.Locale
import java.util.TimeZone

object DeviceInfoUtil {
    /**
     * Divides a byte count by 1024 at most twice, adds thousands separators, then appends kB or
     * MB; null counts as 0. For example, 4294967296 becomes 4096 MB and prints as "4,096MB", while
     * 512 stays "512" with no unit.
     */
    private fun formatSize(size: Long?): String {
        var tempSize = size ?: 0L
        var unit: String? = null
        try {
            if (tempSize >= 1024) {
                unit = "kB"
                tempSize /= 1024
                if (tempSize >= 1024) {
                    unit = "MB"
                    tempSize /= 1024
                }
            }
            // insert thousands separators into the number
            val resultBuffer = StringBuilder()
            resultBuffer.append(tempSize.toString())
            // Commas go in from the right every three digits: "1234567" gets one at index 4 and
            // then at 1, giving "1,234,567". The loop stops once the index is 0 or less, so there
            // is no leading comma.
            var i = resultBuffer.length - 3
            while (i > 0) {
                resultBuffer.insert(i, ",")
                i -= 3
            }
            if (unit != null) {
                resultBuffer.append(unit)
            }
            return resultBuffer.toString()
        } catch (e: Exception) {
            AppLogger.logError("formatSize", e.toString())
        }
        return "unknown"
    }

    /**
     * 获取IMEI
     *
     * @param context context
     * @return String IMEI
     */
    @SuppressLint("HardwareIds")
    private fun getImei(context: Context): String {
        // From API 23 the IMEI is read only with READ_PHONE_STATE granted, using imei from API 26
        // and deviceId before that. Older versions read deviceId without a check. A null result or
        // any exception gives "unknown".
        var imei: String? = "unknown"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    if (manager != null) {
                        imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            manager.imei ?: "unknown"
                        } else {
                            manager.deviceId ?: "unknown"
                        }
                    }
                    nullToUnknown(imei)
                } else {
                    "unknown"
                }
            } else {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (manager != null) {
                    imei = manager.deviceId ?: "unknown"
                }
                return nullToUnknown(imei)
            }
        } catch (e: Exception) {
            AppLogger.logError("getIMEI", e.message ?: "")
        }
        return "unknown"
    }

    /**
     * 获取总内存
     *
     * @param context context
     * @return String RAM
     */
    private fun getRam(context: Context): String {
        // Total RAM comes from ActivityManager.MemoryInfo.totalMem and is formatted by formatSize.
        // A failed lookup or cast is logged and gives "unknown".
        try {
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memoryInfo)
            return nullToUnknown(formatSize(memoryInfo.totalMem))
        } catch (e: Exception) {
            AppLogger.logError("getRam", e.toString())
        }
        return "unknown"
    }

    /**
     * 获取机身内存总大小
     *
     * @return String
     */
    private fun getTotalInternalMemorySize(): String {
        // Total data-partition size is the block count times the block size, both Long. For
        // example, 1,000,000 blocks of 4096 bytes is 4096000000 bytes, shown as "3,906MB".
        return try {
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            var blockSize = stat.blockSizeLong
            var totalBlocks = stat.blockCountLong
            nullToUnknown(formatSize(totalBlocks * blockSize))
        } catch (e: Exception) {
            AppLogger.logError("getTotalInternalMemorySize", e.toString())
            "unknown"
        }
    }

    fun isAtLeastNougat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * Try to get the '.apk' install time.
     *
     * @param context Context,used to get [PackageManager]
     * @return The timestamp corresponding to the [PackageInfo.firstInstallTime],Or 0 if the package was not found.
     */
    fun getFirstInstallTime(context: Context): Long {
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            return pi.firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.logDefault(e.toString())
        }
        return 0
    }

    /**
     * 获取设备信息
     */
    @SuppressLint("HardwareIds")
    fun collectDeviceInfo(context: Context, email: String): DeviceInfo {
        // Fields are filled in order inside one try. If an exception is thrown partway, every
        // later field stays unset and the partly filled object is still returned.
        val deviceInfo = DeviceInfo()
        try {
            // The install time is stored once and then reused. The first call saves the package's
            // first install time, or the current time if that lookup gave 0, so later calls report
            // the same value.
            var installTime: String? = SharedPreferenceManager.getInstance().getInstallTime()
            if (TextUtils.isEmpty(installTime)) {
                val firstInstallTime = getFirstInstallTime(context)
                if (firstInstallTime > 0) {
                    // 获取成功，使用安装时间戳
                    installTime = firstInstallTime.toString()
                    SharedPreferenceManager.getInstance().setInstallTime(installTime)
                } else {
                    installTime = System.currentTimeMillis().toString()
                    SharedPreferenceManager.getInstance().setInstallTime(installTime)
                }
            }
            // The device id is looked up in preferences with the email passed in.
            val deviceId = SharedPreferenceManager.getInstance().getDeviceId(email)

            // 设备屏幕分辨率
            deviceInfo.screenResolution = DensityUtil.getScreenWidth(context).toString() + "*" + DensityUtil.getScreenHeight(context).toString()
            // 系统版本
            deviceInfo.systemVersion = Build.VERSION.SDK_INT.toString()
            // 设备品牌型号
            deviceInfo.brandModel = Build.BRAND + Build.MODEL
            // 设备当前系统语言
            deviceInfo.systemLang = HttpConfigProvider.getLanguageCode()
            // SimpleDateFormat uses the device's default time zone, not the calendar's GMT, so a
            // device at UTC+8 gets "GMT+0800". A failure here only leaves timezone unset.
            try {
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), AppInfo.instance.locale)
                val date = calendar.time
                deviceInfo.timezone = "GMT" + SimpleDateFormat("Z", Locale.US).format(date)
            } catch (e: Exception) {
                // ignore
            }
            deviceInfo.abcDeviceId = deviceId
            deviceInfo.abcdeviceName = getModel()
            deviceInfo.installTime = installTime
            // 版本ID
            deviceInfo.setAbcid(Build.ID)
            deviceInfo.setAbcdevice(Build.DEVICE)
            deviceInfo.setAbctime("" + Build.TIME)
            deviceInfo.setAbchost(Build.HOST)
            deviceInfo.setAbcbrand(Build.BRAND)
            deviceInfo.setAbcuser(Build.USER)
            deviceInfo.setAbcsdk("" + Build.VERSION.SDK_INT)
            deviceInfo.setAbcproduct(Build.PRODUCT)
            deviceInfo.setAbcfinger(Build.FINGERPRINT)
            deviceInfo.setAbcdisplay(Build.DISPLAY)
            deviceInfo.setAbcbootLoader(Build.BOOTLOADER)
            deviceInfo.setAbcscreenWidth("" + DensityUtil.getScreenWidth(context))
            deviceInfo.setAbcscreenHeight("" + DensityUtil.getScreenHeight(context))
            // Arrays.toString renders the ABI list as a bracketed, comma-separated string, such as
            // "[arm64-v8a, armeabi-v7a]".
            deviceInfo.setAbccpuAbi(Arrays.toString(Build.SUPPORTED_ABIS))
            val nullUnknown: String = "unknown"

            // The serial is read only with READ_PHONE_STATE granted, through Build.getSerial()
            // from API 26 and the Build.SERIAL field before that.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceInfo.setAbcserial(Build.getSerial())
                } else {
                    deviceInfo.setAbcserial(Build.SERIAL)
                }
            } else {
                deviceInfo.setAbcserial(nullUnknown)
            }

            // 网络MAC地址
            var networkMac = nullUnknown
            // Only the interface named wlan0 with a non-empty hardware address is used. Each byte
            // becomes two lowercase hex digits and a colon, and the trailing colon is removed, so
            // six bytes give "xx:xx:xx:xx:xx:xx". With no match, or on error, the value stays
            // "unknown".
            try {
                val all: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                while (all.hasMoreElements()) {
                    val nif: NetworkInterface = all.nextElement()
                    val macBytes = nif.hardwareAddress
                    if (null != macBytes && macBytes.isNotEmpty() && "wlan0" == nif.name) {
                        val buf = StringBuilder()
                        for (b in macBytes) {
                            buf.append(String.format("%02x:", b))
                        }
                        if (buf.isNotEmpty()) {
                            buf.deleteCharAt(buf.length - 1)
                        }
                        networkMac = buf.toString()
                    }
                }
            } catch (e: java.lang.Exception) {
                AppLogger.logError("getNetMac", e.toString())
            }
            deviceInfo.setAbcnetMac(networkMac)

            // 设备SIM卡相关
            var simSerialNumber: String = nullUnknown
            var phoneNumber: String = nullUnknown
            // The SIM serial and line number are read only with the permission. An exception after
            // the first assignment keeps the SIM serial already read, and a value left null
            // becomes "unknown" below.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    if (telephonyManager != null) {
                        simSerialNumber = telephonyManager.simSerialNumber
                        phoneNumber = telephonyManager.line1Number
                    }
                } catch (e: java.lang.Exception) {
                    AppLogger.logError("getSimInfo", e.toString())
                }
            }
            deviceInfo.setAbcsimSerialNumber(nullToUnknown(simSerialNumber))
            deviceInfo.setAbcphoneNumber(nullToUnknown(phoneNumber))
            // getImei, getRam and getTotalInternalMemorySize catch their own errors and return
            // "unknown", so they never stop the fields after them from being set.
            deviceInfo.setAbcimei(getImei(context))
            deviceInfo.setAbcram(getRam(context))
            deviceInfo.setAbcinternalMemory(getTotalInternalMemorySize())
            deviceInfo.setAbccity("unknown")
            // Root status is stored as 1 when rooted and 0 otherwise.
            deviceInfo.setJudgeRoot(if (RootUtil.isRooted()) 1 else 0)
        } catch (e: java.lang.Exception) {
            AppLogger.logError("OsUtil", e.toString())
        }
        return deviceInfo
    }

    /**
     * Serialises the collected info with the given Gson and encodes its UTF-8 bytes as single-line
     * Base64, since NO_WRAP adds no line breaks. Returns an empty string if anything throws.
     */
    fun toEncodedJson(context: Context, email: String, gson: Gson): String {
        var deviceInfo = "";
        try {
            val infoJson = gson.toJson(DeviceInfoUtil.collectDeviceInfo(context, email))
            deviceInfo = Base64.encodeToString(infoJson.toByteArray(), Base64.NO_WRAP)
        } catch (e: java.lang.Exception) {
            AppLogger.logDefault(e.toString());
        }
        return deviceInfo
    }

    /**
     * 获取机器类型名称
     *
     * @return String
     */
    fun getModel(): String {
        return Build.MODEL
    }

    /**
     * Only null is mapped to "unknown"; an empty string passes through unchanged.
     */
    private fun nullToUnknown(s: String?): String {
        return if (s == null) {
            "unknown"
        } else {
            s
        }
    }

    /**
     * Does nothing for a null context, and copies a null text as an empty string. Any failure,
     * including a missing clipboard service, is silently ignored.
     */
    fun copyToClipboard(context: Context?, plainText: String?, plainLabel: String?) {
        if (context == null) return
        try {
            val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(plainLabel, plainText ?: "")
            clipboard.setPrimaryClip(clip)
        } catch (throwable: Throwable) {
            // ignore
        }
    }
}
