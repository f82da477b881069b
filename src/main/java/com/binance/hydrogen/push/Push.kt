/*
 * Sets up the JPush private SDK for whichever app process calls init. The current process name is
 * read from /proc and compared with the package name to pick a thread-pool size. That pool is
 * stored in JPushHelper.executors for the broadcast receiver to use. Wake, FCM and host settings
 * are then applied, with the SDK init call last. setDebug switches SDK debug mode and records the
 * flag in sDebug.
 */
package com.binance.hydrogen.push

import android.annotation.SuppressLint
import android.content.Context
import android.os.Process
import cn.jiguang.privates.core.api.JCorePrivatesApi
import cn.jiguang.privates.push.api.JPushPrivatesApi
import com.binance.hydrogen.push.jpush.JPushHelper
import com.binance.hydrogen.push.jpush.JPushHostConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.concurrent.Executors

object Push {

    /**
     * Mirrors the last value passed to setDebug; false until then.
     */
    var sDebug: Boolean = false

    @SuppressLint("LogNotTimber")
    fun init(context: Context, config: JPushHostConfig) {
        val currentProcessName = getCurrentProcessName()
        // A null or empty process name never equals the package name, so such a process gets the
        // push-process pool size.
        if (context.packageName == currentProcessName) {
            with(JPushHelper) {
                // Each init call replaces the shared executor with a new fixed-size pool.
                executors = Executors.newFixedThreadPool(config.mainProcessThreadNum)
            }
            PushLog.d("processName:$currentProcessName")
        } else {
            with(JPushHelper) {
                executors = Executors.newFixedThreadPool(config.pushProcessThreadNum)
            }
            PushLog.d("processName:$currentProcessName")
        }
        JCorePrivatesApi.setWakeEnable(context, config.canWakeOtherAPP)
        JCorePrivatesApi.setBeWakeEnable(context, config.canWakedByOtherAPP)
        JPushPrivatesApi.setFcmInvaild(context, config.fcmInvaild)
        JCorePrivatesApi.configHost(
            config.sisHosts,
            config.sisIps,
            config.sisPort,
            config.defaultHost,
            config.defaultIp,
            config.defaultPort,
            config.reportUrl
        )
        JPushPrivatesApi.init(context)

    }

    private fun getCurrentProcessName(): String? {
        return try {
            // On Android, the first entry of /proc/<pid>/cmdline is the process name, for example
            // "app.package:pushcore" for a secondary process.
            val file = File("/proc/${Process.myPid()}/" + "cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            mBufferedReader.use {
                val line = it.readLine()
                // cmdline is NUL-terminated, so strip control characters as well as spaces
                if (line.isNullOrEmpty()) line else line.trim { char -> char <= ' ' }
            }
        } catch (throws: Throwable) {
            ""
        }
    }

    fun setDebug(isDebug: Boolean) {
        JCorePrivatesApi.setDebugMode(isDebug)
        sDebug = isDebug
    }
}
