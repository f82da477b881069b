/*
 * Keeps app-wide lookups in one place: version name and code, strings and colors read from
 * AppContext.context, process identity and the chosen language. The version getters read the
 * installed package info first. They fall back to the values given to setVersionInfo only when
 * that lookup fails or yields null. The string and color getters need AppContext.context to be set
 * before they are called.
 */
package com.binance.dev.base.util

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.binance.dev.base.storage.setLanguage
import storage.prefs.SharedPreferenceManager
import java.util.Locale

object AppInfo {
    val instance: AppInfo get() = this

    private var versionName = ""
    private var versionCode = 0

    /**
     * Finds the running process whose pid matches this one. It returns null when the process list
     * is null, when nothing matches, or when any exception is thrown.
     */
    private fun findCurrentProcessName(context: Context): String? {
        return try {
            val pid = android.os.Process.myPid()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .runningAppProcesses?.find { it.pid == pid }?.processName
        } catch (_: Exception) {
            null
        }
    }

    var debugEnabled = false

    fun setVersionInfo(name: String, newCode: Int) {
        versionName = name
        versionCode = newCode
    }

    fun getString2(@StringRes resId: Int): String {
        return AppContext.context.getString(resId)
    }

    fun getString(@StringRes resId: Int): String = getString2(resId)

    fun getStringWithArgs(@StringRes resId: Int, vararg args: String): String {
        return AppContext.context.getString(resId, *args)
    }

    /**
     * Read in the app's own day/night mode (the Settings switch sets it for the screens through
     * AppCompatDelegate; the application context keeps the system's), so values-night applies here too.
     */
    fun getColor(@ColorRes colorId: Int): Int {
        // Only an explicit app-level YES or NO forces a night value. Any other mode, such as
        // follow-system, reads the color straight from the application context.
        val night = when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> Configuration.UI_MODE_NIGHT_YES
            AppCompatDelegate.MODE_NIGHT_NO -> Configuration.UI_MODE_NIGHT_NO
            else -> return ContextCompat.getColor(AppContext.context, colorId)
        }
        // Works on a copy so the application's own configuration is left untouched.
        val config = Configuration(AppContext.context.resources.configuration)
        // Clears only the night bits and keeps the UI type bits. For example, under MODE_NIGHT_YES
        // any prior night value becomes UI_MODE_NIGHT_YES.
        config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or night
        return ContextCompat.getColor(AppContext.context.createConfigurationContext(config), colorId)
    }

    /**
     * Same lookup as findCurrentProcessName, but it returns null for a null context and has no
     * exception handling.
     */
    fun getCurrentProcessName(context: Context?): String? {
        context ?: return null
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .runningAppProcesses?.find { it.pid == android.os.Process.myPid() }?.let {
                return it.processName
            }
        return null
    }

    fun getVersionName(): String {
        var name = versionName
        val ctx = AppContext.context
        try {
            // A null versionName, or any throwable, leaves the value from setVersionInfo in place.
            name = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: name
        } catch (th: Throwable) {
        }
        return name
    }

    fun getVersionCode(): Long {
        var code = versionCode.toLong()
        val ctx = AppContext.context
        try {
            val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            // Below Android P only the int versionCode exists. From P on, longVersionCode is read.
            code = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                packageInfo.versionCode.toLong()
            } else {
                packageInfo.longVersionCode
            }
        } catch (th: Throwable) {
        }
        return code
    }

    /**
     * On Android the default process is named after the package. So this is true only in the main
     * process and false in a named secondary process such as "pkg:remote".
     */
    fun isCurrentProcess(context: Context): Boolean {
        return context.packageName != null &&
                context.packageName == findCurrentProcessName(context)
    }

    /**
     * Each assignment is written to SharedPreferenceManager. The initial value "en" is not
     * persisted until something assigns it.
     */
    var language: String = Locale.US.language
        set(appLanguage) {
            field = appLanguage
            SharedPreferenceManager.getInstance().setLanguage(field)
        }

    /**
     * Returns Locale.US on every call, whatever language holds.
     */
    val locale: Locale
        get() = Locale.US
}
