/*
 * Adds an MD5 hex helper and encrypted string storage on the same preferences file.
 * securityPutString encrypts non-blank values through SecureStorage before writing them, and
 * securityGetString decrypts non-blank stored text. If a crypto call throws, the error is reported
 * and the plain value is used instead.
 */
package com.binance.dev.base.storage

import com.binance.dev.base.util.ExceptionReporter
import com.binance.hydrogen.storage.security.SecureStorage
import storage.prefs.SharedPreferenceManager
import java.security.MessageDigest

fun String.md5(): String {
    return try {
        val md5 = MessageDigest.getInstance("MD5")
        val digest = md5.digest(toByteArray())
        // Each byte becomes two lowercase hex digits, so a successful digest gives 32 characters.
        digest.joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        this // 生成失败时回退使用原值
    }
}

/**
 * 获取安全存储的字符串
 */
fun SharedPreferenceManager.securityGetString(key: String, default: String? = null, lock: Boolean = false): String? {
    return try {
        val str = getStore().getString(key, default)
        if (!str.isNullOrBlank()) SecureStorage.getInstance().decrypt("binance", str, lock) else str
    } catch (e: Exception) {
        ExceptionReporter.reportThrowable(e)
        getStore().getString(key, default)
    }
}

/**
 * 保存安全存储的字符串
 */
fun SharedPreferenceManager.securityPutString(key: String, value: String, lock: Boolean = false) {
    try {
        if (value.isNotBlank()) {
            getStore().putString(key, SecureStorage.getInstance().encrypt("binance", value, lock))
        } else {
            getStore().putString(key, value)
        }
    } catch (e: Exception) {
        ExceptionReporter.reportThrowable(e)
        getStore().putString(key, value)
    }
}
