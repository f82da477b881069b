/*
 * Receives push SDK callbacks and passes most of them on to the app as broadcasts limited to its
 * own package, logging each callback. Connection, custom message, arrival and registration events
 * go through sendBroadcast, which serializes the payload on JPushHelper.executors. Alias results
 * drive a limited retry loop, counted per sequence in JPushHelper.sFailedAliasCount. Opening a
 * notification starts the app's launch activity and passes the notification extras as JSON under
 * "JMessageExtra", where JPushHelper.dealPushData reads them back. While JPushHelper.executors is
 * null, the work these callbacks submit is skipped, so the executor must be assigned before they
 * can do more than log.
 */
package com.binance.hydrogen.push.jpush

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.jiguang.privates.push.api.CmdMessage
import cn.jiguang.privates.push.api.CustomMessage
import cn.jiguang.privates.push.api.JPushMessage
import cn.jiguang.privates.push.api.JPushPrivatesApi
import cn.jiguang.privates.push.api.NotificationMessage
import cn.jiguang.privates.push.service.JPushMessageReceiver

import com.binance.hydrogen.push.PushLog
import com.binance.hydrogen.utils.ActivityLauncher
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class AppJPushMessageReceiver : JPushMessageReceiver() {

    private val TAG = "AppJPushMessageReceiver"

    /**
     * One Gson instance, shared by the executor tasks, serializes broadcast payloads and parses
     * notification extras.
     */
    private val mGson: Gson = GsonBuilder().create()

    override fun onConnected(context: Context?, isConnected: Boolean) {
        PushLog.d(TAG, "PushLog: [onConnected] $isConnected")
        sendBroadcast(context, "onConnected", isConnected)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage) {
        PushLog.d(TAG, "PushLog: [onMessage] $customMessage")
        sendBroadcast(context, "onMessage", customMessage)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        PushLog.d(TAG, "PushLog: [onNotifyMessageArrived] $message")
        sendBroadcast(context, "onNotifyMessageArrived", message)
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        PushLog.d(TAG, "PushLog: [onNotifyMessageDismiss] $message")
    }

    override fun onTagOperatorResult(context: Context?, msg: JPushMessage?) {
        PushLog.d(TAG, "PushLog: [onTagOperatorResult] $msg")
        super.onTagOperatorResult(context, msg)
    }

    override fun onAliasOperatorResult(context: Context?, msg: JPushMessage?) {
        PushLog.d(TAG, "PushLog: [onAliasOperatorResult] $msg")
        // The result check and the retry run off the callback thread. Results are reported per
        // sequence, so the retry below reuses the same sequence to keep its count entry.
        JPushHelper.executors?.submit(Runnable {
            if (context != null && msg != null) {
                val sequence = msg.sequence
                val errorCode = msg.errorCode
                val alias = msg.alias
                // This is the number of retries already made for this sequence, and a missing
                // entry means this is the first result. With MAX_RETRY_COUNT at 3, successive
                // failures move the count 0→1→2→3 and resend the alias each time. The fourth
                // failure sees 3 and falls to the else branch, so one request gets at most three
                // retries.
                val retryCount = JPushHelper.sFailedAliasCount[sequence] ?: 0
                if (errorCode == 0) {
                    JPushHelper.sFailedAliasCount.remove(sequence)
                    PushLog.d(
                        TAG,
                        "PushLog: [onAliasOperatorResult] set alias success, sequence: $sequence, alias: $alias"
                    )
                } else if (errorCode != 0 && retryCount < JPushHelper.MAX_RETRY_COUNT && !alias.isNullOrBlank()) {
                    // Retry the failed alias operation with the same sequence until the limit is reached
                    PushLog.d(TAG, "PushLog: [onAliasOperatorResult] set alias retryCount:$retryCount")
                    JPushHelper.sFailedAliasCount[sequence] = retryCount + 1
                    JPushPrivatesApi.setAlias(context, sequence, alias)
                    PushLog.d(
                        TAG,
                        "PushLog: [onAliasOperatorResult] set alias failed, retry once, error code: " + errorCode.toString() + ", sequence: " + sequence.toString() + ", alias: " + alias
                    )
                } else {
                    // This branch runs when the retries are used up or the alias is null or blank,
                    // and removing the entry keeps finished sequences out of the map.
                    JPushHelper.sFailedAliasCount.remove(sequence)
                }
            }
        })
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        PushLog.d(TAG, "PushLog: [onMobileNumberOperatorResult] $jPushMessage")
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        PushLog.d(TAG, "PushLog: [onCheckTagOperatorResult] $jPushMessage")
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        PushLog.d(TAG, "PushLog: [onCommandResult] $cmdMessage")
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        PushLog.d(TAG, "PushLog: [onMultiActionClicked] 用户点击了通知栏按钮")
        // Only this action extra selects a branch below, and each branch just logs. A missing
        // extra returns early.
        val nActionExtra = intent.extras?.getString("cn.jiguang.privates.NOTIFIACATION_ACTION_EXTRA")

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        if (nActionExtra == "my_extra1") {
            PushLog.d(TAG, "PushLog: [onMultiActionClicked] 用户点击通知栏按钮一")
        } else if (nActionExtra == "my_extra2") {
            PushLog.d(TAG, "PushLog: [onMultiActionClicked] 用户点击通知栏按钮二")
        } else if (nActionExtra == "my_extra3") {
            PushLog.d(TAG, "PushLog: [onMultiActionClicked] 用户点击通知栏按钮三")
        } else {
            PushLog.d(TAG, "PushLog: [onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        PushLog.d(TAG, "PushLog: [onNotifyMessageOpened] $message")
        JPushHelper.executors?.submit(Runnable {
            try {
                PushLog.d(TAG, "PushLog: [onNotifyMessageOpened] try")
                // When the extras are null or empty there is no data to pass on, so the app is
                // simply opened through its launch intent.
                if (message.notificationExtras == null || message.notificationExtras.isEmpty()) {
                    val launchIntent = context.applicationContext.packageManager?.getLaunchIntentForPackage(
                        context.applicationContext.packageName
                    )
                    launchIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
                    launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    if (launchIntent != null) {
                        ActivityLauncher.startActivitySafely(context, launchIntent)
                    }
                } else {
                    // The extras are a JSON string parsed into JPushExtra. A malformed string
                    // throws and falls to the catch, which opens the app without data.
                    val jPushExtra = mGson.fromJson<JPushExtra>(
                        message.notificationExtras,
                        object : TypeToken<JPushExtra>() {}.type
                    )
                    // msgId and romType are the values dealPushData later passes to
                    // reportNotificationOpened when the activity reads this payload back.
                    val jPushData = JPushData().apply {
                        msgId = message.msgId ?: ""
                        title = message.notificationTitle ?: ""
                        extras = jPushExtra
                        romType = message.platform
                    }
                    val pushDataJson = mGson.toJson(jPushData)
                    val intent =
                        context.applicationContext.packageManager?.getLaunchIntentForPackage(
                            context.applicationContext.packageName
                        )
                    intent?.addCategory(Intent.CATEGORY_LAUNCHER)
                    val bundle = Bundle().apply {
                        // This key must match the one JPushHelper.dealPushData looks up when the
                        // intent carries no data URI.
                        putString("JMessageExtra", pushDataJson)
                    }
                    intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent?.putExtras(bundle)
                    context.startActivity(intent)
                }
                // The opened broadcast is sent only when everything above finished without
                // throwing. On any exception the catch runs instead and no broadcast goes out.
                val broadCast = Intent().apply {
                    action = "com.binance.hydrogen.push.jpush.AbBinanceJpushReceiver"
                    addCategory(context.packageName)
                    setPackage(context.packageName)
                    putExtra("type", "onNotifyMessageOpened")
                    putExtra("message", mGson.toJson(message))
                }
                context.sendBroadcast(broadCast)
            } catch (e: Throwable) {
                PushLog.d(TAG, "PushLog: [onNotifyMessageOpened] Throwable: ${e.message}")
                val launchIntent = context.applicationContext.packageManager?.getLaunchIntentForPackage(
                    context.applicationContext.packageName
                )
                launchIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
                launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (launchIntent != null) {
                    ActivityLauncher.startActivitySafely(context, launchIntent)
                }
            } finally {
                PushLog.d(TAG, "PushLog: [onNotifyMessageOpened] finally")
            }
        })
    }

    override fun onRegister(context: Context?, registrationId: String) {
        PushLog.d(TAG, "PushLog: [onRegister] $registrationId")
        sendBroadcast(context, "onRegister", registrationId)
    }

    /**
     * Builds and sends the broadcast on the executor. setPackage keeps delivery inside this app,
     * and because the package name is added as a category, a receiver's filter must list that
     * category to match.
     */
    private fun sendBroadcast(context: Context?, type: String, bean: Any?) {
        JPushHelper.executors?.submit(Runnable {
            try {
                PushLog.d(TAG, "PushLog:  in try")
                if (context != null) {
                    val broadCast = Intent().apply {
                        action = "com.binance.hydrogen.push.jpush.AbBinanceJpushReceiver"
                        addCategory(context.packageName)
                        setPackage(context.packageName)
                        // The type picks the extras: booleans and strings are added directly, and
                        // message objects are added as Gson JSON. A type outside these four still
                        // sends a broadcast with only the action and category. A bean of the wrong
                        // class fails its cast, and the catch below only logs that.
                        when (type) {
                            "onConnected" -> {
                                putExtra("type", "onConnected")
                                putExtra("isConnected", bean as Boolean)
                            }
                            "onMessage" -> {
                                putExtra("type", "onMessage")
                                putExtra("customMessage", mGson.toJson(bean))
                            }
                            "onNotifyMessageArrived" -> {
                                putExtra("type", "onNotifyMessageArrived")
                                putExtra("message", mGson.toJson(bean))
                            }
                            "onRegister" -> {
                                putExtra("type", "onRegister")
                                putExtra("registrationId", bean as String)
                            }
                        }
                    }
                    context.sendBroadcast(broadCast)
                }
            } catch (e: Exception) {
                PushLog.d(TAG, "PushLog: in Exception：" + e.message)
            } finally {
                PushLog.d(TAG, "PushLog: in finally")
            }
        })
    }
}
