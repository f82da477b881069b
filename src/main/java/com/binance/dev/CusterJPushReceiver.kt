/*
 * Handles JPush callbacks: it logs each event and reports push activity through PushReporter. On
 * reconnect, queued reports are flushed. Custom messages and arriving notifications are reported
 * as received, with the trace id and channel when the notification extras parse. On registration,
 * the user alias is set again if the user is logged in.
 */
package com.binance.dev

import android.content.Context
import android.content.Intent
import cn.jiguang.privates.push.api.CustomMessage
import cn.jiguang.privates.push.api.NotificationMessage
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.storage.userId
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.pushreport.PushReporter
import com.binance.hydrogen.push.PushLog
import com.binance.hydrogen.push.jpush.AbBinanceJpushReceiver
import com.binance.hydrogen.push.jpush.JPushExtra
import com.binance.hydrogen.push.jpush.JPushHelper
import com.google.gson.reflect.TypeToken
import storage.prefs.SharedPreferenceManager

class CusterJPushReceiver : AbBinanceJpushReceiver() {
    private val TAG = "CusterJPushReceiver"

    override fun onConnected(context: Context?, connected: Boolean) {
        PushLog.d(TAG, "PushLog: [onConnected] $connected")
        // Queued reports are flushed only on a successful connection; a disconnect just logs.
        if (connected) {
            PushReporter.flushPending()
        }
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage) {
        PushLog.d(TAG, "PushLog: [onMessage] $customMessage")
        PushReporter.reportFeedback("received", customMessage.messageId)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        PushLog.d(TAG, "PushLog: [onNotifyMessageArrived] $message")
        // Three paths are possible: extras that parse report the trace id and channel; a parse
        // error reports the id only; null or blank extras report the id only through the elvis
        // branch.
        message.notificationExtras?.takeIf { it.isNotBlank() }?.let {
            try {
                // Extras that are the JSON literal null give a null result, and the property
                // access then throws NullPointerException, which the catch below handles.
                val pushExtra = GsonFactory.getExposeGson().fromJson<JPushExtra>(
                        message.notificationExtras,
                        object : TypeToken<JPushExtra>() {}.type)
                PushReporter.reportFeedback("received", message.msgId,
                        pushExtra.pushTraceId, pushExtra.pushChannel)
            } catch (e: Exception) {
                PushReporter.reportFeedback("received", message.msgId)
            }
        } ?: PushReporter.reportFeedback("received", message.msgId)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        PushLog.d(TAG, "PushLog: [onNotifyMessageOpened] $message")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base receiver handles the intent first; the registration id is logged afterwards,
        // and only when context is not null.
        super.onReceive(context, intent)
        context?.run {
            PushLog.d(TAG, "push received  -->  regisId: ${JPushHelper.getRegistrationID(context)}")
        }
    }

    override fun onRegister(context: Context?, registrationId: String) {
        PushLog.d(TAG, "PushLog: [onRegister] $registrationId")

        // The alias is set only for a logged-in user, and context must then be non-null or the !!
        // throws; the registration-id change is reported either way.
        if (LoginStateHelper.isSdkLoggedIn()) {
            JPushHelper.setAlias(context!!, SharedPreferenceManager.getInstance().userId)
        }
        PushReporter.reportAction("change_regid")
    }
}
