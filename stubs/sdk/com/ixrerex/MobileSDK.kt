// Stand-in for the identity-verification SDK's MobileSDK (com.ixrerex; the SDK is not served by any
// registry). Only the members the KYC screens call, written from those callers.
package com.ixrerex

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import java.io.File

object MobileSDK {
    /** Permissions a document scan needs. */
    private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    private val SU_PATHS = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"
    )

    @JvmStatic
    fun getSDKVersion(): String = "stand-in-1.0"

    /** True when a su binary or a test-keys build is found on the device. */
    @JvmStatic
    fun isRooted(context: Context): Boolean {
        if (android.os.Build.TAGS?.contains("test-keys") == true) return true
        return SU_PATHS.any { File(it).exists() }
    }

    @JvmStatic
    fun getMissingPermissions(context: Context): Array<String> = REQUIRED_PERMISSIONS.filter {
        context.checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()

    @JvmStatic
    fun hasAllRequiredPermissions(context: Context): Boolean = getMissingPermissions(context).isEmpty()
}
