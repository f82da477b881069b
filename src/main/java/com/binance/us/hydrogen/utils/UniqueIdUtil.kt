/*
 * Builds a device identifier by concatenating the IMEI (when the phone-state permission is
 * granted), a network hardware address, the build serial, ANDROID_ID and a UUID derived from Build
 * fields. The whole string is then MD5-hashed into 32 lowercase hex characters. Each reader
 * returns an empty string or a fixed fallback instead of throwing, so the result shifts whenever
 * any source changes, such as a permission being granted later or an OS version hiding the serial.
 */
package com.binance.us.hydrogen.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.ContextCompat
import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.UUID

object UniqueIdUtil {

    fun getUniqueId(context: Context): String {
        //IMEI（imei）
        var deviceId: String
        val buffer = StringBuffer()
        deviceId = readDeviceId(context)
        buffer.append(deviceId)

        //MAC地址（mac）
        val mac = readMacAddress()
        buffer.append(mac)

        //硬件序列号（serial）
        val serial = readSerial()
        buffer.append(serial)

        //androidId
        val androidId = readAndroidId(context)
        buffer.append(androidId)

        //设备ID 根据设备属性生成
        val deviceUuid = buildDeviceUuid()
        buffer.append(deviceUuid)

        if (buffer.isEmpty()) {
            buffer.append(UUID.randomUUID())
        }
        deviceId = buffer.toString()
        // The order of the appends above is part of the identity, so reordering them changes every
        // device's id.
        return md5Hex(deviceId)
    }

    private fun readAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @SuppressLint("MissingPermission")
    private fun readDeviceId(context: Context): String {
        // The result is empty when the permission is missing or the call throws; any exception
        // message is logged at debug level.
        return try {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                //IMEI（imei）
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""
            } else ""
        } catch (e: Exception) {
            e.message?.let { Log.d("UniqueIdUtil", it) }
            ""
        }
    }

    private fun readMacAddress(): String {
        val buffer = StringBuffer()
        return try {
            // eth1 is tried before wlan0, and when neither exists the fixed fallback string is
            // returned without reading an address.
            var networkInterface = NetworkInterface.getByName("eth1")
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0")
            }
            if (networkInterface == null) return "02:00:00:00:00:00"
            val addr = networkInterface.hardwareAddress
            if (addr != null) {
                for (b in addr) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and
                    // 0x1B give "0A:1B:", and the trailing colon is removed below to leave
                    // "0A:1B".
                    buffer.append(String.format("%02X:", b))
                }
            }
            if (buffer.isNotEmpty()) {
                buffer.deleteCharAt(buffer.length - 1)
            }
            buffer.toString()
        } catch (ignore: Exception) {
            "02:00:00:00:00:00"
        }
    }

    private fun buildDeviceUuid(): String {
        val length = StringBuilder()
        // The result is "35" followed by ten digits, each being a Build field's length mod 10; a
        // BOARD 12 characters long contributes 2.
        length.append("35")
            .append(Build.BOARD.length % 10)
            .append(Build.BRAND.length % 10)
            .append(Build.CPU_ABI.length % 10)
            .append(Build.DEVICE.length % 10)
            .append(Build.MANUFACTURER.length % 10)
            .append(Build.MODEL.length % 10)
            .append(Build.PRODUCT.length % 10)
            .append(Build.TAGS.length % 10)
            .append(Build.TYPE.length % 10)
            .append(Build.USER.length % 10)

        var serial: String //硬件序列号
        try {
            // SERIAL is read through reflection, and if that fails the literal "serial" is hashed
            // instead.
            serial = Build::class.java.getField("SERIAL").get(null)!!.toString()
        } catch (e: Exception) {
            serial = "serial" // 随便一个初始化
        }
        // The two strings' int hash codes become the UUID's high and low 64 bits, so the value is
        // stable for a given build and serial.
        return UUID(
            length.toString().hashCode().toLong(),
            serial.hashCode().toLong()
        ).toString()
    }

    private fun readSerial(): String {
        // From API 28 on, the serial contributes nothing to the concatenation.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ""
        } else Build.SERIAL
    }

    private fun md5Hex(str: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8, and each digest byte is formatted as two
            // lowercase hex digits.
            val byteArray = digest.digest(str.toByteArray())
            byteArray.joinToString("") {
                "%02x".format(it)
            }
        } catch (e: Exception) {
            // If MD5 is unavailable, the unhashed concatenation is returned instead.
            return str
        }
    }
}
